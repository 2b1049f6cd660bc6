/*
 * Abstract transformer typed to Long values; subclasses implement the suspending transform over an
 * Emitter.
 */
package app.ir.visit

abstract class LongTransformer : Transformer<Long> {
     abstract override suspend fun transform(source: Emitter)
}
