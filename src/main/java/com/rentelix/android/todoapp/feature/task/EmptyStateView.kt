/*
 * Empty-list panel: setState(null) hides it, while a non-null EmptyState shows it and fills its
 * image, texts and one button whose label and click come from the state's action. Clicks go to the
 * hosting MainActivity when there is one.
 */
package com.rentelix.android.todoapp.feature.task

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.tasks.state.EmptyState
import app.tasks.state.EmptyStateAction.AddTaskAction
import app.tasks.state.EmptyStateAction.DismissAction
import app.tasks.state.EmptyStateAction.RetryAction
import app.tasks.state.NewTaskClickListener
import app.tasks.state.image
import com.rentelix.android.todoapp.MainActivity
import com.rentelix.android.todoapp.R

/**
 * Takes a non-null AttributeSet, so it is built through XML inflation; the layout is attached to
 * this view itself.
 */
class EmptyStateView constructor(
        context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs, 0) {

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.view_task_list_empty_state, this, true)

        // Only the editor preview gets this sample state.
        if (isInEditMode) {
            setState(
                    EmptyState(
                            imageRes = R.drawable.ic_firework,
                            title = R.string.task_list_empty_state_title_all_complete_title,
                            description = R.string.task_list_empty_state_title_all_complete_description,
                            action = RetryAction
                    )
            )
        }
    }

    /**
     * A null state only hides the view and leaves the previous texts, image and listener in place.
     */
    fun setState(emptyState: EmptyState?) {
        isVisible = emptyState != null
        emptyState?.let { state ->
            val action = state.action
            // When the context is not a MainActivity, the donate and rate-us clicks do nothing and
            // NewTaskClickListener gets null.
            val mainActivity = context as? MainActivity

            // The when is used as a value, so it must cover every action type; a new type needs
            // its own label and listener here.
            val (title, onClickListener) = when (action) {
                RetryAction -> R.string.navigation_donate to View.OnClickListener {
                    mainActivity?.navigateToDonate()
                }
                DismissAction -> R.string.feature_rate_us to View.OnClickListener {
                    mainActivity?.openMarketMyApp()
                }
                is AddTaskAction -> R.string.task_list_empty_state_title_no_tasks_for_date_btn to NewTaskClickListener(
                        mainActivity,
                        action
                )
            }

            findViewById<Button>(R.id.empty_state_btn).setOnClickListener(onClickListener)
            findViewById<Button>(R.id.empty_state_btn).setText(title)

            findViewById<ImageView>(R.id.empty_state_image).setImageResource(state.image)
            findViewById<TextView>(R.id.empty_state_title).setText(state.title)
            findViewById<TextView>(R.id.empty_state_description).setText(state.description)
        }
    }
}
