/*
 * Marker interface with no members, used as the type of ViewStateProvider.state.
 */
package app.task.main

interface ViewState
