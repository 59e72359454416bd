package app.task.detail

/**
 * Concrete subclass with no members of its own.
 */
class DetailEmptyBase : linkmovement.LinkClickMovementMethod()
