/*
 * Abstract binding for the EULA screen, built from its app bar, scroll view, title text and web
 * view, with no variables to bind.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentEulaBinding extends ViewDataBinding {
    public FragmentEulaBinding(Object obj, View view, int i, AppBarLayout appBarLayout, NestedScrollView nestedScrollView, TextView textView, WebView webView) {
        super(obj, view, i);
    }
}
