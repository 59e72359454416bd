package app.feature.tags.list

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.ui.base.BaseFragment
import app.di.AppComponent2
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
import kotlinx.android.synthetic.main.tag_list.*

class TagListFragment : BaseFragment(R.layout.tag_list) {
    override val screenName = "TagListFragment"
    private lateinit var vmFactory: UndoViewModelFactory
    private lateinit var viewModel: TagListViewModel

    /**
     * vmFactory is lateinit, so this must run before onCreate reads it, or onCreate throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val listComponentProvider = activity as TagListComponentProvider
        // Throws ClassCastException if the provider returns any other TagListComponent
        // implementation.
        val listComponent = listComponentProvider.listComponent as AppComponent2.MainComponentImpl.TagListComponentImpl
        val mainComponent = listComponent.mainComponent
        // Map each view model class to its provider
        vmFactory =
            UndoViewModelFactory(
                ImmutableMap.of(
                    OpenLicensesViewModel::class.java,
                    mainComponent.openLicensesViewModelFactory,
                    MyDayTaskListViewModel::class.java,
                    mainComponent.myDayViewModelFactory,
                    PreferenceViewModel::class.java,
                    mainComponent.preferenceViewModelFactory,
                    TagListViewModel::class.java,
                    listComponent.tagListViewModelFactory,
                )
            )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Reuse the view model kept in this fragment's store, or create it through the factory
        val model = ViewModelProvider(this, vmFactory).get(TagListViewModel::class.java)
        viewModel = model as TagListViewModel
        lifecycle.addObserver(viewModel)

    }

    override fun onAddClicked() {
        viewModel.router.navigateTo("TAG_EDITOR", null)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val toolbar = tag_list_toolbar
        setToolbarFromFragment(this, toolbar, showBack = true)
        getMainActivity()?.setupBottomBar(0, R.drawable.ic_add, false, false)
        // Every emission clears and rebuilds all chips, so the group always mirrors the latest
        // list, including an empty one.
        viewModel.tags.observe(this) { tags ->
            tag_list_group.removeAllViews()
            for (tag in tags) {
                // attachToRoot is false so the chip joins the group only once, through addView
                // below.
                val chip = layoutInflater.inflate(
                    R.layout.view_chip,
                    tag_list_group,
                    false
                ) as Chip
                chip.text = tag.tagName
                chip.isCheckable = false
                chip.isCloseIconVisible = true
                // Both listeners share one action type; the first argument, 0 here and 1 below,
                // tells a chip tap from a close icon tap.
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
        viewModel.actions.observe(this) { action ->
            showUndoSnackbar(action)
        }
    }
}
