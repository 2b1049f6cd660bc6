/*
 * Declares an empty interface, so an implementer has nothing to provide.
 */
package runtime.platform.functions

interface SeventhCombiner
