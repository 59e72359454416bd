package app.viewmodel

import app.undo2.UndoViewModelFactory

/**
 * The view-model factory (class to provider map) under the name the task detail screen uses.
 */
typealias TaskDetailViewModelFactory = UndoViewModelFactory
