package app.common.viewmodel

import app.undo2.UndoViewModelFactory

/**
 * The view-model factory (class to provider map) under the name the task list screen uses.
 */
typealias ViewModelFactory = UndoViewModelFactory
