/*
 * Abstract binding for the task list order screen, built from an app bar, RecyclerView and toolbar
 * passed to the constructor, with setViewModel left to the subclass.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.rentelix.android.todoapp.feature.task.list.order.TaskListOrderViewModel;

public abstract class FragmentTaskListOrderBinding extends ViewDataBinding {
    public abstract void setViewModel(TaskListOrderViewModel taskListOrderViewModel);

    public FragmentTaskListOrderBinding(Object obj, View view, int i, AppBarLayout appBarLayout, RecyclerView recyclerView, Toolbar toolbar) {
        super(obj, view, i);
    }
}
