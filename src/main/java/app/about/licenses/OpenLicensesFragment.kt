/*
 * Lists open-source licenses. Injection and view model setup happen in onCreate, and the view
 * model's license state feeds the adapter once the view exists. Each emission replaces the whole
 * list and redraws every row. Leaving the screen goes through the view model's router.
 */
package app.about.licenses

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import app.undo2.UndoViewModelFactory
import app.ui.strings.getMainActivity
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel
import javax.inject.Inject

class OpenLicensesFragment : BaseFragment(R.layout.open_licenses) {

    override val screenName = "LicensesFragment"

    @Inject lateinit var vmFactory: UndoViewModelFactory
    private lateinit var viewModel: OpenLicensesViewModel
    private val adapter = OpenLicensesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the next line, which reads vmFactory.
        getMainActivity()?.component?.openThirdPartyLicenses(this)

        viewModel = ViewModelProvider(this, vmFactory).get(OpenLicensesViewModel::class.java)
        // Registers the view model as an observer, so it receives the fragment's lifecycle events.
        lifecycle.addObserver(viewModel)
    }

    override fun onDismiss() {
        viewModel.router.exit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recycler = requireView().findViewById<RecyclerView>(R.id.open_licenses_recycler)
        // This tells the recycler that adapter changes do not alter its own size.
        recycler.setHasFixedSize(true)
        recycler.adapter = adapter

        viewLifecycleOwner.let { lifecycleOwner ->
            viewModel.licensesState.observe(lifecycleOwner, Observer {
                adapter.licenses = it
                // A full refresh is required because assigning licenses does not notify the
                // adapter.
                adapter.notifyDataSetChanged()
            })
        }
    }
}
