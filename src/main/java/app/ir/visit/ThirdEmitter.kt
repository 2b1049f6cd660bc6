/*
 * Abstract Emitter; subclasses implement the suspending emit, which accepts any nullable value.
 */
package app.ir.visit

abstract class ThirdEmitter : Emitter {
    abstract override suspend fun emit(value:Any?)
}
