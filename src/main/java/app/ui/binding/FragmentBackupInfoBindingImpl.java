/*
 * Keeps the backup info screen in step with its view model: four LiveData values drive the button
 * labels, the progress bars and the visibility of the description, restore button and status text.
 * A LiveData change reaches onFieldChange, which sets one dirty bit and lets ViewDataBinding
 * schedule a rebind; executeBindings then takes and clears the bits and updates only the views
 * whose mask overlaps them. Clicks on the two buttons come back through onClick with ids 1 and 2,
 * which launch the backup or restore coroutine in the view model's scope unless the matching flag
 * already reads true.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.rentelix.android.todoapp.R;
import com.rentelix.android.todoapp.feature.backup.BackupInfoViewModel;

import kotlinx.coroutines.BuildersKt;
import app.backup.BackupCoroutine;
import app.backup.RestoreBackupCoroutine;
import app.ui.strings.StringResource;
import app.ui.strings.StringResourceTextKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import app.todo.android.main.ui.callback.ClickListener;

import kotlin.jvm.internal.Intrinsics;

public class FragmentBackupInfoBindingImpl extends FragmentBackupInfoBinding implements ClickListener.ClickHandler {
    /**
     * Lets mapBindings find views by layout id and place them in slots 8 to 14 of the array it
     * builds.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * The id each listener carries, 1 or 2, selects the branch taken in onClick.
     */
    public final View.OnClickListener mCallback1;
    public final View.OnClickListener mCallback2;
    // Dirty flag bits: 1 isLoading, 2 hasBackup, 4 backupRunning, 8 backupInfo, 16 view model, 32 initial bind
    public long mDirtyFlags;
    public final CoordinatorLayout mboundView0;
    /**
     * Progress bar from slot 2, visible while isLoading is true.
     */
    public final ProgressBar backupProgressBar;
    /**
     * Status text from slot 6, which shares the restore button's visibility.
     */
    public final TextView statusText;
    /**
     * Progress bar from slot 7, visible while backupRunning is true.
     */
    public final ProgressBar progressBar2;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.backup_info_appbar, 8);
        sparseIntArray.put(R.id.backup_info_scroll, 9);
        sparseIntArray.put(R.id.backup_info_root_container, 10);
        sparseIntArray.put(R.id.backup_info_auto_backup_switch, 11);
        sparseIntArray.put(R.id.backup_info_backup_description, 12);
        sparseIntArray.put(R.id.backup_info_divider, 13);
        sparseIntArray.put(R.id.backup_info_recent_backup_title, 14);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        // The local field id matches the one given to updateLiveDataRegistration in
        // executeBindings: 0 isLoading, 1 hasBackup, 2 backupRunning, 3 backupInfo; any other id
        // reports no change.
        if (i != 0) {
            if (i == 1) {
                return onChangeViewModelHasBackup((MutableLiveData) obj, i2);
            }
            if (i == 2) {
                return onChangeViewModelBackupRunning((MutableLiveData) obj, i2);
            }
            if (i != 3) {
                return false;
            }
            return onChangeViewModelBackupInfo((MutableLiveData) obj, i2);
        }
        return onChangeViewModelIsLoading((MutableLiveData) obj, i2);
    }

    private boolean onChangeViewModelIsLoading(MutableLiveData mutableLiveData, int i) {
        // Only field id 0 sets the dirty bit and returns true, which tells ViewDataBinding to
        // schedule a rebind.
        if (i != 0) {
            return false;
        }
        // mDirtyFlags is read and cleared by executeBindings under the same monitor.
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Same rule, setting bit 2 for hasBackup.
     */
    private boolean onChangeViewModelHasBackup(MutableLiveData mutableLiveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Same rule, setting bit 4 for backupRunning.
     */
    private boolean onChangeViewModelBackupRunning(MutableLiveData mutableLiveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Same rule, setting bit 8 for backupInfo.
     */
    private boolean onChangeViewModelBackupInfo(MutableLiveData mutableLiveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    public FragmentBackupInfoBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the inflated view tree into an array of 15 slots, using the binding
        // tags and the sViewsWithIds table.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, null, sViewsWithIds));
    }

    private FragmentBackupInfoBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Slots 1, 4, 3 and 5 become the base class's backup button, description text, progress
        // bar and restore button; 4 is the number of observed LiveData fields, ids 0 to 3.
        super(bindingComponent, view, 4, (AppBarLayout) objArr[8], (SwitchMaterial) objArr[11], (Button) objArr[1], (TextView) objArr[12], (View) objArr[13], (TextView) objArr[4], (ProgressBar) objArr[3], (TextView) objArr[14], (Button) objArr[5], (ConstraintLayout) objArr[10], (NestedScrollView) objArr[9]);
        // All bits are set while the fields are assigned, so hasPendingBindings reports true
        // during construction.
        this.mDirtyFlags = -1L;
        // Clearing the tags removes the layout's binding markers once each view has been located.
        this.backupButton.setTag(null);
        this.descriptionText.setTag(null);
        this.progressBar.setTag(null);
        this.restoreButton.setTag(null);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) objArr[0];
        this.mboundView0 = coordinatorLayout;
        coordinatorLayout.setTag(null);
        this.backupProgressBar = (ProgressBar) objArr[2];
        this.backupProgressBar.setTag(null);
        this.statusText = (TextView) objArr[6];
        this.statusText.setTag(null);
        this.progressBar2 = (ProgressBar) objArr[7];
        this.progressBar2.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view.
        view.setTag(R.id.dataBinding, this);
        // The callbacks are created once here; executeBindings attaches them only when the
        // initial-bind bit is set.
        this.mCallback1 = new ClickListener(this, 1);
        this.mCallback2 = new ClickListener(this, 2);
        synchronized (this) {
            // Bit 32 is the initial-bind bit, and every mask in executeBindings contains it, so
            // the first rebind computes every view.
            this.mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        synchronized (this) {
            // Taking and clearing the bits together under the lock means a change arriving during
            // the bind sets fresh bits for the next rebind instead of being lost.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // With no view model every LiveData below is null, so each Boolean flag unboxes to false.
        BackupInfoViewModel backupInfoViewModel = this.viewModel;
        int i7 = 8;
        boolean z;
        boolean z2;
        int i2;
        int i3;
        String str4;
        String str;
        int i4;
        String str2;
        int i;
        // 63 covers all six dirty bits; if none is set, no view is touched.
        if ((63 & j) != 0) {
            // Mask 50 is bits 32, 16 and 2: initial bind, view model change or hasBackup change.
            long j1 = j & 50;
            if (j1 != 0) {
                boolean z3;
                LiveData hasBackup;
                if (backupInfoViewModel != null) {
                    z3 = backupInfoViewModel.isFeatureEnabled;
                    hasBackup = backupInfoViewModel.hasBackup;
                } else {
                    z3 = false;
                    hasBackup = null;
                }
                // Registers the observer for field id 1 so later hasBackup changes return through
                // onFieldChange; a null LiveData drops the registration.
                updateLiveDataRegistration(1, hasBackup);
                z = ViewDataBinding.safeUnbox(z3);
                if (j1 != 0) {
                    // Bits above 32 only record which side of a condition was chosen; the view
                    // updates below test only the low six bits.
                    j |= z ? 2048L : 1024L;
                }
                z2 = ViewDataBinding.safeUnbox(hasBackup != null ? (Boolean) hasBackup.getValue() : null);
                if ((j & 50) != 0) {
                    long j3;
                    if (z2) {
                        j |= 512;
                        j3 = 32768;
                    } else {
                        j |= 256;
                        j3 = 16384;
                    }
                    j |= j3;
                }
                // Visibility 0 is View.VISIBLE and 8 is View.GONE: the description shows when a
                // backup exists, the progress bar when none does.
                i2 = z2 ? 0 : 8;
                if (z2) {
                    i3 = 8;
                } else {
                    i3 = 0;
                }
            } else {
                z = false;
                z2 = false;
                i2 = 0;
                i3 = 0;
            }
            // Mask 49 is bits 32, 16 and 1, for isLoading.
            long j2 = j & 49;
            if (j2 != 0) {
                LiveData isLoading;
                if (backupInfoViewModel != null) {
                    isLoading = backupInfoViewModel.isLoading;
                } else {
                    isLoading = null;
                }
                updateLiveDataRegistration(0, isLoading);
                boolean z3 = ViewDataBinding.safeUnbox(isLoading != null ? (Boolean) isLoading.getValue() : null);
                if (j2 != 0) {
                    long j3;
                    if (z3) {
                        j |= 8192;
                        j3 = 524288;
                    } else {
                        j |= 4096;
                        j3 = 262144;
                    }
                    j |= j3;
                }
                // While isLoading is true the backup label is emptied and backupProgressBar
                // becomes visible; otherwise the label comes from the backup_info_backup_btn
                // string.
                if (z3) {
                    str4 = "";
                } else {
                    str4 = this.backupButton.getResources().getString(R.string.backup_info_backup_btn);
                }
                if (!z3) {
                    i = 8;
                } else {
                    i = 0;
                }
            } else {
                str4 = null;
                i = 0;
            }
            // Mask 52 is bits 32, 16 and 4; the same pattern blanks the restore label and shows
            // progressBar2 while backupRunning is true.
            long j4 = j & 52;
            if (j4 != 0) {
                LiveData backupRunning;
                if (backupInfoViewModel != null) {
                    backupRunning = backupInfoViewModel.backupRunning;
                } else {
                    backupRunning = null;
                }
                updateLiveDataRegistration(2, backupRunning);
                boolean z3 = ViewDataBinding.safeUnbox(backupRunning != null ? (Boolean) backupRunning.getValue() : null);
                if (j4 != 0) {
                    long j3;
                    if (z3) {
                        j |= 131072;
                        j3 = 2097152;
                    } else {
                        j |= 65536;
                        j3 = 1048576;
                    }
                    j |= j3;
                }
                if (z3) {
                    str = "";
                } else {
                    str = this.restoreButton.getResources().getString(R.string.backup_info_restore_btn);
                }
                if (!z3) {
                    i4 = 8;
                } else {
                    i4 = 0;
                }
            } else {
                str = null;
                i4 = 0;
            }
            // Mask 56 is bits 32, 16 and 8; the StringResource value is resolved with the root
            // view's context to give the description text.
            if ((j & 56) != 0) {
                LiveData backupInfo;
                if (backupInfoViewModel != null) {
                    backupInfo = backupInfoViewModel.backupInfo;
                } else {
                    backupInfo = null;
                }
                updateLiveDataRegistration(3, backupInfo);
                str2 = StringResourceTextKt.resolveString(backupInfo != null ? (StringResource) backupInfo.getValue() : null, getRoot().getContext());
            } else {
                str2 = null;
            }
        } else {
            i = 0;
            z = false;
            z2 = false;
            str2 = null;
            i4 = 0;
            str = null;
            i2 = 0;
            i3 = 0;
            str4 = null;
        }
        // Example: hasBackup true with isFeatureEnabled false makes z2 false, so i5 is 8 and the
        // restore button and status text are GONE while the description stays visible.
        long j5 = j & 50;
        int i5;
        if (j5 != 0) {
            // The restore button is only shown when both flags are set
            if (!z) {
                z2 = false;
            }
            if (j5 != 0) {
                j |= z2 ? 128L : 64L;
            }
            i5 = z2 ? 0 : i7;
        } else {
            i5 = 0;
        }
        // The callbacks are final, so attaching them on the initial bind or after invalidateAll is
        // enough.
        if ((j & 32) != 0) {
            this.backupButton.setOnClickListener(this.mCallback1);
            this.restoreButton.setOnClickListener(this.mCallback2);
        }
        // Each block runs only when its mask overlaps the snapshot; a change to isLoading alone,
        // bit 1, touches only the backup button and backupProgressBar.
        if ((j & 49) != 0) {
            TextViewBindingAdapter.setText(this.backupButton, str4);
            this.backupProgressBar.setVisibility(i);
        }
        if ((56 & j) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, str2);
        }
        // descriptionText takes its visibility from the hasBackup mask and its text from the
        // backupInfo mask, so each updates on its own.
        if ((j & 50) != 0) {
            this.descriptionText.setVisibility(i2);
            this.progressBar.setVisibility(i3);
            this.restoreButton.setVisibility(i5);
            this.statusText.setVisibility(i5);
        }
        if ((j & 52) != 0) {
            TextViewBindingAdapter.setText(this.restoreButton, str);
            this.progressBar2.setVisibility(i4);
        }
    }

    @Override // app.todo.android.main.ui.callback.ClickListener.ClickHandler
    public final void onClick(int i, View view) {
        // Id 1 comes from the backup button's listener and id 2 from the restore button's; a null
        // view model makes the click do nothing.
        if (i != 1) {
            if (i == 2) {
                BackupInfoViewModel backupInfoViewModel = this.viewModel;
                if (backupInfoViewModel != null) {
                    Boolean value = backupInfoViewModel.backupRunning.getValue();
                    Boolean bool = Boolean.TRUE;
                    // A null or false backupRunning passes the check; setting it to true before
                    // launching ignores further clicks while it stays true, and the observer's
                    // rebind blanks the restore label and shows progressBar2.
                    if (!Intrinsics.areEqual(value, bool)) {
                        backupInfoViewModel.backupRunning.setValue(bool);
                        BuildersKt.launch(backupInfoViewModel.getViewModelScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RestoreBackupCoroutine(backupInfoViewModel, null));
                    }
                }
            }
        } else {
            BackupInfoViewModel backupInfoViewModel2 = this.viewModel;
            if (backupInfoViewModel2 != null) {
                Boolean value = backupInfoViewModel2.isLoading.getValue();
                Boolean bool = Boolean.TRUE;
                // Same guard on isLoading for the backup coroutine; setting it first makes the
                // next bind show backupProgressBar.
                if (!Intrinsics.areEqual(value, bool)) {
                    backupInfoViewModel2.isLoading.setValue(bool);
                    BuildersKt.launch(backupInfoViewModel2.getViewModelScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BackupCoroutine(backupInfoViewModel2, null));
                }
            }
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the all-ones value held during construction, counts as
            // pending.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // app.ui.binding.FragmentBackupInfoBinding
    public void setViewModel(BackupInfoViewModel backupInfoViewModel) {
        this.viewModel = backupInfoViewModel;
        synchronized (this) {
            // Bit 16 is in every view mask, so a new model re-registers observers on its LiveData
            // fields and recomputes all views.
            this.mDirtyFlags |= 16;
        }
        // Listeners on this binding hear of the variable change before the rebind is scheduled.
        notifyPropertyChanged(4);
        requestRebind();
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
            // 32 alone is enough because every mask in executeBindings contains the initial-bind
            // bit; it also reattaches the click listeners.
            this.mDirtyFlags = 32L;
        }
        requestRebind();
    }
}
