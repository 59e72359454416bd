/*
 * Abstract binding for the backup info screen that holds the backup and restore buttons, the
 * description text, a progress bar and the view model they display. A subclass passes in the
 * inflated views and implements setViewModel to store the model and schedule a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.rentelix.android.todoapp.feature.backup.BackupInfoViewModel;

public abstract class FragmentBackupInfoBinding extends ViewDataBinding {
    public final Button backupButton;
    public final TextView descriptionText;
    public final ProgressBar progressBar;
    public final Button restoreButton;
    public BackupInfoViewModel viewModel;

    public abstract void setViewModel(BackupInfoViewModel backupInfoViewModel);

    /**
     * Of the views passed in, only the two buttons, the second text view and the progress bar are
     * kept as fields.
     */
    public FragmentBackupInfoBinding(Object obj, View view, int i, AppBarLayout appBarLayout, SwitchMaterial switchMaterial, Button button, TextView textView, View view2, TextView textView2, ProgressBar progressBar, TextView textView3, Button button2, ConstraintLayout constraintLayout, NestedScrollView nestedScrollView) {
        super(obj, view, i);
        this.backupButton = button;
        this.descriptionText = textView2;
        this.progressBar = progressBar;
        this.restoreButton = button2;
    }
}
