/*
 * Abstract binding for the main layout, built from the action button, bottom app bar, coordinator
 * layout and fragment container, of which only the coordinator layout is kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class MainLayoutBinding extends ViewDataBinding {
    public final CoordinatorLayout coordinatorLayout;

    public MainLayoutBinding(Object obj, View view, int i, FloatingActionButton floatingActionButton, BottomAppBar bottomAppBar, CoordinatorLayout coordinatorLayout, FrameLayout frameLayout) {
        super(obj, view, i);
        this.coordinatorLayout = coordinatorLayout;
    }
}
