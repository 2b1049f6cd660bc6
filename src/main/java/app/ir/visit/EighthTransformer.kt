/*
 * Abstract transformer of nullable values with an EighthCombiner and a source-transformer array,
 * both null until assigned; subclasses implement the suspending transform.
 */
package app.ir.visit

import runtime.platform.functions.EighthCombiner

abstract class EighthTransformer : Transformer<Any?> {
    @JvmField
    var combiner: EighthCombiner? = null

    @JvmField
    var sources: Array<Transformer<*>>? = null

    abstract override suspend fun transform(source: Emitter)
}
