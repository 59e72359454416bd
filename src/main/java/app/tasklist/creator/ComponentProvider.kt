/*
 * Lets fragments fetch their creator component from the host activity.
 */
package app.tasklist.creator

interface ComponentProvider {
    fun getComponent8(): CreatorComponent
}
