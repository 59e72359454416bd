/*
 * Shows one of two bundled agreement pages, terms and conditions or privacy policy, in a web view
 * under a matching toolbar title. newInstance stores the page URL in the arguments. onViewCreated
 * reads the URL back, sets the title and loads the page. Views are found through a cache that is
 * cleared when the view is torn down.
 */
package app.eula.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import app.ui.base.BaseFragment
import app.ui.binding.FragmentEulaBinding
import app.ui.strings.getMainActivity
import com.rentelix.android.todoapp.R

class EulaFragment : BaseFragment() {

    override val screenName: String = "EulaFragment"

    /**
     * Dismissing goes back through the hosting activity's back handling, and does nothing if the
     * fragment is detached.
     */
    override fun onDismiss() {
        activity?.onBackPressed()
    }

    /**
     * Created on the first lookup. It holds views by id only while the fragment's view exists.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks a view up by id once and keeps it until the view is destroyed
    private fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap()
        viewCache = cache

        var view = cache[id]
        if (view == null) {
            // Before the view exists, or for an id the view lacks, null is returned and nothing is
            // cached, so a later call looks again.
            view = this.view?.findViewById(id) ?: return null
            cache[id] = view
        }

        return view
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: FragmentEulaBinding = DataBindingUtil.inflate(inflater, R.layout.eula, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing drops views from the old layout, so a recreated view is looked up afresh rather
        // than served stale entries.
        viewCache?.clear()
    }

    override fun onViewDestroyedHook() {
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mainActivity = getMainActivity()
        mainActivity?.showReplyFab()

        // Only the two URL constants are accepted. Any other value, or a missing argument, throws
        // an exception.
        when (val url = arguments?.getString(KEY_AGREEMENT_URL)) {
            AGREEMENT_URL_TERMS_AND_CONDITION -> {
                (findCachedView(R.id.eula_toolbar_title) as TextView)
                    .setText(R.string.eula_title_terms_and_conditions)
                (findCachedView(R.id.eula_web_view) as WebView)
                    .loadUrl(url)
            }
            AGREEMENT_URL_PRIVACY_POLICY -> {
                (findCachedView(R.id.eula_toolbar_title) as TextView)
                    .setText(R.string.eula_title_privacy_policy)
                (findCachedView(R.id.eula_web_view) as WebView)
                    .loadUrl(url)
            }
            else -> throw IllegalStateException("")
        }
    }

    companion object {
        private const val KEY_AGREEMENT_URL = "KEY_AGREEMENT_URL"
        /**
         * Pass one of the two URL constants below, since onViewCreated rejects anything else.
         */
        fun newInstance(agreementUrl: String) = EulaFragment().apply {
            arguments = bundleOf(KEY_AGREEMENT_URL to agreementUrl)
        }

    }
}

/**
 * Both URLs point at files in the app's assets folder.
 */
const val AGREEMENT_URL_TERMS_AND_CONDITION = "file:///android_asset/terms_and_conditions.html"
const val AGREEMENT_URL_PRIVACY_POLICY = "file:///android_asset/privacy_policy.html"
