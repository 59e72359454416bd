/*
 * Marker type for the tag editor's component; it declares no members.
 */
package app.feature.tags.editor.di

interface TagEditorComponent
