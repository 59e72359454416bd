/*
 * Declares an empty singleton object with no members or behavior.
 */
package b.c.c.a0

object a
