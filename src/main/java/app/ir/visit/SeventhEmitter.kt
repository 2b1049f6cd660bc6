/*
 * Abstract Emitter; subclasses implement the suspending emit, which accepts any nullable value.
 */
package app.ir.visit

abstract class SeventhEmitter : Emitter {
   abstract override suspend fun emit(value:Any?)
}
