/*
 * Defines the base binding type for the tag editor screen. Its constructor receives every view the
 * layout exposes but keeps only the title edit as a field. The sViewModel field is filled through
 * setViewModel(), which a concrete subclass implements.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.android.colorpicker.ColorPickerPalette;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rentelix.android.todoapp.feature.tags.editor.TagEditorViewModel;

public abstract class TagEditorBinding extends ViewDataBinding {


    public final TextInputEditText titleEdit;

    public TagEditorViewModel sViewModel;


    /**
     * sLocalFieldId is passed straight to ViewDataBinding as the number of observable fields. The
     * app bar, palette, guidelines, scroll view, title layout and toolbar are accepted here but
     * not stored.
     */
    public TagEditorBinding(Object component,
                            View root,
                            int sLocalFieldId,
                            AppBarLayout appbar,
                            ColorPickerPalette colorPalette,
                            Guideline guidelineEnd,
                            Guideline guidelineStart,
                            NestedScrollView scroll,
                            TextInputEditText titleEdit,
                            TextInputLayout titleEditLayout,
                            Toolbar toolbar) {
        super(component, root, sLocalFieldId);
        this.titleEdit = titleEdit;
    }


    public abstract void setViewModel(TagEditorViewModel viewmodel);


}
