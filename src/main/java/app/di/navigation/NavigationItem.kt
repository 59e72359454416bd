/*
 * Describes one navigation menu entry: its drawable icon, its title text and its click action.
 */
package app.di.navigation

import androidx.annotation.DrawableRes
import app.ui.strings.StringResource

data class NavigationItem(
    @DrawableRes
    val icon: Int,
    val title: StringResource,
    val action: () -> Unit
)
