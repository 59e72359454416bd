/*
 * Binds the EULA layout, which has nothing to bind: its app bar, title, scroll view and web view
 * are found by id through sViewsWithIds, and the root is the tagged view in slot 0. The single
 * dirty bit is set at construction and by invalidateAll, and executeBindings only clears it, so no
 * view is changed here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.rentelix.android.todoapp.R;

public class FragmentEulaBindingImpl extends FragmentEulaBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final CoordinatorLayout rootContainer;

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        // No LiveData or observable is registered, so no field change can mark this binding dirty.
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slots 1 to 4 of the mapped array receive the app bar, title text, scroll view and web
        // view.
        sparseIntArray.put(R.id.eula_appbar, 1);
        sparseIntArray.put(R.id.eula_toolbar_title, 2);
        sparseIntArray.put(R.id.eula_nested_scroll, 3);
        sparseIntArray.put(R.id.eula_web_view, 4);
    }

    public FragmentEulaBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    private FragmentEulaBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // 0 observed fields; the casts follow the slot numbers set in sViewsWithIds.
        super(bindingComponent, view, 0, (AppBarLayout) objArr[1], (NestedScrollView) objArr[3], (TextView) objArr[2], (WebView) objArr[4]);
        this.mDirtyFlags = -1L;
        this.rootContainer = (CoordinatorLayout) objArr[0];
        this.rootContainer.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 1 is the only dirty bit; hasPendingBindings stays true until the first
            // executeBindings clears it.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole bind, since no view depends on data.
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Variables are set through the typed setters only, so no variable id is handled here.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /**
     * Marks every expression dirty, as on the first bind, and schedules a rebind.
     */
    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
