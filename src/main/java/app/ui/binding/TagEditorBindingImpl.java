/*
 * Binds the tag title both ways between the title edit and TagEditorViewModel.title, a
 * MutableLiveData<String>. executeBindings() copies the LiveData value into titleEdit whenever any
 * dirty bit is set, and on the initial-bind pass it installs titleWatcher. After that, each edit
 * is written back into the same LiveData. That write comes back through onFieldChange() as bit 0,
 * so typing "Work" causes one more rebind. The rebind passes "Work" to setText(), and the adapter
 * skips the update because the text is the same, which keeps the cursor in place and stops the
 * loop.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.colorpicker.ColorPickerPalette;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rentelix.android.todoapp.R;
import com.rentelix.android.todoapp.feature.tags.editor.TagEditorViewModel;

public class TagEditorBindingImpl extends TagEditorBinding {

    // bit 0: title changed, bit 1: view model set, bit 2: initial bind
    public long sDirtyFlags = -1L;


    /**
     * Slots 2 to 8 hold the views that have ids only. Slot 0 (the root) and slot 1 (the title
     * edit) are located through layout tags, which the constructor clears afterwards.
     */
    public static final SparseIntArray idToIndex = new SparseIntArray();

    static {
        idToIndex.put(R.id.tag_editor_appbar, 2);
        idToIndex.put(R.id.tag_editor_toolbar, 3);
        idToIndex.put(R.id.tag_editor_scroll, 4);
        idToIndex.put(R.id.tag_editor_guideline_start, 5);
        idToIndex.put(R.id.tag_editor_guideline_end, 6);
        idToIndex.put(R.id.tag_editor_title_edit_layout, 7);
        idToIndex.put(R.id.tag_editor_color_palette, 8);
    }

    public final CoordinatorLayout root;

    /**
     * The 9 passed to mapBindings() covers slots 0 to 8 as cast in the private constructor.
     */
    public TagEditorBindingImpl(DataBindingComponent bindings, View root) {
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 9, null, idToIndex));
    }

    private TagEditorBindingImpl(
            DataBindingComponent component,
            View root,
            Object[] bindings
    ) {
        // The 1 passed here reserves one observable field, the title LiveData that
        // executeBindings() registers as id 0.
        super(
                component,
                root,
                1,
                (AppBarLayout) bindings[2],
                (ColorPickerPalette) bindings[8],
                (Guideline) bindings[6],
                (Guideline) bindings[5],
                (NestedScrollView) bindings[4],
                (TextInputEditText) bindings[1],
                (TextInputLayout) bindings[7],
                (Toolbar) bindings[3]
        );


        CoordinatorLayout root2 = ((CoordinatorLayout) bindings[0]);
        root2.setTag(null);
        this.titleEdit.setTag(null);
        root.setTag(R.id.dataBinding, this);
        this.root = root2;

        // Setting only bit 2 makes the first pass both fill the text and install the watcher.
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

    /**
     * Field id 0 is the title LiveData. Any other id returns false and requests no rebind.
     */
    @Override
    public boolean onFieldChange(
            int sFieldId,
            Object sField,
            int fieldChangeFlags
    ) {
        switch (sFieldId) {
            case 0:
                return onChangeViewModelTitle((MutableLiveData) sField, fieldChangeFlags);
            default:
                return false;
        }
    }

    /**
     * Only a change flag of 0 marks bit 0 and returns true, which schedules a rebind. Other flags
     * are ignored.
     */
    private boolean onChangeViewModelTitle(
            MutableLiveData viewModelTitle,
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
     * Sets bit 1 so that the next pass reads title from the new view model and moves the field-0
     * observer to it. With null, the observer is dropped and the edit gets a null text.
     */
    @Override
    public void setViewModel(TagEditorViewModel viewModel) {
        this.sViewModel = viewModel;
        synchronized (this) {
            sDirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(4);

        requestRebind();
    }

    /**
     * The dirty bits are read and zeroed under the lock, so updates that arrive during the pass
     * start a new rebind. A null view model or a null title value passes null to setText().
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;

        synchronized (this) {
            dirtyFlags = sDirtyFlags;

            sDirtyFlags = 0L;
        }

        String viewModelTitle2 = null;

        TagEditorViewModel viewModel = sViewModel;
        LiveData<String> viewModelTitle = null;

        long dirtyFlags2 = dirtyFlags & 0x7L;

        if (dirtyFlags2 != 0) {

            if (viewModel != null) {
                viewModelTitle = viewModel.title;
            }
            updateLiveDataRegistration(0, viewModelTitle);


            if (viewModelTitle != null) {

                viewModelTitle2 = viewModelTitle.getValue();
            }
        }

        if (dirtyFlags2 != 0) {
            TextViewBindingAdapter.setText(titleEdit, viewModelTitle2);
        }

        if ((dirtyFlags & 0x4L) != 0) {
            // This runs after setText() in the same first pass, so filling the initial text never
            // reaches titleWatcher and is not written back into the view model.
            TextViewBindingAdapter.setTextWatcher(titleEdit, null, null, null, titleWatcher);
        }
    }

    // writes edited text back into the view model
    public InverseBindingListener titleWatcher = new InverseBindingListener() {
        // Reads the current text as a String and stores it in title. If the view model or its
        // LiveData is null, the edit is not written back.
        @Override
        public void onChange() {
            String titleEditTextVal = TextViewBindingAdapter.getTextString(titleEdit);
            TagEditorViewModel viewModelNeedsUpdate = sViewModel;
            if (viewModelNeedsUpdate != null) {
                MutableLiveData<String> liveData = viewModelNeedsUpdate.title;
                if (liveData != null) {
                    (liveData).setValue(titleEditTextVal);
                }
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
