/*
 * Caches a header row's text view and context; the adapter puts the fixed early-dates label in it
 * for the list's EmptyListItem.
 */
package app.tasklist.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentelix.android.todoapp.R

class EarlyDateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val dateText: TextView = view.findViewById(R.id.task_list_item_date_text)
    val context: Context = view.context
}
