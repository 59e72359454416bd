/*
 * Abstract binding for the completed task list screen, holding the task RecyclerView and the view
 * model; a subclass passes in the inflated views and implements setViewModel.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.rentelix.android.todoapp.feature.task.completed.CompletedTaskListViewModel;

public abstract class FragmentCompletedTaskListBinding extends ViewDataBinding {
    public final RecyclerView taskList;
    public CompletedTaskListViewModel viewModel;

    public abstract void setViewModel(CompletedTaskListViewModel completedTaskListViewModel);

    public FragmentCompletedTaskListBinding(Object obj, View view, int i, AppBarLayout appBarLayout, RecyclerView recyclerView) {
        super(obj, view, i);
        this.taskList = recyclerView;
    }
}
