/*
 * Handles a tap on a navigation menu entry. It runs the entry's action and then dismisses the
 * navigation sheet. Returning true marks the click as handled.
 */
package app.di.navigation

import android.content.Context
import android.view.Menu
import android.view.MenuItem

class NavigationItemClickListener(
    private val item: NavigationItem,
    private val fragment: NavigationFragment,
    context: Context?,
    private val menu: Menu
) :
        MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        item.action.invoke()
        fragment.dismiss()
        return true
    }

}
