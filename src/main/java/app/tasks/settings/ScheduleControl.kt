/*
 * Reads, stores and applies an integer theme mode for the app.
 */
package app.tasks.settings

interface ScheduleControl {

    fun getMode(): Int
    fun setMode(mode: Int)
    fun apply()
}
