package app.feature.tags.list

import android.content.Context
import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import app.di.AppComponent2
import app.feature.tags.list.di.TagListComponentProvider
import app.ui.strings.getMainActivity
import app.ui.strings.setToolbarFromFragment
import app.undo2.UndoViewModelFactory
import com.google.android.material.chip.Chip
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListViewModel
import com.rentelix.android.todoapp.feature.settings.PreferenceViewModel
import com.rentelix.android.todoapp.feature.tags.list.TagListViewModel
import kotlinx.android.synthetic.main.tag_list.*
import m.p.w_2
import m.p.x_2
import m.p.y_2

class TagListFragment : BaseFragment(R.layout.tag_list) {
    override val screenName = "TagListFragment"
    private lateinit var vmFactory: UndoViewModelFactory
    private lateinit var viewModel: TagListViewModel

    /**
     * vmFactory is lateinit, so this must run before T reads it, or T throws.
     */
    override fun Q(context: Context) {
        super.Q(context)
        val listComponentProvider = m() as TagListComponentProvider
        // Throws ClassCastException if the provider returns any other TagListComponent
        // implementation.
        val listComponent = listComponentProvider.listComponent as AppComponent2.MainComponentImpl.TagListComponentImpl
        val mainComponent = listComponent.mainComponent
        // Map each view model class to its provider
        vmFactory =
            UndoViewModelFactory(
                b.c.b.b.e.b(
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

    override fun T(bundle: Bundle?) {
        super.T(bundle)
        // Reuse the view model kept in this fragment's store, or create it through the factory
        val factory: x_2 = vmFactory
        val store = B()
        val canonicalName = TagListViewModel::class.java.canonicalName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // Same key format that androidx ViewModelProvider uses by default, so a model stored under
        // it is found again instead of being recreated.
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
        var model: w_2? = store.a[key]
        // isInstance is false for null, so a missing entry also leads to creating a model.
        if (!TagListViewModel::class.java.isInstance(model)) {
            // A keyed factory also receives the store key, not just the class.
            model = if (factory is y_2) {
                factory.b(key, TagListViewModel::class.java)
            } else {
                factory.a(TagListViewModel::class.java)
            }
            // put returns the entry it replaced, if any, and i() is called on that old entry.
            store.a.put(key, model)?.i()
        }
        viewModel = model as TagListViewModel
        Y.a(viewModel)

    }

    override fun onAddClicked() {
        viewModel.router.navigateTo("TAG_EDITOR", null)
    }

    override fun r0(view: View, bundle: Bundle?) {
        val toolbar = tag_list_toolbar
        setToolbarFromFragment(this, toolbar, showBack = true)
        getMainActivity()?.setupBottomBar(0, R.drawable.ic_add, false, false)
        // Every emission clears and rebuilds all chips, so the group always mirrors the latest
        // list, including an empty one.
        viewModel.tags.e(this) { tags ->
            tag_list_group.removeAllViews()
            for (tag in tags) {
                // attachToRoot is false so the chip joins the group only once, through addView
                // below.
                val chip = u().inflate(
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
        viewModel.actions.e(this) { action ->
            showUndoSnackbar(action)
        }
    }
}
