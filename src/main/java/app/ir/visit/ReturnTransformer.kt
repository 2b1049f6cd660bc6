/*
 * Implements runtime.Transformer, turning an Emitter and a Context2 into a non-null result.
 */
package app.ir.visit

import runtime.Transformer
import runtime.context.Context2

class ReturnTransformer : Transformer {
    override fun transform(observable: Emitter, context: Context2): Any {
        TODO()
    }
}
