/*
 * Binds the name edit both ways to TaskListCreatorViewModel.messages, a MutableLiveData<String>.
 * executeBindings() copies the LiveData value into nameEdit whenever any dirty bit is set, and on
 * the initial-bind pass it installs nameWatcher, which writes each edit back into messages. That
 * write returns through onFieldChange() as bit 0 and causes one more pass. The pass hands the same
 * string to setText(), and the adapter leaves the view alone when the contents match.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rentelix.android.todoapp.R;
import com.rentelix.android.todoapp.feature.ads.AdsBannerView;
import com.rentelix.android.todoapp.feature.task.list.creator.TaskListCreatorViewModel;

public class TaskListCreatorBindingImpl extends TaskListCreatorBinding {


    // bit 0: name changed, bit 1: view model set, bit 2: initial bind
    public long sDirtyFlags = -1L;

    /**
     * Slots 2 to 4 are the screen hint, the input layout and the ads banner. Slot 0 (the root) and
     * slot 1 (the name edit) are located through layout tags.
     */
    public static final SparseIntArray idToIndex = new SparseIntArray();

    static {
        idToIndex.put(R.id.task_list_creator_screen_hint, 2);
        idToIndex.put(R.id.task_list_creator_name_edit_layout, 3);
        idToIndex.put(R.id.task_list_ads, 4);
    }

    public final ConstraintLayout root;

    public TaskListCreatorBindingImpl(DataBindingComponent bindings, View root) {
        // The 5 covers slots 0 to 4 as cast in the private constructor.
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 5, null, idToIndex));
    }

    private TaskListCreatorBindingImpl(
            DataBindingComponent component,
            View root,
            Object[] bindings
    ) {
        // The 1 passed here reserves field id 0, which executeBindings() uses for the messages
        // LiveData.
        super(
                component,
                root,
                1,
                (AdsBannerView) bindings[4],
                (TextInputEditText) bindings[1],
                (TextInputLayout) bindings[3],
                (TextView) bindings[2]
        );

        ConstraintLayout root2 = ((ConstraintLayout) bindings[0]);
        root2.setTag(null);

        this.nameEdit.setTag(null);

        root.setTag(R.id.dataBinding, this);
        this.root = root2;

        // Only bit 2 is set, so the first pass fills the text and also attaches nameWatcher.
        synchronized (this) {
            sDirtyFlags = 0x4L;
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
        // Field id 0 is messages. Any other id returns false and requests no rebind.
        switch (sFieldId) {
            case 0:
                return onChangeViewModelMessages((MutableLiveData) sField, fieldChangeFlags);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelMessages(
            MutableLiveData viewModelMessages,
            int fieldChangeFlags
    ) {
        // Only a change flag of 0 marks bit 0 and returns true, which schedules a rebind. Any
        // other flag is ignored.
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
     * Sets bit 1 so that the next pass reads messages from the new view model and moves the
     * field-0 observer to it. With null, the observer is dropped and the edit gets null text.
     */
    @Override
    public void setViewModel(TaskListCreatorViewModel viewModel) {
        this.sViewModel = viewModel;
        synchronized (this) {
            sDirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(4);

        requestRebind();
    }

    /**
     * Bits 0 to 2 all trigger re-reading messages and setting the text. Only bit 2 attaches the
     * watcher, which happens after the text is set, so the initial fill is never written back.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;

        synchronized (this) {
            dirtyFlags = sDirtyFlags;

            sDirtyFlags = 0L;
        }

        String viewModelMessages2 = null;

        TaskListCreatorViewModel viewModel = sViewModel;
        LiveData<String> viewModelMessages = null;

        long dirtyFlags2 = dirtyFlags & 0x7L;

        if (dirtyFlags2 != 0) {

            if (viewModel != null) {
                viewModelMessages = viewModel.messages;
            }
            updateLiveDataRegistration(0, viewModelMessages);


            if (viewModelMessages != null) {

                viewModelMessages2 = viewModelMessages.getValue();
            }
        }

        if (dirtyFlags2 != 0) {
            TextViewBindingAdapter.setText(this.nameEdit, viewModelMessages2);
        }

        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.nameEdit, null, null, null, nameWatcher);
        }
    }

    // writes edited text back into the view model
    public InverseBindingListener nameWatcher = new InverseBindingListener() {
        // Reads the edit's text as a String and stores it in messages. If the view model or its
        // LiveData is null, the edit is kept only in the view.
        @Override
        public void onChange() {
            String nameTextVal = TextViewBindingAdapter.getTextString(nameEdit);
            TaskListCreatorViewModel viewModelNeedsUpdate = sViewModel;
            if (viewModelNeedsUpdate != null) {
                MutableLiveData<String> liveData = viewModelNeedsUpdate.messages;
                if (liveData != null) (liveData).setValue(nameTextVal);
            }
        }
    };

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
            this.sDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
