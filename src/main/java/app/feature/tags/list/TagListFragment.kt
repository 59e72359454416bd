/*
 * Shows every tag as a chip. A tap on a chip opens that tag in the editor, and a tap on its close
 * icon deletes it. onAttach builds a view model factory from the activity's list component and
 * main component, and onCreate uses that factory to get TagListViewModel, so onAttach has to come
 * first. onViewCreated rebuilds the chip group whenever the view model's tags change, and shows an
 * undo snackbar for each action the view model posts. Each chip carries a TagChipAction, which
 * reads the fragment's view model only when clicked.
 */
package app.feature.tags.list

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.injection.data.Tag
import com.google.android.material.chip.ChipGroup
import app.ui.base.BaseFragment
import app.di.DaggerAppComponent
import app.feature.tags.list.di.TagListComponentProvider
import app.ui.strings.getMainActivity
import app.ui.strings.setToolbarFromFragment
import app.undo2.UndoViewModelFactory
import com.google.android.material.chip.Chip
import com.google.common.collect.ImmutableMap
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListViewModel
import com.rentelix.android.todoapp.feature.settings.PreferenceViewModel
import com.rentelix.android.todoapp.feature.tags.list.TagListViewModel
import kotlinx.coroutines.launch

class TagListFragment : BaseFragment(R.layout.tag_list) {
    override val screenName = "TagListFragment"
    private lateinit var vmFactory: UndoViewModelFactory
    private lateinit var viewModel: TagListViewModel

    /**
     * vmFactory is lateinit, so this must run before onCreate reads it, or onCreate throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // These casts throw ClassCastException if the activity does not implement
        // TagListComponentProvider or its component has another class.
        val listComponentProvider = activity as TagListComponentProvider
        val listComponent = listComponentProvider.listComponent as DaggerAppComponent.MainComponent.TagListComponent
        // The !! throws if the fragment is not hosted by the main activity.
        val mainComponent = getMainActivity()!!.component as DaggerAppComponent.MainComponent
        // Map each view model class to its provider
        vmFactory =
            UndoViewModelFactory(
                ImmutableMap.of(
                    OpenLicensesViewModel::class.java,
                    mainComponent.openLicensesViewModelProvider,
                    MyDayTaskListViewModel::class.java,
                    mainComponent.myDayTaskListViewModelProvider,
                    PreferenceViewModel::class.java,
                    mainComponent.preferenceViewModelProvider,
                    TagListViewModel::class.java,
                    listComponent.viewModelProvider,
                )
            )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Reuse the view model kept in this fragment's store, or create it through the factory
        val model = ViewModelProvider(this, vmFactory).get(TagListViewModel::class.java)
        viewModel = model as TagListViewModel
        // Registers the view model as an observer of this fragment's lifecycle, so it receives the
        // fragment's lifecycle events.
        lifecycle.addObserver(viewModel)

    }

    override fun onAddClicked() {
        // Passes no tag, unlike a chip tap, which passes the tag to open.
        viewModel.router.navigateTo("TAG_EDITOR", null)
    }

    /**
     * The activity's action button, the add button on this screen, reaches it as onDismiss.
     */
    override fun onDismiss() {
        onAddClicked()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val toolbar = tag_list_toolbar
        setToolbarFromFragment(toolbar, showBack = true)
        getMainActivity()?.setupBottomBar(0, R.drawable.ic_add, false, false)
        // Each emission clears the group and inflates one chip per tag, so the chips match the
        // latest list; an empty list leaves the group empty.
        viewModel.tags.observe(this) { tags ->
            tag_list_group.removeAllViews()
            for (tag in tags) {
                // With attachToRoot false the chip is returned unattached and added below; the
                // cast throws if the layout's root is not a Chip.
                val chip = layoutInflater.inflate(
                    R.layout.view_chip,
                    tag_list_group,
                    false
                ) as Chip
                chip.text = tag.tagName
                // Keeps a tap from toggling the chip, since taps only navigate.
                chip.isCheckable = false
                chip.isCloseIconVisible = true
                // Kind 0 handles the chip body, and kind 1 handles its close icon.
                chip.setOnClickListener(
                    TagChipAction(
                        0,
                        tag,
                        this
                    )
                )
                chip.setOnCloseIconClickListener(
                    TagChipAction(
                        1,
                        tag,
                        this
                    )
                )
                tag_list_group.addView(chip)
            }
        }
        // Each posted action, such as the one sent after a delete, shows an undo snackbar.
        viewModel.actions.observe(this) { action ->
            showUndoSnackbar(action)
        }
    }

    /**
     * Looked up on each access, so requireView throws if this is read while the fragment has no
     * view.
     */
    private val tag_list_toolbar: Toolbar
        get() = requireView().findViewById(R.id.tag_list_toolbar)

    private val tag_list_group: ChipGroup
        get() = requireView().findViewById(R.id.tag_list_group)

    /**
     * A chip's actions: kind 0 (the chip) opens the tag in the editor, kind 1 (its close icon)
     * deletes the tag.
     */
    private class TagChipAction(
        private val kind: Int,
        private val tag: Tag,
        private val fragment: TagListFragment
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Reads the view model at click time, which needs onCreate to have set it.
            val viewModel = fragment.viewModel
            when (kind) {
                0 -> viewModel.router.navigateTo("TAG_EDITOR", tag)
                // The delete runs in the view model's scope, so it keeps going after the view is
                // destroyed, until the view model is cleared.
                1 -> viewModel.viewModelScope.launch { viewModel.deleteTagListCoroutine(tag) }
                else -> throw IllegalStateException("")
            }
        }
    }
}
