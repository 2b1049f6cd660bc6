/*
 * Implements Emitter, mapping a nullable value and a Context2 to a non-null result.
 */
package app.ir.visit

import runtime.context.Context2

class IfEmitter : Emitter {
    override fun emit(value: Any?, context: Context2): Any {
        TODO()
    }
}
