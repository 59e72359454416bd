/*
 * Marker type that RenameCollectionComponentProvider returns; the fragment casts it to its
 * concrete component.
 */
package app.tasklist.rename

interface RenameComponent {
}
