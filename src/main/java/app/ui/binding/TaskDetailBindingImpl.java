/*
 * Binds the task detail layout to TaskDetailViewModel in both directions. LiveData values drive
 * text, visibility and enabled state, while typed text and clicks flow back into the view model. A
 * change to an observed LiveData sets its bit through onFieldChange, and requestRebind later runs
 * executeBindings, which recomputes only the sections whose masks overlap the pending bits and
 * then writes those views. Several visibilities join two values, such as a value being present and
 * the screen not loading, and the second value is re-read when the first one's branch needs it.
 * Clicks pass through ClickListener objects to handleClick, which reads the view model at call
 * time, so nothing happens until setViewModel has supplied one.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.rentelix.android.todoapp.R;
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryWeek;
import com.rentelix.android.todoapp.feature.task.data.repeat.Repeat;
import com.rentelix.android.todoapp.feature.task.detail.TaskDetailViewModel;

import app.ui.strings.StringResourceTextKt;
import app.task.detail.ReminderUiModel;
import app.task.detail.SubTaskListItem;
import app.ui.click.ClickListener;
import app.ui.strings.AppExtensionsKt;
import app.ui.strings.StringResource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Binding for the task detail screen. It observes fourteen LiveData fields of TaskDetailViewModel
 * and tracks pending work in dirtyFlags. Bits 0x1 to 0x2000 stand for those fields, 0x4000 for a
 * new view model and 0x8000 for the first bind. Higher bits are set only in executeBindings and
 * record which branch each section took. Clicks arrive in handleClick with the id given to each
 * ClickListener.
 */
public class TaskDetailBindingImpl extends TaskDetailBinding implements ClickListener.ClickHandler
{
    /**
     * Maps the layout ids of views that carry no binding expression to fixed slots 22 to 35 of the
     * array that mapBindings fills; slots 0 to 21 hold the bound views. The size 36 passed to
     * mapBindings must stay one above the largest slot used here.
     */
    public static final SparseIntArray VIEW_INDEX_MAP = new SparseIntArray();

    /**
     * Bound view held by this class rather than the superclass, taken from slot 20. It is the only
     * view wired to listener id 9, and its visibility needs both a repeat value and a screen that
     * is not loading.
     */
    public final ImageButton clearRepeatButton;

    /**
     * Each listener below wraps this binding with a fixed id, so every click reaches handleClick,
     * whose switch picks the action by that id. They are built once in the constructor and set on
     * views only in the first-bind block of executeBindings, so invalidateAll sets the same
     * instances again.
     */
    public final View.OnClickListener addSubTaskListener;
    public final View.OnClickListener clearDateListener;
    public final View.OnClickListener clearIndexListener;
    public final View.OnClickListener clearRepeatListener;
    public final View.OnClickListener dateSetListener;
    public final View.OnClickListener deadlineSetListener;
    public final View.OnClickListener reminderSetListener;
    public final View.OnClickListener repeatToggleListener;
    public final View.OnClickListener showDialogListener;
    /**
     * Root of the layout, held in slot 0 of the mapped views; no expression writes to it.
     */
    public final CoordinatorLayout mboundView0;
    /**
     * Outside executeBindings' local copy, every read and write of these bits happens inside
     * synchronized(this). The initial all-ones value is replaced by the first-bind bit alone
     * before the constructor ends.
     */
    public long dirtyFlags = -1L;
    /**
     * Two-way binding for the description: copies the edit's current text into
     * viewModel.description. It does nothing while the view model or its description LiveData is
     * null. It is attached only in the first-bind block of executeBindings().
     */
    public InverseBindingListener descriptionTextListener = new InverseBindingListener()
    {
        @Override
        public void onChange()
        {
            final String textValue =
                TextViewBindingAdapter.getTextString(TaskDetailBindingImpl.this.descriptionEdit);

            // The view model is read when the text changes, not when the listener is created, so a
            // later setViewModel redirects edits without the watcher being replaced.
            final TaskDetailViewModel viewModel = TaskDetailBindingImpl.this.viewModel;
            if((viewModel != null ? 1 : 0) != 0)
            {
                final MutableLiveData<String> description = viewModel.description;
                if((description == null ? 0 : 1) != 0)
                    description.setValue(textValue);
            }
        }
    };
    /**
     * Two-way binding for the title, built the same way as descriptionTextListener: the text of
     * titleEdit goes into viewModel.title when both are non-null. It is attached to titleEdit only
     * in the first-bind block of executeBindings.
     */
    public InverseBindingListener titleTextListener = new InverseBindingListener()
    {
        @Override
        public void onChange()
        {
            final String textValue =
                TextViewBindingAdapter.getTextString(TaskDetailBindingImpl.this.titleEdit);

            final TaskDetailViewModel viewModel = TaskDetailBindingImpl.this.viewModel;
            if((viewModel != null ? 1 : 0) != 0)
            {
                final MutableLiveData<String> title = viewModel.title;
                if((title == null ? 0 : 1) != 0)
                    title.setValue(textValue);
            }

        }
    };

    /**
     * Runs once when the class loads, and every instance shares the same map.
     */
    static
    {
        VIEW_INDEX_MAP.put(R.id.task_detail_appbar, 22);
        VIEW_INDEX_MAP.put(R.id.task_detail_toolbar, 23);
        VIEW_INDEX_MAP.put(R.id.task_detail_scroll, 24);
        VIEW_INDEX_MAP.put(R.id.task_detail_root_constraint, 25);
        VIEW_INDEX_MAP.put(R.id.task_detail_guideline_start, 26);
        VIEW_INDEX_MAP.put(R.id.task_detail_guideline_end, 27);
        VIEW_INDEX_MAP.put(R.id.task_detail_priority_fire, 28);
        VIEW_INDEX_MAP.put(R.id.task_detail_priority_high, 29);
        VIEW_INDEX_MAP.put(R.id.task_detail_priority_middle, 30);
        VIEW_INDEX_MAP.put(R.id.task_detail_priority_low, 31);
        VIEW_INDEX_MAP.put(R.id.task_detail_add_sub_task_btn_icon, 32);
        VIEW_INDEX_MAP.put(R.id.task_detail_add_sub_task_btn_text, 33);
        VIEW_INDEX_MAP.put(R.id.task_detail_description_hint, 34);
        VIEW_INDEX_MAP.put(R.id.task_detail_tags, 35);
    }

    /**
     * The inflated root must contain all 36 mapped views. mapBindings fills the array from the
     * layout's binding tags and from VIEW_INDEX_MAP before the private constructor casts each
     * slot.
     */
    public TaskDetailBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 36, null, VIEW_INDEX_MAP));
    }

    // Views are mapped once and handed to the superclass constructor
    private TaskDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // The 14 matches the field ids 0 to 13 that onFieldChange handles. Each cast's slot must
        // match the view's position in the layout and the superclass parameter order; a mismatch
        // fails with a ClassCastException here.
        super(bindingComponent, root, 14,
                (ConstraintLayout) bindings[7],
                (ImageView) bindings[32],
                (TextView) bindings[33],
                (AppBarLayout) bindings[22],
                (TextInputEditText) bindings[9],
                (TextView) bindings[34],
                (ImageView) bindings[8],
                (ImageButton) bindings[15],
                (Guideline) bindings[27],
                (Guideline) bindings[26],
                (TextView) bindings[4],
                (ImageButton) bindings[1],
                (Button) bindings[28],
                (MaterialButtonToggleGroup) bindings[3],
                (Button) bindings[29],
                (ImageView) bindings[2],
                (Button) bindings[31],
                (Button) bindings[30],
                (ConstraintLayout) bindings[10],
                (Button) bindings[13],
                (ImageView) bindings[11],
                (TextView) bindings[12],
                (Button) bindings[14],
                (ConstraintLayout) bindings[16],
                (ImageView) bindings[17],
                (TextView) bindings[18],
                (TextView) bindings[19],
                (ConstraintLayout) bindings[25],
                (NestedScrollView) bindings[24],
                (TextView) bindings[21],
                (RecyclerView) bindings[6],
                (ChipGroup) bindings[35],
                (TextInputEditText) bindings[5],
                (Toolbar) bindings[23]);
        // Slot 0 is the root coordinator and slot 20 the clear-repeat button. Neither is passed to
        // the superclass, so both are stored here.
        mboundView0 = (CoordinatorLayout) bindings[0];
        mboundView0.setTag(null);
        this.clearRepeatButton = ((ImageButton) bindings[20]);
        this.clearRepeatButton.setTag(null);
        // The tags on the bound views were needed only while mapBindings located them, and each is
        // reset to null here.
        this.addSubTaskButton.setTag(null);
        this.descriptionEdit.setTag(null);
        this.descriptionIcon.setTag(null);
        this.clearDateButton.setTag(null);
        this.listNameView.setTag(null);
        this.clearIndexButton.setTag(null);
        this.priorityGroup.setTag(null);
        this.priorityIcon.setTag(null);
        this.dateContainer.setTag(null);
        this.reminderButton.setTag(null);
        this.dateIcon.setTag(null);
        this.dateHint.setTag(null);
        this.deadlineButton.setTag(null);
        this.repeatContainer.setTag(null);
        this.repeatIcon.setTag(null);
        this.repeatLabel.setTag(null);
        this.weekDaysText.setTag(null);
        this.footerText.setTag(null);
        this.subTaskList.setTag(null);
        this.titleEdit.setTag(null);
        // Stores this binding on the root under R.id.dataBinding, which is where the data binding
        // library looks for the binding of a view.
        root.setTag(R.id.dataBinding, this);
        // Ids 1 to 9 each match one case of handleClick. Changing an id here without changing the
        // switch sends the click to a different action, or to the default case, which ignores it.
        this.clearIndexListener = new ClickListener(this, 1);
        this.repeatToggleListener = new ClickListener(this, 8);
        this.clearDateListener = new ClickListener(this, 7);
        this.deadlineSetListener = new ClickListener(this, 6);
        this.reminderSetListener = new ClickListener(this, 5);
        this.dateSetListener = new ClickListener(this, 4);
        this.addSubTaskListener = new ClickListener(this, 3);
        this.clearRepeatListener = new ClickListener(this, 9);
        this.showDialogListener = new ClickListener(this, 2);


        synchronized(this)
        {
            // Only the first-bind bit is set. Every mask in executeBindings has 0x8000, so the
            // first pass computes and applies every view. The listener block runs only under this
            // bit.
            this.dirtyFlags = 0x8000L;
        }
        // Schedules the first executeBindings instead of running it inline, so the views are
        // filled after construction.
        requestRebind();
    }

    /**
     * Each case reads this.viewModel again and does nothing when it is null, so clicks before
     * setViewModel are dropped. The cases set a LiveData or field, post an event value, or call a
     * view model method. None of them writes a view; views change only after the affected LiveData
     * triggers a rebind.
     */
    @Override
    public final void handleClick(int id, View view)
    {
        TaskDetailViewModel viewModel;
        switch(id)
        {
            case 1:
                viewModel = this.viewModel;
                if((viewModel != null ? 1 : 0) != 0)
                {
                    // Setting index to null makes hasIndex 0 in the next pass, which hides the
                    // clear-index button through mask 0xe004. For example, with index 3 and an
                    // editable screen the button was VISIBLE before the click and is GONE after
                    // it.
                    viewModel.index.setValue(null);
                }
                break;
            case 2:
                viewModel = this.viewModel;
                if((viewModel != null ? 1 : 0) != 0)
                {
                    // The value carries no data; only the act of setting it matters to observers
                    // of showDialogEvent.
                    viewModel.showDialogEvent.setValue(Unit.INSTANCE);
                }
                break;
            case 3:
                viewModel = this.viewModel;
                if((viewModel != null ? 1 : 0) != 0)
                {
                    List subTaskListToSave = viewModel.subTaskListToSave;
                    // subTaskListToSave is a Kotlin lateinit property. If it was never assigned,
                    // this call throws UninitializedPropertyAccessException and no item is added.
                    if(subTaskListToSave == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("subTaskListToSave");
                        throw null;
                    }

                    // Builds a new list instead of mutating the stored one, so observers of
                    // subTasks receive a different instance from the one they already hold. The
                    // new item gets a fresh id, empty text and the two flags false and false.
                    ArrayList newSubTasks = new ArrayList<>(subTaskListToSave);
                    newSubTasks.add(new SubTaskListItem(AppExtensionsKt.generateUuid(), "", false, false));
                    viewModel.subTaskListToSave = newSubTasks;
                    // subTaskListToSave is replaced before subTasks is set, so an observer that
                    // reads subTaskListToSave during the setValue callback already sees the list
                    // with the new item.
                    viewModel.subTasks.setValue(newSubTasks);
                }
                break;
            // Cases 4, 5 and 6 build the same picker model from viewModel.date and differ only in
            // which event LiveData receives it. All three pickers start from the task's date
            // value.
            case 4:
                viewModel = this.viewModel;
                if((viewModel != null ? 1 : 0) != 0)
                {
                    Date date = viewModel.date.getValue();
                    // A null date falls back to new Date(), the current time, so the picker always
                    // opens on a concrete moment.
                    List<Integer> dateParts = AppExtensionsKt.getDateParts(date == null ? new Date() : date);
                    // The first five entries of the list go to the constructor in order. A list
                    // shorter than five throws IndexOutOfBoundsException before any event is
                    // posted.
                    ReminderUiModel reminderUiModel = new ReminderUiModel(
                            ((Number) dateParts.get(0)).intValue(),
                            ((Number) dateParts.get(1)).intValue(),
                            ((Number) dateParts.get(2)).intValue(),
                            ((Number) dateParts.get(3)).intValue(),
                            ((Number) dateParts.get(4)).intValue());
                    viewModel.showDatePickerEvent.setValue(reminderUiModel);
                }
                break;
            // Same model as case 4, sent to the reminder picker event.
            case 5:
                viewModel = this.viewModel;
                if((viewModel != null ? 1 : 0) != 0)
                {
                    Date date = viewModel.date.getValue();
                    List<Integer> dateParts = AppExtensionsKt.getDateParts(date == null ? new Date() : date);
                    ReminderUiModel reminderUiModel = new ReminderUiModel(
                            ((Number) dateParts.get(0)).intValue(),
                            ((Number) dateParts.get(1)).intValue(),
                            ((Number) dateParts.get(2)).intValue(),
                            ((Number) dateParts.get(3)).intValue(),
                            ((Number) dateParts.get(4)).intValue());

                    viewModel.showReminderPickerEvent.setValue(reminderUiModel);
                }
                break;
            // Same model as case 4, sent to the deadline picker event.
            case 6:
                viewModel = this.viewModel;
                if((viewModel != null ? 1 : 0) != 0)
                {
                    Date date = viewModel.date.getValue();
                    List<Integer> dateParts = AppExtensionsKt.getDateParts(date == null ? new Date() : date);
                    ReminderUiModel reminderUiModel = new ReminderUiModel(
                            ((Number) dateParts.get(0)).intValue(),
                            ((Number) dateParts.get(1)).intValue(),
                            ((Number) dateParts.get(2)).intValue(),
                            ((Number) dateParts.get(3)).intValue(),
                            ((Number) dateParts.get(4)).intValue());

                    viewModel.showDeadlinePickerEvent.setValue(reminderUiModel);
                }
                break;
            // Clearing the date also clears repeat directly through its LiveData. The next pass
            // hides the clear-date, reminder and deadline buttons and the clear-repeat and
            // week-day views. It shows the date hint only if dateExtrasVisible is true.
            case 7:
                viewModel = this.viewModel;
                if((viewModel != null ? 1 : 0) != 0)
                {
                    viewModel.date.setValue(null);
                    viewModel.repeat.setValue(null);
                }
                break;
            case 8:
                viewModel = this.viewModel;
                if((viewModel != null ? 1 : 0) != 0)
                {
                    // Repeating tasks are a gated feature
                    if(!Intrinsics.areEqual((Boolean) viewModel.repeatFeatureEnabled.getValue(), Boolean.TRUE))
                    {
                        viewModel.requestFeature("FEATURE_REPEAT_TASK");
                        break;
                    }
                    viewModel.showRepeatDialogEvent.setValue(Unit.INSTANCE);
                }
                break;
            // Unlike case 7, this case clears repeat through setRepeat rather than through the
            // LiveData, and the date is kept.
            case 9:
                viewModel = this.viewModel;
                if((viewModel != null ? 1 : 0) != 0)
                {
                    viewModel.setRepeat(null);
                }
                break;
            // Any id outside 1 to 9 is ignored.
            default:
                break;
        }
    }

    /**
     * Works in three stages. First, each section whose mask overlaps the pending bits registers
     * its LiveData and reads the value, while clean sections get defaults. Next, visibilities that
     * join two values are computed, and a value is re-read when a branch bit shows it is needed.
     * Last, views are written, each guarded by the same mask as the section that computed it, so
     * defaults are never applied.
     */
    @Override
    public void executeBindings()
    {
        long dirtyFlags;
        // Copies and clears the bits in one locked step. A change that arrives during this pass
        // sets its bit on the field again and leads to another pass instead of being lost. Branch
        // bits are OR'ed only into the local copy and are never stored back.
        synchronized(this)
        {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TaskDetailViewModel viewModel = this.viewModel;
        // Equals bit 0x80000, the branch bit for dateExtrasVisible being true, used where the
        // re-read of that value records its branch.
        long dateExtrasShownFlag = 524288L;
        boolean addSubTaskAllowed;
        Boolean subTasksVisibleValue;
        boolean dateExtrasVisible;
        String titleText;
        int hasDate;
        String descriptionText;
        boolean subTasksVisible;
        boolean isEveryWeek;
        int hasRepeat;
        int descriptionVisibility;
        int hasIndex;
        int priorityVisibility;
        int noDate;
        Boolean isLoadingValue;
        Boolean dateExtrasValue;
        String listNameText;
        int subTaskListVisibility;
        LiveData subTasksVisibleData;
        StringResource footerResource;
        LiveData dateExtrasData;
        LiveData isLoadingData;
        boolean editable;
        int dateIconVisibility;
        int repeatRowVisibility;
        // Callers can set only the low 16 bits. When none is set, every value takes its default,
        // and because no later mask can match, no view is touched.
        if((0xffffL & dirtyFlags) != 0L)
        {
            // Mask 0xc001 is field 0 plus a new view model (0x4000) plus the first bind (0x8000).
            // Every section mask below includes those two bits, so either event refreshes every
            // section.
            long priorityDirty = dirtyFlags & 0xc001L;
            if(priorityDirty != 0L)
            {
                LiveData priorityData;
                if(viewModel != null)
                {
                    priorityData = viewModel.priorityVisible;
                }
                else
                {
                    priorityData = null;
                }
                // The first argument is the field id that onFieldChange maps to a dirty bit. Id 0
                // corresponds to 0x1, and the same pairing holds for ids 1 to 13 below.
                updateLiveDataRegistration(0, priorityData);
                // safeUnbox turns a null Boolean into false, so a null view model or an empty
                // LiveData hides the priority views.
                boolean priorityShown = ViewDataBinding.safeUnbox(priorityData != null ? (Boolean) priorityData.getValue() : null);
                if(priorityDirty != 0L)
                {
                    dirtyFlags |= priorityShown ? 562949953421312L : 281474976710656L;
                }
                if(!priorityShown)
                {
                    // 8 is View.GONE and 0 is View.VISIBLE, and every visibility in this method
                    // uses only these two values.
                    priorityVisibility = 8;
                }
                else
                {
                    priorityVisibility = 0;
                }
            }
            else
            {
                priorityVisibility = 0;
            }
            // When its section is clean, the footer defaults to null. That null is never applied,
            // because the setter below tests the same mask, 0xc002.
            if((dirtyFlags & 0xc002L) != 0L)
            {
                LiveData footerData;
                if(viewModel != null)
                {
                    footerData = viewModel.footerResource;
                }
                else
                {
                    footerData = null;
                }
                updateLiveDataRegistration(1, footerData);
                if(footerData != null)
                {
                    footerResource = (StringResource) footerData.getValue();
                }
                else
                {
                    footerResource = null;
                }
            }
            else
            {
                footerResource = null;
            }
            // Mask 0xe004 adds isLoading (0x2000) to index, because the clear-index button needs
            // both a value and an editable screen.
            long indexDirty = dirtyFlags & 0xe004L;
            if(indexDirty != 0L)
            {
                LiveData indexData;
                if(viewModel != null)
                {
                    indexData = viewModel.index;
                }
                else
                {
                    indexData = null;
                }
                updateLiveDataRegistration(2, indexData);
                // Only null counts as absent, so an index of 0 still gives hasIndex 1.
                if((indexData != null ? (Integer) indexData.getValue() : null) != null)
                {
                    hasIndex = 1;
                }
                else
                {
                    hasIndex = 0;
                }
                if(indexDirty != 0L)
                {
                    // Bit 0x20000000 is read again when isLoading was not recomputed in this pass.
                    // If index alone changed, editable still holds its default false here, and the
                    // re-read block restores the real value before the clear-index button is set.
                    dirtyFlags |= hasIndex != 0 ? 536870912L : 268435456L;
                }
            }
            else
            {
                hasIndex = 0;
            }
            long descriptionDirty = dirtyFlags & 0xc008L;
            if(descriptionDirty != 0L)
            {
                LiveData descriptionVisibleData;
                if(viewModel != null)
                {
                    descriptionVisibleData = viewModel.descriptionVisible;
                }
                else
                {
                    descriptionVisibleData = null;
                }
                updateLiveDataRegistration(3, descriptionVisibleData);
                boolean descriptionShown = ViewDataBinding.safeUnbox(descriptionVisibleData != null ? (Boolean) descriptionVisibleData.getValue() : null);
                if(descriptionDirty != 0L)
                {
                    dirtyFlags |= descriptionShown ? 2199023255552L : 1099511627776L;
                }
                if(!descriptionShown)
                {
                    descriptionVisibility = 8;
                }
                else
                {
                    descriptionVisibility = 0;
                }
            }
            else
            {
                descriptionVisibility = 0;
            }
            // Mask 0xe010 joins repeat with isLoading for the same reason as index: the week-day
            // text and the clear-repeat button depend on both.
            long repeatDirty = dirtyFlags & 0xe010L;
            if(repeatDirty != 0L)
            {
                LiveData repeatData;
                if(viewModel != null)
                {
                    repeatData = viewModel.repeat;
                }
                else
                {
                    repeatData = null;
                }
                updateLiveDataRegistration(4, repeatData);
                Repeat repeat;
                if(repeatData != null)
                {
                    repeat = (Repeat) repeatData.getValue();
                }
                else
                {
                    repeat = null;
                }
                // instanceof is false for null, so a missing repeat counts neither as EveryWeek
                // nor as present.
                isEveryWeek = repeat instanceof EveryWeek;
                if(repeat != null)
                {
                    hasRepeat = 1;
                }
                else
                {
                    hasRepeat = 0;
                }
                if(repeatDirty != 0L)
                {
                    // The true bits 0x20000 (EveryWeek) and 0x800000 (repeat present, set just
                    // below) both make the re-read block fetch isLoading, so the two dependent
                    // visibilities use a real editable value.
                    dirtyFlags |= isEveryWeek ? 131072L : 65536L;
                }
                if((dirtyFlags & 0xe010L) != 0L)
                {
                    dirtyFlags |= hasRepeat != 0 ? 8388608L : 4194304L;
                }
            }
            else
            {
                hasRepeat = 0;
                isEveryWeek = false;
            }
            // Mask 0xc420 covers addSubTaskAllowed (0x20) and subTasksVisible (0x400), since the
            // add button needs both.
            long addSubTaskAllowedDirty = dirtyFlags & 0xc420L;
            if(addSubTaskAllowedDirty != 0L)
            {
                LiveData addSubTaskAllowedData;
                if(viewModel != null)
                {
                    addSubTaskAllowedData = viewModel.addSubTaskAllowed;
                }
                else
                {
                    addSubTaskAllowedData = null;
                }
                updateLiveDataRegistration(5, addSubTaskAllowedData);
                addSubTaskAllowed = ViewDataBinding.safeUnbox(addSubTaskAllowedData != null ? (Boolean) addSubTaskAllowedData.getValue() : null);
                if(addSubTaskAllowedDirty != 0L)
                {
                    if(addSubTaskAllowed)
                    {
                        // Bit 0x2000000000 tells the re-read block to fetch subTasksVisible, which
                        // still holds its default false when only this flag changed.
                        dirtyFlags |= 0x2000000000L;
                    }
                    else
                    {
                        dirtyFlags |= 0x1000000000L;
                    }
                }
            }
            else
            {
                addSubTaskAllowed = false;
            }
            // listName, and title after it, follow the plain pattern: register, read, and later
            // pass the string, possibly null, to setText.
            if((dirtyFlags & 0xc040L) != 0L)
            {
                LiveData listNameData;
                if(viewModel != null)
                {
                    listNameData = viewModel.listName;
                }
                else
                {
                    listNameData = null;
                }
                updateLiveDataRegistration(6, listNameData);
                if(listNameData != null)
                {
                    listNameText = (String) listNameData.getValue();
                }
                else
                {
                    listNameText = null;
                }
            }
            else
            {
                listNameText = null;
            }
            if((dirtyFlags & 0xc080L) != 0L)
            {
                LiveData titleData;
                if(viewModel != null)
                {
                    titleData = viewModel.title;
                }
                else
                {
                    titleData = null;
                }
                updateLiveDataRegistration(7, titleData);
                if(titleData != null)
                {
                    titleText = (String) titleData.getValue();
                }
                else
                {
                    titleText = null;
                }
            }
            else
            {
                titleText = null;
            }
            // repeatRowVisible controls only the repeat icon and label; the week-day text and the
            // clear-repeat button follow the repeat value instead.
            long repeatRowDirty = dirtyFlags & 0xc100L;
            if(repeatRowDirty != 0L)
            {
                LiveData repeatRowData;
                if(viewModel != null)
                {
                    repeatRowData = viewModel.repeatRowVisible;
                }
                else
                {
                    repeatRowData = null;
                }
                updateLiveDataRegistration(8, repeatRowData);
                boolean repeatRowShown = ViewDataBinding.safeUnbox(repeatRowData != null ? (Boolean) repeatRowData.getValue() : null);
                if(repeatRowDirty != 0L)
                {
                    dirtyFlags |= repeatRowShown ? 8796093022208L : 4398046511104L;
                }
                if(!repeatRowShown)
                {
                    repeatRowVisibility = 8;
                }
                else
                {
                    repeatRowVisibility = 0;
                }
            }
            else
            {
                repeatRowVisibility = 0;
            }
            // The description text (id 9) and its visibility (id 3) are separate fields, each with
            // its own mask.
            if((dirtyFlags & 0xc200L) != 0L)
            {
                LiveData descriptionData;
                if(viewModel != null)
                {
                    descriptionData = viewModel.description;
                }
                else
                {
                    descriptionData = null;
                }
                updateLiveDataRegistration(9, descriptionData);
                if(descriptionData != null)
                {
                    descriptionText = (String) descriptionData.getValue();
                }
                else
                {
                    descriptionText = null;
                }
            }
            else
            {
                descriptionText = null;
            }
            // The raw Boolean is kept in subTasksVisibleValue so that the re-read block can fall
            // back on it when the LiveData reference is null.
            long subTasksDirty = dirtyFlags & 0xc400L;
            if(subTasksDirty != 0L)
            {
                if(viewModel != null)
                {
                    subTasksVisibleData = viewModel.subTasksVisible;
                }
                else
                {
                    subTasksVisibleData = null;
                }
                updateLiveDataRegistration(10, subTasksVisibleData);
                if(subTasksVisibleData != null)
                {
                    subTasksVisibleValue = (Boolean) subTasksVisibleData.getValue();
                }
                else
                {
                    subTasksVisibleValue = null;
                }
                subTasksVisible = ViewDataBinding.safeUnbox(subTasksVisibleValue);
                if(subTasksDirty != 0L)
                {
                    if(subTasksVisible)
                    {
                        dirtyFlags |= 0x2000000L;
                    }
                    else
                    {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                if(subTasksVisible)
                {
                    subTaskListVisibility = 0;
                }
                else
                {
                    subTaskListVisibility = 8;
                }
            }
            else
            {
                subTasksVisibleData = null;
                subTasksVisibleValue = null;
                subTaskListVisibility = 0;
                subTasksVisible = false;
            }
            // Mask 0xf800 covers date together with dateExtrasVisible and isLoading. The date
            // feeds two joined results: the hint and action buttons (0xd800, with
            // dateExtrasVisible) and the clear-date button (0xe800, with isLoading).
            if((dirtyFlags & 0xf800L) != 0L)
            {
                LiveData dateData;
                if(viewModel != null)
                {
                    dateData = viewModel.date;
                }
                else
                {
                    dateData = null;
                }
                updateLiveDataRegistration(11, dateData);
                Date date;
                if(dateData != null)
                {
                    date = (Date) dateData.getValue();
                }
                else
                {
                    date = null;
                }
                // noDate and hasDate are complements. Whenever mask 0xd800 is dirty, one of their
                // true bits, 0x8000000000 or 0x200000000000, is set, and the re-read block then
                // fetches dateExtrasVisible.
                long noDateDirty = dirtyFlags & 0xd800L;
                if(noDateDirty != 0L)
                {
                    if(date == null)
                    {
                        noDate = 1;
                    }
                    else
                    {
                        noDate = 0;
                    }
                    if(noDateDirty != 0L)
                    {
                        dirtyFlags |= noDate != 0 ? 549755813888L : 274877906944L;
                    }
                }
                else
                {
                    noDate = 0;
                }
                if(date != null)
                {
                    hasDate = 1;
                }
                else
                {
                    hasDate = 0;
                }
                if((dirtyFlags & 0xd800L) != 0L)
                {
                    dirtyFlags |= hasDate != 0 ? 35184372088832L : 17592186044416L;
                }
                if((dirtyFlags & 0xe800L) != 0L)
                {
                    // Bit 0x20000000000000 asks for isLoading to be re-read for the clear-date
                    // button.
                    dirtyFlags |= hasDate != 0 ? 9007199254740992L : 4503599627370496L;
                }
            }
            else
            {
                hasDate = 0;
                noDate = 0;
            }
            // dateExtrasVisible alone sets the date icon. It is also joined with the date value
            // below for the hint and the action buttons.
            long dateExtrasDirty = dirtyFlags & 0xd000L;
            if(dateExtrasDirty != 0L)
            {
                if(viewModel != null)
                {
                    dateExtrasData = viewModel.dateExtrasVisible;
                }
                else
                {
                    dateExtrasData = null;
                }
                updateLiveDataRegistration(12, dateExtrasData);
                if(dateExtrasData != null)
                {
                    dateExtrasValue = (Boolean) dateExtrasData.getValue();
                }
                else
                {
                    dateExtrasValue = null;
                }
                dateExtrasVisible = ViewDataBinding.safeUnbox(dateExtrasValue);
                if(dateExtrasDirty != 0L)
                {
                    if(dateExtrasVisible)
                    {
                        dirtyFlags |= 0x80000L;
                    }
                    else
                    {
                        dirtyFlags |= 0x40000L;
                    }
                }
                dateIconVisibility = dateExtrasVisible ? 0 : 8;
            }
            else
            {
                dateExtrasData = null;
                dateIconVisibility = 0;
                dateExtrasValue = null;
                dateExtrasVisible = false;
            }
            if((dirtyFlags & 0xe000L) != 0L)
            {
                if(viewModel != null)
                {
                    isLoadingData = viewModel.isLoading;
                }
                else
                {
                    isLoadingData = null;
                }
                updateLiveDataRegistration(13, isLoadingData);
                if(isLoadingData != null)
                {
                    isLoadingValue = (Boolean) isLoadingData.getValue();
                }
                else
                {
                    isLoadingValue = null;
                }
                // editable is the inverse of isLoading, with null read as false. isLoading null or
                // false gives true, and true gives false, which disables the nine views below and
                // hides the clear and week-day controls.
                editable = !ViewDataBinding.safeUnbox(isLoadingValue);
            }
            else
            {
                isLoadingData = null;
                isLoadingValue = null;
                editable = false;
            }
        }
        else
        {
            hasDate = 0;
            dateIconVisibility = 0;
            listNameText = null;
            priorityVisibility = 0;
            footerResource = null;
            hasIndex = 0;
            descriptionVisibility = 0;
            hasRepeat = 0;
            isEveryWeek = false;
            repeatRowVisibility = 0;
            descriptionText = null;
            subTaskListVisibility = 0;
            titleText = null;
            dateExtrasData = null;
            addSubTaskAllowed = false;
            dateExtrasValue = null;
            isLoadingData = null;
            subTasksVisibleData = null;
            subTasksVisibleValue = null;
            isLoadingValue = null;
            subTasksVisible = false;
            noDate = 0;
            dateExtrasVisible = false;
            editable = false;
        }
        // Re-reads subTasksVisible when addSubTaskAllowed is true. If the LiveData reference is
        // null, the earlier raw value is used, and safeUnbox turns null into false.
        if((dirtyFlags & 0x2000000000L) != 0L)
        {
            if(viewModel != null)
            {
                subTasksVisibleData = viewModel.subTasksVisible;
            }
            updateLiveDataRegistration(10, subTasksVisibleData);
            subTasksVisible = ViewDataBinding.safeUnbox(subTasksVisibleData != null ? (Boolean) subTasksVisibleData.getValue() : subTasksVisibleValue);
            if((dirtyFlags & 0xc400L) != 0L)
            {
                if(subTasksVisible)
                {
                    dirtyFlags |= 0x2000000L;
                }
                else
                {
                    dirtyFlags |= 0x1000000L;
                }
            }
        }
        // Runs when the date section found either no date or a date. dateExtrasVisible is needed
        // in both cases, for the hint or for the action buttons.
        if((dirtyFlags & 0x208000000000L) != 0L)
        {
            if(viewModel != null)
            {
                dateExtrasData = viewModel.dateExtrasVisible;
            }
            updateLiveDataRegistration(12, dateExtrasData);
            dateExtrasVisible = ViewDataBinding.safeUnbox(dateExtrasData != null ? (Boolean) dateExtrasData.getValue() : dateExtrasValue);
            if((dirtyFlags & 0xd000L) != 0L)
            {
                dirtyFlags |= !dateExtrasVisible ? 262144L : dateExtrasShownFlag;
            }
        }
        // Re-reads isLoading when any of the EveryWeek, repeat-present, index-present or
        // date-present branches was taken. Each joined visibility below then uses the real
        // editable value even if isLoading itself did not change.
        if((dirtyFlags & 0x20000020820000L) != 0L)
        {
            if(viewModel != null)
            {
                isLoadingData = viewModel.isLoading;
            }
            updateLiveDataRegistration(13, isLoadingData);
            editable = !ViewDataBinding.safeUnbox(isLoadingData != null ? (Boolean) isLoadingData.getValue() : isLoadingValue);
        }
        // Both values are joined by AND. The week days show only for an EveryWeek repeat on an
        // editable screen, and the clear-repeat button only for a present repeat on an editable
        // screen. For example, an EveryWeek repeat with isLoading true gives both GONE.
        long repeatViewsDirty = dirtyFlags & 0xe010L;
        int weekDaysVisibility;
        int clearRepeatVisibility;
        if(repeatViewsDirty != 0L)
        {
            boolean showWeekDays;
            if(isEveryWeek)
            {
                showWeekDays = editable;
            }
            else
            {
                showWeekDays = false;
            }
            boolean showClearRepeat;
            if(hasRepeat != 0)
            {
                showClearRepeat = editable;
            }
            else
            {
                showClearRepeat = false;
            }
            if(repeatViewsDirty != 0L)
            {
                dirtyFlags |= showWeekDays ? 34359738368L : 17179869184L;
            }
            if((dirtyFlags & 0xe010L) != 0L)
            {
                dirtyFlags |= showClearRepeat ? 2251799813685248L : 1125899906842624L;
            }
            weekDaysVisibility = showWeekDays ? 0 : 8;
            if(!showClearRepeat)
            {
                clearRepeatVisibility = 8;
            }
            else
            {
                clearRepeatVisibility = 0;
            }
        }
        else
        {
            weekDaysVisibility = 0;
            clearRepeatVisibility = 0;
        }
        // For example, index 2 with isLoading false gives VISIBLE, while index null gives GONE
        // whatever the loading state.
        long clearIndexDirty = dirtyFlags & 0xe004L;
        int clearIndexVisibility;
        if(clearIndexDirty != 0L)
        {
            boolean showClearIndex;
            if(hasIndex != 0)
            {
                showClearIndex = editable;
            }
            else
            {
                showClearIndex = false;
            }
            if(clearIndexDirty != 0L)
            {
                dirtyFlags |= showClearIndex ? 8589934592L : 4294967296L;
            }
            if(!showClearIndex)
            {
                clearIndexVisibility = 8;
            }
            else
            {
                clearIndexVisibility = 0;
            }
        }
        else
        {
            clearIndexVisibility = 0;
        }
        long addSubTaskDirty = dirtyFlags & 0xc420L;
        int addSubTaskVisibility;
        if(addSubTaskDirty != 0L)
        {
            // After this line subTasksVisible holds allowed AND visible. For example, allowed true
            // with subTasksVisible false gives GONE, and allowed false hides the button whatever
            // subTasksVisible holds. The sub-task list's own visibility was computed earlier and
            // still follows subTasksVisible alone.
            if(!addSubTaskAllowed)
            {
                subTasksVisible = false;
            }
            if(addSubTaskDirty != 0L)
            {
                dirtyFlags |= subTasksVisible ? 2147483648L : 1073741824L;
            }
            if(!subTasksVisible)
            {
                addSubTaskVisibility = 8;
            }
            else
            {
                addSubTaskVisibility = 0;
            }
        }
        else
        {
            addSubTaskVisibility = 0;
        }
        // For example, no date with dateExtrasVisible true shows the hint and hides reminder and
        // deadline. A date with dateExtrasVisible true hides the hint and shows both.
        // dateExtrasVisible false hides all three.
        long dateActionsDirty = dirtyFlags & 0xd800L;
        int dateActionsVisibility;
        int dateHintVisibility;
        if(dateActionsDirty != 0L)
        {
            boolean showDateHint;
            if(noDate != 0)
            {
                showDateHint = dateExtrasVisible;
            }
            else
            {
                showDateHint = false;
            }
            // showDateHint must be computed before this line, since it reads dateExtrasVisible as
            // loaded. After this line the variable means date present AND extras visible.
            if(hasDate == 0)
            {
                dateExtrasVisible = false;
            }
            if(dateActionsDirty != 0L)
            {
                dirtyFlags |= showDateHint ? 2097152L : 1048576L;
            }
            if((dirtyFlags & 0xd800L) != 0L)
            {
                dirtyFlags |= dateExtrasVisible ? 134217728L : 67108864L;
            }
            if(showDateHint)
            {
                dateHintVisibility = 0;
            }
            else
            {
                dateHintVisibility = 8;
            }
            if(!dateExtrasVisible)
            {
                dateActionsVisibility = 8;
            }
            else
            {
                dateActionsVisibility = 0;
            }
        }
        else
        {
            dateHintVisibility = 0;
            dateActionsVisibility = 0;
        }
        // The clear-date button needs a date and an editable screen; it ignores dateExtrasVisible.
        long clearDateDirty = dirtyFlags & 0xe800L;
        int clearDateVisibility;
        if(clearDateDirty != 0L)
        {
            boolean showClearDate;
            if(hasDate != 0)
            {
                showClearDate = editable;
            }
            else
            {
                showClearDate = false;
            }
            if(clearDateDirty != 0L)
            {
                dirtyFlags |= showClearDate ? 140737488355328L : 70368744177664L;
            }
            clearDateVisibility = showClearDate ? 0 : 8;
        }
        else
        {
            clearDateVisibility = 0;
        }

        // Only isLoading and the two common bits reach this block, so these nine views change
        // their enabled state only when loading toggles, on a new view model or on the first bind.
        if((dirtyFlags & 0xe000L) != 0L)
        {
            this.clearRepeatButton.setEnabled(editable);
            // The description field loses focus and its cursor rather than being disabled, unlike
            // titleEdit, which uses setEnabled.
            this.descriptionEdit.setCursorVisible(editable);
            this.descriptionEdit.setFocusable(editable);
            this.listNameView.setEnabled(editable);
            this.dateContainer.setEnabled(editable);
            this.reminderButton.setEnabled(editable);
            this.deadlineButton.setEnabled(editable);
            this.repeatContainer.setEnabled(editable);
            this.titleEdit.setEnabled(editable);
        }

        // Runs on the first bind and on invalidateAll, which both set 0x8000, and never on a plain
        // field change. The same listener instances are set each time.
        if((dirtyFlags & 0x8000L) != 0L)
        {
            this.clearRepeatButton.setOnClickListener(this.clearRepeatListener);
            this.addSubTaskButton.setOnClickListener(this.addSubTaskListener);
            // Only the after-change callback is given, so the listener runs once per edit, after
            // the text has been updated.
            TextViewBindingAdapter.setTextWatcher(this.descriptionEdit, null, null, null, this.descriptionTextListener);
            this.clearDateButton.setOnClickListener(this.clearDateListener);
            this.listNameView.setOnClickListener(this.showDialogListener);
            this.clearIndexButton.setOnClickListener(this.clearIndexListener);
            this.dateContainer.setOnClickListener(this.dateSetListener);
            this.reminderButton.setOnClickListener(this.reminderSetListener);
            this.deadlineButton.setOnClickListener(this.deadlineSetListener);
            this.repeatContainer.setOnClickListener(this.repeatToggleListener);
            TextViewBindingAdapter.setTextWatcher(this.titleEdit, null, null, null, this.titleTextListener);
        }

        if((dirtyFlags & 0xe010L) != 0L)
        {
            this.clearRepeatButton.setVisibility(clearRepeatVisibility);
            this.weekDaysText.setVisibility(weekDaysVisibility);
        }

        if((dirtyFlags & 0xc420L) != 0L)
            this.addSubTaskButton.setVisibility(addSubTaskVisibility);

        // On the first bind the text watcher was attached earlier in this same pass. When the text
        // set here differs from what the field shows, the watcher fires and
        // descriptionTextListener writes it into the description LiveData.
        if((dirtyFlags & 0xc200L) != 0L)
            TextViewBindingAdapter.setText(this.descriptionEdit, descriptionText);

        if((dirtyFlags & 0xc008L) != 0L)
        {
            this.descriptionEdit.setVisibility(descriptionVisibility);
            this.descriptionIcon.setVisibility(descriptionVisibility);
        }

        if((dirtyFlags & 0xe800L) != 0L)
        {
            this.clearDateButton.setVisibility(clearDateVisibility);
        }

        if((dirtyFlags & 0xc040L) != 0L)
        {
            TextViewBindingAdapter.setText(this.listNameView, listNameText);
        }

        if((dirtyFlags & 0xe004L) != 0L)
        {
            this.clearIndexButton.setVisibility(clearIndexVisibility);
        }

        if((dirtyFlags & 0xc001L) != 0L)
        {
            this.priorityGroup.setVisibility(priorityVisibility);
            this.priorityIcon.setVisibility(priorityVisibility);
        }

        // Reminder and deadline share one visibility value, so they always appear and disappear
        // together.
        if((dirtyFlags & 0xd800L) != 0L)
        {
            this.reminderButton.setVisibility(dateActionsVisibility);
            this.dateHint.setVisibility(dateHintVisibility);
            this.deadlineButton.setVisibility(dateActionsVisibility);
        }

        if((dirtyFlags & 0xd000L) != 0L)
        {
            this.dateIcon.setVisibility(dateIconVisibility);
        }

        if((dirtyFlags & 0xc100L) != 0L)
        {
            this.repeatIcon.setVisibility(repeatRowVisibility);
            this.repeatLabel.setVisibility(repeatRowVisibility);
        }

        // The footer is a StringResource rather than a String and goes through
        // StringResourceTextKt.setText, which receives null when the view model or its value is
        // missing.
        if((dirtyFlags & 0xc002L) != 0L)
        {
            StringResourceTextKt.setText(this.footerText, footerResource);
        }

        if((dirtyFlags & 0xc400L) != 0L)
        {
            this.subTaskList.setVisibility(subTaskListVisibility);
        }

        // As with the description, on the first bind this can pass through titleTextListener into
        // the title LiveData when the text differs.
        if((dirtyFlags & 0xc080L) != 0L)
            TextViewBindingAdapter.setText(this.titleEdit, titleText);

    }

    /**
     * True while any bit is pending on the field. Branch bits never reach the field, so this
     * reflects only field changes, a new view model or a pending full bind.
     */
    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this)
        {
            if(this.dirtyFlags != 0L)
                return true;
        }
        return false;
    }

    /**
     * Maps local field id N to bit 1 << N, matching the ids given to updateLiveDataRegistration,
     * and returns whether it took the change; a true return is what makes the base class schedule
     * a rebind. For example, id 11 (date) sets 0x800, which makes the masks 0xf800, 0xd800 and
     * 0xe800 dirty in executeBindings.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        boolean handled = true;
        switch(localFieldId)
        {
            case 0:
            {
                MutableLiveData field = (MutableLiveData) object;
                // Only property id 0 is accepted. Any other id sets no bit and returns false.
                if(fieldId == 0)
                {
                    synchronized(this)
                    {
                        this.dirtyFlags |= 1L;
                    }
                }
                else
                {
                    handled = false;
                }
                return handled;
            }
            case 1:
            {
                MutableLiveData field = (MutableLiveData) object;
                if(fieldId == 0)
                {
                    synchronized(this)
                    {
                        this.dirtyFlags |= 2L;
                    }
                }
                else
                {
                    handled = false;
                }
                return handled;
            }
            case 2:
            {
                MutableLiveData field = (MutableLiveData) object;
                if(fieldId == 0)
                {
                    synchronized(this)
                    {
                        this.dirtyFlags |= 4L;
                    }
                }
                else
                {
                    handled = false;
                }
                return handled;
            }
            case 3:
            {
                MutableLiveData field = (MutableLiveData) object;
                if(fieldId == 0)
                {
                    synchronized(this)
                    {
                        this.dirtyFlags |= 8L;
                    }
                }
                else
                {
                    handled = false;
                }
                return handled;
            }
            case 4:
            {
                MutableLiveData field = (MutableLiveData) object;
                if(fieldId == 0)
                {
                    synchronized(this)
                    {
                        this.dirtyFlags |= 0x10L;
                    }
                }
                else
                {
                    handled = false;
                }
                return handled;
            }
            case 5:
            {
                MutableLiveData field = (MutableLiveData) object;
                if(fieldId == 0)
                {
                    synchronized(this)
                    {
                        this.dirtyFlags |= 0x20L;
                    }
                }
                else
                {
                    handled = false;
                }
                return handled;
            }
            case 6:
            {
                MutableLiveData field = (MutableLiveData) object;
                if(fieldId == 0)
                {
                    synchronized(this)
                    {
                        this.dirtyFlags |= 0x40L;
                    }
                }
                else
                {
                    handled = false;
                }
                return handled;
            }
            case 7:
            {
                MutableLiveData field = (MutableLiveData) object;
                if(fieldId == 0)
                {
                    synchronized(this)
                    {
                        this.dirtyFlags |= 0x80L;
                    }
                }
                else
                {
                    handled = false;
                }
                return handled;
            }
            case 8:
            {
                MutableLiveData field = (MutableLiveData) object;
                if(fieldId == 0)
                {
                    synchronized(this)
                    {
                        this.dirtyFlags |= 0x100L;
                    }
                }
                else
                {
                    handled = false;
                }
                return handled;
            }
            case 9:
            {
                MutableLiveData field = (MutableLiveData) object;
                if(fieldId == 0)
                {
                    synchronized(this)
                    {
                        this.dirtyFlags |= 0x200L;
                    }
                }
                else
                {
                    handled = false;
                }
                return handled;
            }
            case 10:
            {
                MutableLiveData field = (MutableLiveData) object;
                if(fieldId == 0)
                {
                    synchronized(this)
                    {
                        this.dirtyFlags |= 0x400L;
                    }
                }
                else
                {
                    handled = false;
                }
                return handled;
            }
            case 11:
            {
                MutableLiveData field = (MutableLiveData) object;
                if(fieldId == 0)
                {
                    synchronized(this)
                    {
                        this.dirtyFlags |= 0x800L;
                    }
                }
                else
                {
                    handled = false;
                }
                return handled;
            }
            case 12:
            {
                MutableLiveData field = (MutableLiveData) object;
                if(fieldId == 0)
                {
                    synchronized(this)
                    {
                        this.dirtyFlags |= 0x1000L;
                    }
                }
                else
                {
                    handled = false;
                }
                return handled;
            }
            // isLoading, id 13, sets 0x2000. That single bit makes the enabled states, the clear
            // buttons and the week-day text dirty.
            case 13:
            {
                MutableLiveData field = (MutableLiveData) object;
                if(fieldId == 0)
                {
                    synchronized(this)
                    {
                        this.dirtyFlags |= 0x2000L;
                    }
                }
                else
                {
                    handled = false;
                }
                return handled;
            }
            // Ids outside 0 to 13 are not observed by this binding.
            default:
                return false;
        }
    }

    /**
     * Stores the model before marking 0x4000, so the following pass reads the new reference. Every
     * section mask includes that bit, so all fourteen registrations move to the new model's
     * LiveData. Passing null unregisters them all and leaves defaults: null texts, hidden
     * priority, description, repeat row and sub-task list, and every editable view enabled, since
     * a null isLoading reads as false.
     */
    @Override
    public void setViewModel(TaskDetailViewModel viewModel)
    {
        this.viewModel = viewModel;
        synchronized(this)
        {
            this.dirtyFlags |= 0x4000L;
        }
        // Notifies property id 4 to listeners on this binding before the rebind is scheduled.
        this.notifyPropertyChanged(4);
        this.requestRebind();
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
        // Replacing the pending bits loses nothing, since 0x8000 is part of every mask.
        synchronized (this) {
            this.dirtyFlags = 0x8000L;
        }
        requestRebind();
    }
}
