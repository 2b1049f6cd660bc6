/*
 * Abstract Emitter; subclasses implement the suspending emit, which accepts any nullable value.
 */
package app.ir.visit

abstract class SecondEmitter : Emitter {
 abstract override suspend fun emit(value:Any?)
}
