/*
 * Declares an empty class with no members, state or constructor parameters.
 */
package runtime.context

class Context2
