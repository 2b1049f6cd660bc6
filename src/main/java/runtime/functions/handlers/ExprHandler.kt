/*
 * Declares an empty interface, so an implementer has nothing to provide.
 */
package runtime.functions.handlers

interface ExprHandler
