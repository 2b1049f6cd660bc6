/*
 * Implements runtime.Transformer, holding a BlockHandler and an array of further transformers.
 */
package app.ir.visit

import runtime.Transformer
import runtime.context.Context2
import runtime.functions.handlers.BlockHandler

class SwitchTransformer : Transformer {
    /**
     * Both fields are lateinit, so reading either before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var instance: BlockHandler
    lateinit var transformers: Array<Transformer>
    override fun transform(observable: Emitter, context: Context2): Any {
        TODO()
    }
}
