/*
 * Abstract transformer of nullable values with a FirstCombiner and a source-transformer array,
 * both null until assigned; subclasses implement the suspending transform.
 */
package app.ir.visit

import runtime.platform.functions.FirstCombiner

abstract class FirstTransformer : Transformer<Any?> {
    @JvmField
    var combiner: FirstCombiner? = null

    @JvmField
    var sources: Array<Transformer<*>>? = null

    abstract override suspend fun transform(source:Emitter)
}
