/*
 * Edits an existing tag or creates a new one. onAttach builds a view-model factory from the
 * activity's components, and onCreate fills TagEditorViewModel from a serialized tag argument or
 * from defaults. The data-bound layout and the palette listener write the user's changes back into
 * the view model's LiveData. Observers set up in onViewCreated redraw the palette, refresh the
 * menu, and show error toasts and undo snackbars. On dismiss the title is checked, a Tag is built
 * and saved through the view model's repository, and then the router exits.
 */
package app.feature.tags.editor

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.TagEditorBinding
import app.undo2.UndoViewModelFactory
import app.ui.base.BaseFragment
import app.injection.data.Tag
import app.feature.tags.editor.di.TagEditorComponentProvider
import app.ui.strings.IdStringResource
import app.ui.strings.StringResource
import app.ui.strings.resolve
import app.di.DaggerAppComponent
import app.ui.strings.generateUuid
import app.ui.strings.getMainActivity
import app.ui.strings.setToolbarFromFragment
import com.android.colorpicker.ColorPickerPalette
import com.google.common.collect.ImmutableMap
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListViewModel
import com.rentelix.android.todoapp.feature.settings.PreferenceViewModel
import com.rentelix.android.todoapp.feature.tags.editor.TagEditorViewModel
import kotlinx.coroutines.launch
import java.util.Date
import java.util.Locale

class TagEditorFragment : BaseFragment() {

    /**
     * Built in onAttach, which runs before onCreate uses it to get the view model.
     */
    lateinit var vmFactory: UndoViewModelFactory

    lateinit var viewModel: TagEditorViewModel

    /**
     * Holds the last error toast, so a new message can cancel it instead of queueing behind it.
     */
    private var toast: Toast? = null

    private val fragmentName = "TagEditorFragment"

    /**
     * Shows the delete item only while loading is true, which onCreate sets only when a tag was
     * passed in; it runs on menu creation and on every menu invalidation.
     */
    private fun updateMenu(menu: Menu) {
        menu.findItem(R.id.menu_tag_detail_delete).apply {
            isVisible = viewModel.loading.value == true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val editorComponent = (activity as TagEditorComponentProvider).getEditorComponent() as DaggerAppComponent.MainComponent.TagEditorComponent
        val mainComponent = getMainActivity()!!.component as DaggerAppComponent.MainComponent

        // Maps each of the four view-model classes to its provider. Three come from the main
        // activity's component and the tag editor's from the editor component, so the host
        // activity must implement TagEditorComponentProvider.
        vmFactory = UndoViewModelFactory(
            providers = ImmutableMap.of(
                OpenLicensesViewModel::class.java, mainComponent.openLicensesViewModelProvider,
                MyDayTaskListViewModel::class.java, mainComponent.myDayTaskListViewModelProvider,
                PreferenceViewModel::class.java, mainComponent.preferenceViewModelProvider,
                TagEditorViewModel::class.java, editorComponent.viewModelProvider,
            ),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        viewModel = ViewModelProvider(this, vmFactory).get(TagEditorViewModel::class.java)
        lifecycle.addObserver(viewModel)
        val args = arguments
        if (args != null) {
            // When editing an existing tag, its name, date and color are copied into the LiveData,
            // and loading is flagged so the delete item appears.
            args.getSerializable("KEY_TAG")?.let {
                viewModel.tag = it as Tag
                viewModel.title.value = it.tagName
                viewModel.creationDate.value = it.tagCreatingDate
                viewModel.selectColor(it.tagColorHex)
                viewModel.loading.value = true
            }
        }
        // Runs when there are no arguments or no KEY_TAG entry, so a new tag starts with the first
        // default color and the current time.
        args?.getSerializable("KEY_TAG") ?: run {
            viewModel.selectColor(TagEditorViewModel.DEFAULT_COLORS.first())
            viewModel.creationDate.value = Date()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_tag_detail, menu)
        updateMenu(menu)
    }

    override fun onCreateView(
        inf: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return DataBindingUtil.inflate<TagEditorBinding>(
            inf,
            R.layout.tag_editor,
            group,
            false
        ).apply {
            setViewModel(this@TagEditorFragment.viewModel)
            // Using the view's lifecycle owner stops bound LiveData updates once the view is
            // destroyed, even while the fragment itself remains.
            lifecycleOwner = viewLifecycleOwner
        }.root
    }

    override val screenName: String get() {
        return fragmentName
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.menu_tag_detail_delete -> {
                // Deletion runs in the view model's scope, so it outlives this view; returning
                // true marks the item as handled, while other items return false and pass on.
                viewModel.viewModelScope.launch { viewModel.deleteTagCoroutine() }
                true
            }

            else -> false
        }

    override fun onDismiss() {
        val title: String? = viewModel.title.value
        val (_, colorHex) = requireNotNull(viewModel.colorSelection.value)
        val date: Date = requireNotNull(viewModel.creationDate.value)

        // Errors go to tagData, whose observer shows them as a toast, and returning early leaves
        // the editor open.
        if (title.isNullOrBlank()) {
            viewModel.tagData.value =
                IdStringResource(R.string.tag_editor_error_empty_title, null)
            return
        }

        // longest tag name the editor accepts
        if (title.length > 14) {
            viewModel.tagData.value =
                IdStringResource(R.string.tag_editor_error_big_tag, null)
            return
        }

        // An edited tag keeps its id, and a new tag gets a fresh one from generateUuid.
        val id = viewModel.tag?.tagId ?: generateUuid()

        // The name is trimmed and its first letter upper-cased only after the length check, so
        // that check counts surrounding spaces: "  shopping " is 11 characters and is saved as
        // "Shopping".
        val tag = Tag(
            tagId = id,
            tagName = title.trim().capitalize(),
            tagColorHex = colorHex!!,
            tagCreatingDate = date,
        )

        // exit is called only after updateTag returns, so the screen closes once the save has
        // finished.
        viewModel.viewModelScope.launch {
            viewModel.tagRepository.updateTag(tag)
            viewModel.router.exit()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        updateMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Toolbar>(R.id.tag_editor_toolbar).let { toolbar ->
            setToolbarFromFragment(toolbar = toolbar, showBack = true)
        }

        getMainActivity()?.showSaveFab()

        requireView().findViewById<ColorPickerPalette>(R.id.tag_editor_color_palette)
            .setOnColorSelectedListener { color: Int ->
                val colorInt = color and 0x00ffffff // lop off the alpha
                // For example, 0xFF3F51B5 masks to 0x3F51B5 and formats as "#3F51B5", the
                // six-digit form that Color.parseColor reads back as opaque.
                val stringColor = String.format(Locale.US, "#%06X", colorInt)
                // Setting the pair triggers the observer below, which redraws the palette with
                // this color marked.
                viewModel.colorSelection.value =
                    Pair(TagEditorViewModel.DEFAULT_COLORS, stringColor)
            }

        viewModel.colorSelection.observe(viewLifecycleOwner) { (colors, selection) ->
            requireView().findViewById<ColorPickerPalette>(R.id.tag_editor_color_palette)
                .drawPalette(colors.map { Color.parseColor(it) }, Color.parseColor(selection))
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            // Rebuilding the menu re-runs onPrepareOptionsMenu, so the delete item's visibility
            // follows loading.
            activity?.invalidateOptionsMenu()
        }

        viewModel.tagData.observe(viewLifecycleOwner) { stringResource ->
            context?.let {
                toast?.cancel()
                toast = Toast.makeText(
                    it,
                    stringResource.resolve(it),
                    Toast.LENGTH_LONG
                )
                toast?.show()
            }
        }
        viewModel.actions.observe(viewLifecycleOwner) {
            // Each action the view model emits is offered to the user as an undo snackbar.
            showUndoSnackbar(it)
        }
    }
}
