package app.collection.options

/**
 * Has no members. The fragment casts it to AppComponent2.TaskListMenuOptionsComponentImpl to reach
 * its dependencies.
 */
interface TaskListMenuOptionsComponent
