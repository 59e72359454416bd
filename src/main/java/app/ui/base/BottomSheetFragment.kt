/*
 * Base for bottom sheets that open fully expanded. On view creation a one-shot layout listener
 * finds the dialog's sheet container, sets its behavior to expanded and then unregisters itself.
 * onDestroyView removes the same listener again in case no layout pass ran, then calls
 * onBottomSheetDestroy for subclasses.
 */
package app.ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.rentelix.android.todoapp.R

abstract class BottomSheetFragment : BottomSheetDialogFragment() {

    private lateinit var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener

    override fun onDestroyView() {
        super.onDestroyView()

        view?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        onBottomSheetDestroy()
    }

    open fun onBottomSheetDestroy() = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // expands the bottom sheet once the layout is ready
        onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                (dialog as? BottomSheetDialog)?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    ?.let { it as? FrameLayout }
                    ?.let { BottomSheetBehavior.from(it) }
                    ?.apply { state = BottomSheetBehavior.STATE_EXPANDED }
                // Removing itself here means the expand runs once, not on every later layout pass.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }
}
