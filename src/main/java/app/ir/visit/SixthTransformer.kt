/*
 * Abstract transformer of nullable values with a SixthCombiner and a source-transformer array,
 * both null until assigned; subclasses implement the suspending transform.
 */
package app.ir.visit

import runtime.platform.functions.SixthCombiner

abstract class SixthTransformer : Transformer<Any?> {
    @JvmField
    var combiner: SixthCombiner? = null

    @JvmField
    var sources: Array<Transformer<*>>? = null

    abstract override suspend fun transform(source:Emitter)
}
