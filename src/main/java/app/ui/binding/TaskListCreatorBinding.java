/*
 * Defines the base binding type for the task-list creator screen. It keeps only the name edit as a
 * field, and setViewModel() is implemented by a subclass that also fills sViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rentelix.android.todoapp.feature.ads.AdsBannerView;
import com.rentelix.android.todoapp.feature.task.list.creator.TaskListCreatorViewModel;

public abstract class TaskListCreatorBinding extends ViewDataBinding {


    public final TextInputEditText nameEdit;

    public TaskListCreatorViewModel sViewModel;


    /**
     * The ads banner, input layout and screen hint are accepted but not stored. sLocalFieldId goes
     * straight to ViewDataBinding as the number of observable fields.
     */
    public TaskListCreatorBinding(Object component,
                                  View root,
                                  int sLocalFieldId,
                                  AdsBannerView taskListAds,
                                  TextInputEditText nameEdit,
                                  TextInputLayout ledit,
                                  TextView screenHint) {
        super(component, root, sLocalFieldId);
        this.nameEdit = nameEdit;
    }


    public abstract void setViewModel(TaskListCreatorViewModel viewmodel);


}
