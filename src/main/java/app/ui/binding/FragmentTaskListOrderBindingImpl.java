/*
 * Binds the task list order layout: the app bar, toolbar and RecyclerView are found by id through
 * sViewsWithIds, and the root coordinator layout is the tagged view in slot 0. No LiveData is
 * observed and executeBindings only clears its dirty bit, so the bind changes no view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.rentelix.android.todoapp.R;
import com.rentelix.android.todoapp.feature.task.list.order.TaskListOrderViewModel;

public class FragmentTaskListOrderBindingImpl extends FragmentTaskListOrderBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final CoordinatorLayout rootContainer;

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        // No observables are registered, so nothing reports a field change.
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The views land in slots 1, 2 and 3, cast in that order in the private constructor.
        sparseIntArray.put(R.id.list_order_appbar, 1);
        sparseIntArray.put(R.id.list_order_toolbar, 2);
        sparseIntArray.put(R.id.list_order_recycler, 3);
    }

    public FragmentTaskListOrderBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private FragmentTaskListOrderBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // 0 observed fields; slot 0 is the root, kept as rootContainer.
        super(bindingComponent, view, 0, (AppBarLayout) objArr[1], (RecyclerView) objArr[3], (Toolbar) objArr[2]);
        this.mDirtyFlags = -1L;
        this.rootContainer = (CoordinatorLayout) objArr[0];
        this.rootContainer.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 2 marks the initial bind and keeps hasPendingBindings true until the first
            // executeBindings.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Nothing depends on data, so clearing the flags is the whole bind.
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // app.ui.binding.FragmentTaskListOrderBinding
    public void setViewModel(TaskListOrderViewModel taskListOrderViewModel) {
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
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
