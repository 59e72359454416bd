/*
 * Declares AppComponent, an interface with no members of its own.
 */
package app.di

interface AppComponent
