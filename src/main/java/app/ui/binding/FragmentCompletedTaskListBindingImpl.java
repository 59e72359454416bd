/*
 * Shows either the task RecyclerView or a LinearLayout depending on the view model's
 * isEmptyLiveData value. That LiveData is observed under field id 0: a change sets dirty bit 1
 * through onFieldChange, and executeBindings recomputes both visibilities whenever bit 1, 2 (new
 * view model) or 4 (initial bind) is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.rentelix.android.todoapp.R;
import com.rentelix.android.todoapp.feature.task.completed.CompletedTaskListViewModel;

public class FragmentCompletedTaskListBindingImpl extends FragmentCompletedTaskListBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final CoordinatorLayout mboundView0;
    /**
     * LinearLayout from slot 1, whose visibility is always the inverse of the task list's.
     */
    public final LinearLayout mboundView1;

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Only field id 0, the isEmptyLiveData registration, is observed; any other id reports no
        // change.
        if (i != 0) {
            return false;
        }
        return onChangeViewModelIsEmptyLiveData((MutableLiveData) obj, i2);
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The app bar is found by this id and placed in slot 3 of the mapped array.
        sparseIntArray.put(R.id.completed_task_list_appbar, 3);
    }

    public FragmentCompletedTaskListBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Four slots: the root, the LinearLayout, the RecyclerView and the app bar.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, sViewsWithIds));
    }

    private FragmentCompletedTaskListBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // 1 is the number of observed LiveData fields, matching field id 0.
        super(bindingComponent, view, 1, (AppBarLayout) objArr[3], (RecyclerView) objArr[2]);
        this.mDirtyFlags = -1L;
        this.taskList.setTag(null);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) objArr[0];
        this.mboundView0 = coordinatorLayout;
        coordinatorLayout.setTag(null);
        LinearLayout linearLayout = (LinearLayout) objArr[1];
        this.mboundView1 = linearLayout;
        linearLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 4 is the initial-bind bit and lies inside mask 7, so the first rebind sets both
            // visibilities.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CompletedTaskListViewModel completedTaskListViewModel = this.viewModel;
        int i = 0;
        // Mask 7 is bits 1, 2 and 4: isEmptyLiveData changed, view model replaced, or initial
        // bind.
        long j2 = j & 7;
        int i1;
        if (j2 != 0) {
            LiveData isEmptyLiveData;
            if (completedTaskListViewModel != null) {
                isEmptyLiveData = completedTaskListViewModel.isEmptyLiveData;
            } else {
                isEmptyLiveData = null;
            }
            // Registers the observer for field id 0; with a null view model the registration is
            // dropped and the flag reads false.
            updateLiveDataRegistration(0, isEmptyLiveData);
            boolean z = ViewDataBinding.safeUnbox(isEmptyLiveData != null ? (Boolean) isEmptyLiveData.getValue() : null);
            if (j2 != 0) {
                long j3;
                if (z) {
                    j |= 16;
                    j3 = 64;
                } else {
                    j |= 8;
                    j3 = 32;
                }
                j |= j3;
            }
            // The empty view replaces the list while there are no tasks
            i1 = z ? 0 : 8;
            // Example: empty true gives the RecyclerView 8 (GONE) and the LinearLayout 0
            // (VISIBLE); false or null gives the reverse.
            if (z) {
                i = 8;
            }
        } else {
            i1 = 0;
        }
        if ((7 & j) != 0) {
            this.taskList.setVisibility(i);
            this.mboundView1.setVisibility(i1);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // app.ui.binding.FragmentCompletedTaskListBinding
    public void setViewModel(CompletedTaskListViewModel completedTaskListViewModel) {
        this.viewModel = completedTaskListViewModel;
        synchronized (this) {
            // Bit 2 lies inside mask 7, so a new model re-registers the observer and recomputes
            // both visibilities.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    private boolean onChangeViewModelIsEmptyLiveData(MutableLiveData mutableLiveData, int i) {
        // Only field id 0 sets bit 1 and returns true, so ViewDataBinding schedules a rebind.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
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
            // Bit 4 is the initial-bind bit inside mask 7.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }
}
