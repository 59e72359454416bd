/*
 * Caches a date header row's text view, context and two date formats, so the adapter can format
 * each header without building formatters at bind time.
 */
package app.tasklist.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.strings.getLocale
import com.rentelix.android.todoapp.R
import java.text.SimpleDateFormat

class DateHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val context: Context = view.context
    val dateText: TextView = view.findViewById(R.id.task_list_item_date_text)
    /**
     * Used for dates in the current year; longDateFormat adds the year for all other dates.
     */
    val shortDateFormat = SimpleDateFormat("EEE, d MMM", context.getLocale())
    val longDateFormat = SimpleDateFormat("EEE, d MMM yyyy", context.getLocale())
}
