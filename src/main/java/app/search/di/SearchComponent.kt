/*
 * Marker type returned by SearchComponentProvider. It declares no members.
 */
package app.search.di

interface SearchComponent
