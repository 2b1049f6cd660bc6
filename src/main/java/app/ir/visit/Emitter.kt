/*
 * Receives values; by default both emit overloads ignore them, the second returning Unit.
 */
package app.ir.visit

import runtime.context.Context2

interface Emitter {
    suspend fun emit(value: Any?) {}

    fun emit(value: Any?, context: Context2): Any = Unit
}
