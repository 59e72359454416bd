/*
 * Declares the view model providers that a completed-task component exposes, one javax.inject
 * Provider per view model class, which a fragment can use to build a view model factory.
 */
package app.feature.task.completed

import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel
import com.rentelix.android.todoapp.feature.task.completed.CompletedTaskListViewModel
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListViewModel
import com.rentelix.android.todoapp.feature.settings.PreferenceViewModel
import javax.inject.Provider

interface CompletedTaskListComponent {

    val openLicensesViewModelProvider: Provider<OpenLicensesViewModel>

    val myDayTaskListViewModelProvider: Provider<MyDayTaskListViewModel>

    val preferenceViewModelProvider: Provider<PreferenceViewModel>

    val completedTaskListViewModelProvider: Provider<CompletedTaskListViewModel>
}
