/*
 * A FrameLayout that shows one of three banner layouts, chosen by AdsBannerData.type, and routes
 * clicks to the data's callbacks. setBanner drops the previous children, inflates the chosen
 * layout into itself and sends a tap on the whole view to action. For the sales banner it also
 * sends the close button to onClose.
 */
package com.rentelix.android.todoapp.feature.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import com.rentelix.android.todoapp.R
import app.di.config.AdsBannerData
import app.di.config.DefaultAction

class AdsBannerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    /**
     * Caches child views by id. It is cleared on each setBanner because the old children are
     * removed.
     */
    var viewCache: HashMap<Int, View>? = null

    init {

        // In the layout editor a premium banner is rendered so the preview has content.
        if (isInEditMode) {
            setBanner(AdsBannerData(type = 0, action = DefaultAction))
        }
    }

    fun setBanner(adsBannerData: AdsBannerData) {
        with(adsBannerData) {

            removeAllViews()
            viewCache?.clear()

            // 0 = premium, 1 = donate, 2 = sales
            val layoutId =
                    when (type) {
                        // Any type outside 0..2 reaches error() after removeAllViews, leaving the
                        // view empty.
                        0 -> R.layout.ads_banner_premium_1
                        1 -> R.layout.ads_banner_donate_1
                        2 -> R.layout.ads_banner_sales_1
                        else -> error("not implemented for banner type = $type")
                    }

            LayoutInflater.from(context)
                    .inflate(layoutId, this@AdsBannerView, true)

            // Listener 0 on the whole view invokes data.action.
            setOnClickListener(BannerClickListener(0, this))

            when (type) {
                0, 1 -> Unit
                2 -> {

                    if (viewCache == null) viewCache = HashMap()

                    // Only type 2 looks up its close button, once per banner.
                    val closeBtn = viewCache!!.getOrPut(R.id.ads_banner_sales_1_close_btn) {
                        findViewById(R.id.ads_banner_sales_1_close_btn)
                    } as ImageButton

                    closeBtn.setOnClickListener(BannerClickListener(1, this))
                }
                else -> error("not implemented for banner type = $type")
            }
        }
    }

    // which: 0 = banner click, 1 = close button click
    class BannerClickListener(val which: Int, val data: Any) : View.OnClickListener {

        /**
         * Any which other than 0 or 1 throws, and data must be an AdsBannerData for the cast to
         * succeed.
         */
        override fun onClick(view: View?) {
            when (which) {
                0 -> (data as AdsBannerData).action.invoke()
                1 -> (data as AdsBannerData).onClose.invoke()
                else -> throw NullPointerException()
            }
        }
    }
}
