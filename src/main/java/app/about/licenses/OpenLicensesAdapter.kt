/*
 * Binds a replaceable list of license links to rows, choosing each row's icon by type and wiring
 * the row to open its url. Assigning licenses only swaps the list, so the caller must notify the
 * adapter itself.
 */
package app.about.licenses

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.strings.setText
import com.rentelix.android.todoapp.R

class OpenLicensesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var licenses: List<OpenLicenseLink> = emptyList()

    override fun getItemCount() = licenses.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder builds only LicenseViewHolder, so this cast holds for every row.
        holder as LicenseViewHolder
        val license = licenses[position]
        // Type 0 gets the draw icon and type 1 the code icon; any other value throws during
        // binding.
        val iconDrawable = when (license.type) {
            0 -> R.drawable.ic_draw
            1 -> R.drawable.ic_code
            else -> throw IllegalStateException("unknown open license type:\u2026 ${license.type}")
        }

        holder.titleView.setText(license.title)
        holder.imageView.setImageResource(iconDrawable)
        // A blank description, including one that is only whitespace, hides the view instead of
        // leaving an empty line.
        holder.descriptionView.isVisible = license.description.isNotBlank()
        holder.descriptionView.text = license.description
        // A new listener is set on each bind, so a recycled row opens the url of the item it now
        // shows.
        holder.root.setOnClickListener(LicenseClickListener(
                holder = holder,
                item = license
        ))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.open_licenses_item, parent, false)
        return LicenseViewHolder(view)
    }
}
