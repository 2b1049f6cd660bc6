/*
 * Abstract transformer of nullable values; subclasses implement the suspending transform over an
 * Emitter.
 */
package app.ir.visit

abstract class TenthTransformer : Transformer<Any?> {
    abstract override suspend fun transform(source: Emitter)
}
