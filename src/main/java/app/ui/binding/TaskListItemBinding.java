package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.tasklist.actions.TaskListItem;

import com.rentelix.android.todoapp.R;
import com.rentelix.android.todoapp.common.view.CategoryView;

import java.text.DateFormat;

import kotlin.jvm.functions.Function1;

/**
 * Binding of one task row (layout task_list_item). The row shows the item set through
 * setDetailsItem: its name, description, list name, reminder and priority colour. A tap on the
 * check box passes the task id to the primary item, a tap on the row to the secondary item.
 * Flag bits: 1 primary item set, 2 secondary item set, 4 details item set, 8 initial bind.
 */
public class TaskListItemBinding extends TaskItemBinding {
  /**
   * Maps view ids to slots of the view array built in the constructor. Slot 0 is the root. The
   * casts in the private constructor must use the same numbers.
   */
  public static final SparseIntArray sViewsWithIds;
  public long mDirtyFlags;
  public final FrameLayout mboundView0;
  public final View priorityMarker;

  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    sViewsWithIds = sparseIntArray;
    sparseIntArray.put(R.id.item_task_preview_check, 1);
    sparseIntArray.put(R.id.item_task_preview_container, 2);
    sparseIntArray.put(R.id.item_task_preview_description, 3);
    sparseIntArray.put(R.id.item_task_preview_guideline_bottom, 4);
    sparseIntArray.put(R.id.item_task_preview_guideline_end, 5);
    sparseIntArray.put(R.id.item_task_preview_guideline_start, 6);
    sparseIntArray.put(R.id.item_task_preview_guideline_top, 7);
    sparseIntArray.put(R.id.item_task_preview_labels, 8);
    sparseIntArray.put(R.id.item_task_preview_list_name, 9);
    sparseIntArray.put(R.id.item_task_preview_priority, 10);
    sparseIntArray.put(R.id.item_task_preview_reminder, 11);
    sparseIntArray.put(R.id.item_task_preview_tags, 12);
    sparseIntArray.put(R.id.item_task_preview_title, 13);
  }

  public TaskListItemBinding(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, null, sViewsWithIds));
  }

  private TaskListItemBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
    // The views follow their ids in alphabetical order, as TaskItemBinding's constructor takes them.
    super(bindingComponent, view, 0, (Guideline) objArr[4], (Guideline) objArr[5], (Guideline) objArr[6],
        (Guideline) objArr[7], (CheckBox) objArr[1], (ConstraintLayout) objArr[2], (TextView) objArr[3],
        (LinearLayout) objArr[8], (TextView) objArr[9], (View) objArr[10], (TextView) objArr[11],
        (CategoryView) objArr[12], (TextView) objArr[13]);
    this.mboundView0 = (FrameLayout) objArr[0];
    this.mboundView0.setTag(null);
    this.priorityMarker = (View) objArr[10];
    view.setTag(R.id.dataBinding, this);
    this.doneCheckBox.setOnClickListener(new RowClickListener(this, true));
    this.itemLayout.setOnClickListener(new RowClickListener(this, false));
    synchronized (this) {
      this.mDirtyFlags = 8L;
    }
    requestRebind();
  }

  /**
   * This layout observes no fields, so no change can mark it dirty.
   */
  @Override // androidx.databinding.ViewDataBinding
  public boolean onFieldChange(int i, Object obj, int i2) {
    return false;
  }

  /**
   * The items are set through their typed setters only.
   */
  @Override // androidx.databinding.ViewDataBinding
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override // androidx.databinding.ViewDataBinding
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override // androidx.databinding.ViewDataBinding
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.mDirtyFlags != 0;
    }
  }

  @Override // app.ui.binding.TaskItemBinding
  public void setPrimaryItem(Function1 primaryItem) {
    this.primaryLabels = primaryItem;
    synchronized (this) {
      this.mDirtyFlags |= 1;
    }
  }

  @Override // app.ui.binding.TaskItemBinding
  public void setSecondaryItem(Function1 secondaryItem) {
    this.secondaryLabels = secondaryItem;
    synchronized (this) {
      this.mDirtyFlags |= 2;
    }
  }

  @Override // app.ui.binding.TaskItemBinding
  public void setDetailsItem(TaskListItem detailsItem) {
    this.detailsBinding = detailsItem;
    synchronized (this) {
      this.mDirtyFlags |= 4;
    }
    requestRebind();
  }

  /**
   * Only a new details item (bits 4 and 8) changes what the row shows; the click items are read
   * when a tap happens.
   */
  @Override // androidx.databinding.ViewDataBinding
  public void executeBindings() {
    long j;
    synchronized (this) {
      j = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    TaskListItem item = this.detailsBinding;
    if ((j & 12) == 0 || item == null) {
      return;
    }
    this.itemTaskPreviewTitle.setText(item.getName());
    this.doneCheckBox.setChecked(item.isCompleted());
    this.doneCheckBox.setVisibility(item.isCompleteCheckVisible() ? View.VISIBLE : View.INVISIBLE);

    String description = item.getDescription();
    this.titleView.setText(description);
    this.titleView.setVisibility(description == null || description.trim().isEmpty() ? View.GONE : View.VISIBLE);

    String listName = item.getTaskListName();
    this.itemTaskPreviewListName.setText(listName);
    this.itemTaskPreviewListName.setVisibility(listName == null ? View.GONE : View.VISIBLE);

    if (item.getReminderDate() != null) {
      this.dateView.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
          .format(item.getReminderDate()));
      Integer icon = item.getReminderIcon();
      this.dateView.setCompoundDrawablesWithIntrinsicBounds(icon != null ? icon : 0, 0, 0, 0);
      this.dateView.setVisibility(View.VISIBLE);
    } else {
      this.dateView.setText(null);
      this.dateView.setVisibility(View.GONE);
    }

    Integer priorityColor = item.getPriorityColor();
    if (priorityColor != null) {
      this.priorityMarker.setBackgroundColor(ContextCompat.getColor(this.priorityMarker.getContext(), priorityColor));
      this.priorityMarker.setVisibility(View.VISIBLE);
    } else {
      this.priorityMarker.setBackground(null);
      this.priorityMarker.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Passes the row's task id to the primary item (check box) or the secondary item (row).
   */
  private static final class RowClickListener implements View.OnClickListener {
    private final TaskListItemBinding binding;
    private final boolean primary;

    RowClickListener(TaskListItemBinding binding, boolean primary) {
      this.binding = binding;
      this.primary = primary;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View view) {
      TaskListItem item = binding.detailsBinding;
      Function1 callback = primary ? binding.primaryLabels : binding.secondaryLabels;
      if (item != null && callback != null) {
        callback.invoke(item.getId());
      }
    }
  }
}
