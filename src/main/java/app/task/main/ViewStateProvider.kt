/*
 * Exposes one read-only current ViewState through its state property.
 */
package app.task.main

interface ViewStateProvider {

    val state: ViewState
}
