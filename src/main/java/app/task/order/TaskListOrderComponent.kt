/*
 * Marker type for the reorder screen's component; it declares no members.
 */
package app.task.order

interface TaskListOrderComponent
