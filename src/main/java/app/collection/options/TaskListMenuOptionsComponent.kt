package app.collection.options

/**
 * Has no members. The fragment casts it to DaggerAppComponent.MainComponent.TaskListMenuOptionsComponent
 * to reach its dependencies.
 */
interface TaskListMenuOptionsComponent
