/*
 * Declares one function that turns an Emitter and a Context2 into any value.
 */
package runtime

import app.ir.visit.Emitter
import runtime.context.Context2

interface Transformer {
    fun transform(observable: Emitter, context: Context2): Any
}
