/*
 * Consumes an Emitter through one suspending transform call.
 */
package app.ir.visit

interface Transformer<T> {
    suspend fun transform(source: Emitter)
}
