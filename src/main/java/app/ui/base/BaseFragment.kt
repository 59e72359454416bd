/*
 * Base for the app's fragments: it reports the screen name to Firebase Analytics on resume, shows
 * undo snackbars and a premium dialog, and gives subclasses no-op hooks to override. Subclasses
 * supply screenName and optionally a layout resource. onDestroyView forwards to
 * onViewDestroyedHook after the superclass has torn down the view. The snackbar and dialog read
 * resources or the context, so they need the fragment attached.
 */
package app.ui.base

import android.content.DialogInterface
import androidx.annotation.LayoutRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import app.main.UndoClickListener
import app.task.main.BannerListener
import app.task.main.TaskMainFragment
import app.ui.strings.getMainActivity
import app.ui.strings.hideFragmentKeyboard
import app.undo2.ChangeListActionType
import app.undo2.CompleteActionType
import app.undo2.NoneActionType
import app.undo2.UndoActionType
import app.undo2.UndoEntry
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.rentelix.android.todoapp.R

abstract class BaseFragment : Fragment, BannerListener {

    abstract val screenName: String

    constructor(@LayoutRes contentLayoutId: Int = 0) : super(contentLayoutId)

    override fun onDestroyView() {
        super.onDestroyView()
        onViewDestroyedHook()
    }

    /**
     * TaskMainFragment is left out of screen tracking here, and nothing is reported while the
     * fragment has no activity.
     */
    override fun onResume() {
        super.onResume()
        if (this !is TaskMainFragment) activity?.also {
            FirebaseAnalytics.getInstance(it).setCurrentScreen(
                it,
                screenName,
                null
            )
        }
    }

    /**
     * Picks the message by action type: deleting 3 tasks uses undo_delete with 3, a move uses the
     * plural form with the count and the target list's name, and archive messages carry no count.
     */
    fun showUndoSnackbar(undo: UndoEntry) {
        val text = when (val actionType = undo.actionType) {
            is NoneActionType -> resources.getString(R.string.undo_delete, undo.count)
            is CompleteActionType -> resources.getString(
                when {
                    actionType.completed -> R.string.undo_complete
                    else -> R.string.undo_incomplete
                }, undo.count
            )
            is ChangeListActionType -> resources.getQuantityString(
                R.plurals.undo_task_moved,
                undo.count,
                undo.count,
                actionType.listName
            )
            is UndoActionType.ArchiveTaskList ->
                getString(
                    when {
                        actionType.archived -> R.string.undo_archived
                        else -> R.string.undo_unarchived
                    }
                )
        }
        // Without a main activity no snackbar is shown and the undo is not offered.
        val activity = getMainActivity()
        if (activity != null) {
            val snackbar: Snackbar = Snackbar.make(
                activity.findViewById<CoordinatorLayout>(R.id.main_coordinator_layout),
                text,
                Snackbar.LENGTH_LONG
            )
            snackbar.setAction(
                R.string.undo,
                UndoClickListener(activity)
            )
            // Anchoring keeps the snackbar above the main action button instead of covering it.
            snackbar.setAnchorView(activity.findViewById<FloatingActionButton>(R.id.main_action_btn))
            snackbar.show()
        }
    }

    open fun onViewDestroyedHook() = Unit

    /**
     * The action of the activity's button (save or reply) on this screen; none unless overridden.
     */
    override fun onDismiss() = Unit

    /**
     * The bottom bar's add button on screens that show it.
     */
    open fun onAddClicked() = Unit

    /**
     * The main screen's add-task button, passed to the list page shown.
     */
    open fun onAddTaskClick() = Unit

    /**
     * Back pressed on this screen.
     */
    open fun onBackPressed() = Unit

    open fun clearViewCache() = Unit

    /**
     * Shows a dialog that back press and outside touch can't dismiss, then calls onShow right
     * after show. The positive button runs onPositive and then hides the keyboard, and the cancel
     * button ends in onCancel.
     */
    fun showPremiumDialog(
        onShow: () -> Unit,
        onCancel: () -> Unit,
        onPositive: () -> Unit,
    ) {
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setCancelable(false)
        builder.setTitle(R.string.task_detail_premium_dialog_title)
        builder.setMessage(R.string.task_detail_premium_dialog_message)
        builder.setPositiveButton(
            R.string.task_detail_premium_dialog_positive
        ) { _, _ ->
            onPositive()
            hideFragmentKeyboard()
        }
        builder.setNegativeButton(
            android.R.string.cancel, CancelClickListener
        )
        builder.setOnCancelListener { onCancel() }
        builder.show()
        onShow()
    }

    /**
     * Calls cancel rather than dismiss so the dialog's cancel listener, and with it onCancel,
     * still runs even though the dialog is not cancelable by back press or outside touch.
     */
    object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, id: Int) {
            dialog.cancel()
        }
    }
}
