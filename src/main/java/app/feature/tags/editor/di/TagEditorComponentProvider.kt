/*
 * Lets a host hand out the tag editor's component on request.
 */
package app.feature.tags.editor.di

interface TagEditorComponentProvider {
    fun getEditorComponent(): TagEditorComponent
}
