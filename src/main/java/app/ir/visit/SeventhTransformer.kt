/*
 * Abstract transformer of nullable values with a SeventhCombiner and a source-transformer array,
 * both null until assigned; subclasses implement the suspending transform.
 */
package app.ir.visit

import runtime.platform.functions.SeventhCombiner

abstract class SeventhTransformer : Transformer<Any?> {
     @JvmField
     var combiner: SeventhCombiner? = null

     @JvmField
     var sources: Array<Transformer<*>>? = null

     abstract override suspend fun transform(source: Emitter)
}
