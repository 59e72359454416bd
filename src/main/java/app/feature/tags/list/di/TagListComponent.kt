/*
 * Marker type for the tag list's component; it declares no members.
 */
package app.feature.tags.list.di

interface TagListComponent
