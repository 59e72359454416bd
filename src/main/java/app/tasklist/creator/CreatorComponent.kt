/*
 * Marker type with no members that callers downcast to a concrete component.
 */
package app.tasklist.creator

interface CreatorComponent
