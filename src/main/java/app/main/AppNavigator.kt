/*
 * Combines fifteen provider interfaces into one type, so code holding an AppNavigator can get the
 * components, services, view state or token of any of those features from a single object. On top
 * of that it adds methods that open particular screens and inject dependencies into the about
 * screen and the main activity.
 */
package app.main

import app.about.AboutFragment
import app.about.licenses.OpenLicensesFragment
import app.backup.provider.BackupServiceProvider
import app.billing.token.TokenProvider
import app.di.login.LoginComponentProvider
import app.di.navigation.BottomNavigationComponentProvider
import app.search.di.SearchComponentProvider
import app.feature.tags.editor.di.TagEditorComponentProvider
import app.feature.tags.list.di.TagListComponentProvider
import app.feature.task.completed.CompletedTaskListComponentProvider
import app.task.detail.DetailItemProvider
import app.tasklist.actions.ListItemProvider
import app.tasklist.creator.ComponentProvider
import app.collection.options.TaskListMenuOptionsComponentProvider
import app.task.order.TaskListOrderComponentProvider
import app.tasklist.rename.RenameCollectionComponentProvider
import app.task.main.ViewStateProvider
import com.rentelix.android.todoapp.MainActivity
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListFragment
import com.rentelix.android.todoapp.feature.settings.PreferenceFragment

/**
 * Every implementer must fulfil all the listed providers at once, so adding a provider here
 * obliges each implementation to supply its members too.
 */
interface AppNavigator : ListItemProvider,
    DetailItemProvider,
    ViewStateProvider,
    ComponentProvider,
    BackupServiceProvider,
    LoginComponentProvider,
    BottomNavigationComponentProvider,
    CompletedTaskListComponentProvider,
    TaskListOrderComponentProvider,
    RenameCollectionComponentProvider,
    TaskListMenuOptionsComponentProvider,
    SearchComponentProvider,
    TagEditorComponentProvider,
    TokenProvider,
    TagListComponentProvider {

    fun openMyDay(fragment: MyDayTaskListFragment)

    fun openThirdPartyLicenses(fragment: OpenLicensesFragment)

    fun openPreferences(fragment: PreferenceFragment)

    fun openAbout(fragment: AboutFragment)

    /**
     * There are two inject overloads, and the compiler picks one by the static type of the
     * argument, AboutFragment or MainActivity.
     */
    fun inject(fragment: AboutFragment)

    fun inject(activity: MainActivity)
}
