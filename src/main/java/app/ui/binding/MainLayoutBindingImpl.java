/*
 * Binds the main layout, which has no bound data: the fragment container, action button and bottom
 * toolbar are found by id, the coordinator layout is the tagged root in slot 0, and
 * executeBindings only clears the single dirty bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rentelix.android.todoapp.R;

public class MainLayoutBindingImpl extends MainLayoutBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        // No observables are registered, so field changes never mark this binding dirty.
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slots 1 to 3 hold the fragment container, action button and bottom toolbar.
        sparseIntArray.put(R.id.main_fragment_container, 1);
        sparseIntArray.put(R.id.main_action_btn, 2);
        sparseIntArray.put(R.id.main_bottom_toolbar, 3);
    }

    public MainLayoutBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private MainLayoutBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // The coordinator layout from slot 0 is the root and becomes the base class's
        // coordinatorLayout field.
        super(bindingComponent, view, 0, (FloatingActionButton) objArr[2], (BottomAppBar) objArr[3], (CoordinatorLayout) objArr[0], (FrameLayout) objArr[1]);
        this.mDirtyFlags = -1L;
        // Clearing its tag removes the layout's binding marker once the view is located.
        this.coordinatorLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 1 is the only dirty bit, cleared by the first executeBindings.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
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
