/*
 * Shows the task list's loading and empty states from two LiveData<Boolean> values of
 * TaskListViewModel: emptyState and loading. emptyState switches between the empty-state container
 * and the recycler, and loading shows or hides the progress bar. Each value has its own dirty bit
 * and observer id, so a change to one recomputes only its own views. A new view model (bit 2) or a
 * full invalidation (bit 3) recomputes both. executeBindings() takes and clears the bits under the
 * object lock, the same lock used by the setters and the LiveData callbacks.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.rentelix.android.todoapp.R;
import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel;

public class TaskListBindingImpl extends TaskListBinding {

    // bit 0: empty state changed, bit 1: loading changed, bit 2: view model set, bit 3: initial bind
    public long sDirtyFlags = -1L;

    /**
     * Slots 4 to 6 are the empty-state title, description and button. Slots 0 to 3 (root, progress
     * bar, empty container, recycler) are located through layout tags.
     */
    public static final SparseIntArray idToIndex = new SparseIntArray();

    static {
        idToIndex.put(R.id.task_list_empty_list_title, 4);
        idToIndex.put(R.id.task_list_empty_list_description, 5);
        idToIndex.put(R.id.task_list_empty_list_btn, 6);
    }

    public final CoordinatorLayout root;
    public final LinearLayout emptyContainer;

    public TaskListBindingImpl(DataBindingComponent bindings, View root) {
        // The 7 covers slots 0 to 6 as cast in the private constructor.
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 7, null, idToIndex));
    }

    private TaskListBindingImpl(
            DataBindingComponent component,
            View root,
            Object[] bindings
    ) {
        // The 2 passed here reserves two observable fields, ids 0 and 1, for emptyState and
        // loading.
        super(
                component,
                root,
                2,
                (Button) bindings[6],
                (TextView) bindings[5],
                (TextView) bindings[4],
                (ProgressBar) bindings[1],
                (RecyclerView) bindings[3]
        );


        CoordinatorLayout root2 = ((CoordinatorLayout) bindings[0]);
        root2.setTag(null);

        LinearLayout emptyContainer2 = ((LinearLayout) bindings[2]);
        emptyContainer2.setTag(null);

        ProgressBar progressBar2 = ((ProgressBar) bindings[1]);
        progressBar2.setTag(null);

        this.taskRecycler.setTag(null);

        root.setTag(R.id.dataBinding, this);
        this.root = root2;
        this.emptyContainer = emptyContainer2;

        // The first pass runs with bit 3 alone, which falls inside both the 0xd and 0xe masks, so
        // every view gets a value.
        synchronized (this) {
            sDirtyFlags = 0x8L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return sDirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(
            int sFieldId,
            Object sField,
            int fieldChangeFlags
    ) {
        // Field ids match the updateLiveDataRegistration calls in executeBindings(): 0 is
        // emptyState and 1 is loading. Any other id returns false.
        switch (sFieldId) {
            case 0:
                return onChangeViewModelEmptyState(
                        (MutableLiveData) sField,
                        fieldChangeFlags
                );
            case 1:
                return onChangeViewModelLoading(
                        (MutableLiveData) sField,
                        fieldChangeFlags
                );
            default:
                return false;
        }
    }

    /**
     * Only a change flag of 0 sets bit 0 and returns true, so the next pass redoes the empty-state
     * views. Other flags are ignored.
     */
    private boolean onChangeViewModelEmptyState(
            MutableLiveData viewModelEmptyState,
            int fieldChangeFlags
    ) {
        switch (fieldChangeFlags) {
            case 0: {
                synchronized (this) {
                    sDirtyFlags |= 0x1L;
                }

                return true;

            }
        }
        return false;
    }

    /**
     * Only a change flag of 0 sets bit 1, so the next pass redoes only the progress bar. Other
     * flags return false.
     */
    private boolean onChangeViewModelLoading(
            MutableLiveData viewModelLoading,
            int fieldChangeFlags
    ) {
        switch (fieldChangeFlags) {
            case 0: {
                synchronized (this) {
                    sDirtyFlags |= 0x2L;
                }

                return true;

            }
        }
        return false;
    }

    /**
     * Sets bit 2, which falls inside both masks, so the next pass reads both LiveData values from
     * the new view model and moves both observers to it. With null, both observers are dropped and
     * both values unbox to false.
     */
    @Override
    public void setViewModel(TaskListViewModel viewModel) {
        this.sViewModel = viewModel;
        synchronized (this) {
            sDirtyFlags |= 0x4L;
        }

        notifyPropertyChanged(4);

        requestRebind();
    }

    /**
     * Mask 0xd is bits 0, 2 and 3, and mask 0xe is bits 1, 2 and 3. For example, a loading change
     * (bit 1) gives 0x2 & 0xd = 0, so emptyState is neither re-read nor re-registered and only the
     * progress bar is set. When there is no view model, safeUnbox() makes both values false, so
     * the container is GONE, the recycler is VISIBLE and the progress bar is GONE.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;

        synchronized (this) {
            dirtyFlags = sDirtyFlags;

            sDirtyFlags = 0L;
        }

        Boolean viewModelEmptyState2 = null;
        Boolean viewModelLoading2 = null;
        int emptyContainerVis2 = 0;
        TaskListViewModel viewModel = sViewModel;
        int taskRecyclerVis2 = 0;
        boolean viewModelEmptyState = false;
        boolean viewModelLoading = false;
        LiveData<Boolean> viewModelLoading2a = null;
        LiveData<Boolean> viewModelEmptyState2a = null;
        int progBarVis2 = 0;

        long dirtyFlags2 = dirtyFlags & 0xfL;

        if (dirtyFlags2 != 0) {


            if ((dirtyFlags & 0xdL) != 0) {


                if (viewModel != null) {
                    viewModelEmptyState2a = viewModel.emptyState;
                }
                updateLiveDataRegistration(0, viewModelEmptyState2a);


                if (viewModelEmptyState2a != null) {

                    viewModelEmptyState2 = viewModelEmptyState2a.getValue();
                }
                viewModelEmptyState = ViewDataBinding.safeUnbox(viewModelEmptyState2);
                if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModelEmptyState) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    }
                }
                // The container and the recycler always get opposite visibilities: a true
                // emptyState gives VISIBLE and GONE, and a false or null one gives GONE and
                // VISIBLE.
                emptyContainerVis2 = (viewModelEmptyState) ? View.VISIBLE : View.GONE;
                taskRecyclerVis2 = (viewModelEmptyState) ? View.GONE : View.VISIBLE;
            }

            if ((dirtyFlags & 0xeL) != 0) {


                if (viewModel != null) {
                    viewModelLoading2a = viewModel.loading;
                }
                updateLiveDataRegistration(1, viewModelLoading2a);


                if (viewModelLoading2a != null) {

                    viewModelLoading2 = viewModelLoading2a.getValue();
                }
                viewModelLoading = ViewDataBinding.safeUnbox(viewModelLoading2);
                if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModelLoading) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                progBarVis2 = (viewModelLoading) ? View.VISIBLE : View.GONE;
            }
        }
        // Views are written only for the masks that were recomputed. A pass that skipped a group
        // leaves those views as they were, instead of resetting them to the default 0 (VISIBLE).
        if ((dirtyFlags & 0xdL) != 0) {

            this.emptyContainer.setVisibility(emptyContainerVis2);
            this.taskRecycler.setVisibility(taskRecyclerVis2);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.progressBar.setVisibility(progBarVis2);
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
            this.sDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
