/*
 * Holds the views of one license row, each looked up once when the holder is built so binding does
 * not search the layout again. Each id must exist in the inflated row layout.
 */
package app.about.licenses

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentelix.android.todoapp.R

class LicenseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val root: ViewGroup = itemView.findViewById(R.id.open_licenses_item_root)
    val titleView: TextView = itemView.findViewById(R.id.open_licenses_item_title)
    val descriptionView: TextView = itemView.findViewById(R.id.open_licenses_item_description)
    val imageView: ImageView = itemView.findViewById(R.id.open_licenses_item_image)
}
