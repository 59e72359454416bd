package app.task.detail

/**
 * Marker interface
 */
interface DetailItem
