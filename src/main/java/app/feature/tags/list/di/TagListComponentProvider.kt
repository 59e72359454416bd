/*
 * Lets the activity expose the tag list's component to its fragments.
 */
package app.feature.tags.list.di

interface TagListComponentProvider {
    val listComponent: TagListComponent
}
