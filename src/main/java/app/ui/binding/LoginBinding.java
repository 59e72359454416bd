/*
 * Binds the login screen's layout to a LoginViewModel. Its LiveData<Boolean> loginSuccess sets the
 * login button's text and icon and the progress bar's visibility, and a click on the button
 * launches a sign-in coroutine in the view model's scope. Changes reach the views through
 * sDirtyFlags: setViewModel() and the LiveData callback in onFieldChange() set bits under the
 * object lock and request a rebind. executeBindings() then takes and clears those bits in one
 * locked step before it writes to the views. The click listener is built in the constructor and
 * attached only on passes that carry the initial-bind bit.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlinx.coroutines.BuildersKt;
import app.analytics.EventLogger.RegistrationProvider;
import app.todo.client.main.domain.login.SignInBlock;
import app.todo.client.main.generated.callback.ClickListener;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineStart;

import com.google.android.material.button.MaterialButton;
import com.rentelix.android.todoapp.R;
import com.rentelix.android.todoapp.feature.login.LoginViewModel;

public class LoginBinding extends FragmentLoginBinding implements ClickListener.ClickHandler {

    // bit 0: login state changed, bit 1: view model set, bit 2: initial bind
    public long sDirtyFlags = -1L;

    /**
     * Gives the slots that mapBindings() uses for views that have ids but no binding expressions.
     * Slots 0 to 2 (root, login button, progress bar) are not listed here, so mapBindings() finds
     * them through the layout's own tags, which the constructor later clears.
     */
    public static final SparseIntArray idToIndex = new SparseIntArray();

    static {
        idToIndex.put(R.id.login_toolbar, 3);
        idToIndex.put(R.id.login_app_name, 4);
        idToIndex.put(R.id.login_eula_hint, 5);
    }

    /**
     * The layout's top-level ConstraintLayout, taken from slot 0 of the mapped array.
     */
    public final ConstraintLayout root;

    /**
     * mapBindings() walks the inflated tree under root and returns a six-slot array, which the
     * private constructor casts slot by slot. The count 6 must be the highest slot used (5) plus
     * one, or the cast of bindings[5] fails.
     */
    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent,
                root,
                6,
                null,
                idToIndex
        ));
    }

    private LoginBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // The 1 passed here is the number of observable local fields, and it matches the single id
        // 0 used with updateLiveDataRegistration() in executeBindings(). Slots 4, 1, 5, 2 and 3
        // become the app-name image, the login button, the EULA hint, the progress bar and the
        // toolbar.
        super(
                bindingComponent,
                root,
                1,
                (ImageView) bindings[4],
                (MaterialButton) bindings[1],
                (TextView) bindings[5],
                (ProgressBar) bindings[2],
                (Toolbar) bindings[3]
        );

        ((MaterialButton) bindings[1]).setTag(null);

        ((ProgressBar) bindings[2]).setTag(null);

        ConstraintLayout root2 = ((ConstraintLayout) bindings[0]);
        this.root = root2;
        // Clearing the tags on the button, the progress bar and the root removes the markers that
        // mapBindings() used to find these views.
        root2.setTag(null);
        // Storing this binding under R.id.dataBinding on the root view lets the data-binding
        // library find this instance from the view later.
        root.setTag(R.id.dataBinding, this);

        // Built with this class as the handler and id 1. onClick() ignores the id, so every click
        // through it takes the same path.
        gglLoginListener = new ClickListener(this, 1);

        synchronized (this) {
            // Only the initial-bind bit is set. The first pass of executeBindings() therefore
            // installs the click listener, and the 0x7 mask still fills in all three views.
            sDirtyFlags = 0x4L;
        }

        // Schedules executeBindings() for a later pass instead of running it inside the
        // constructor.
        requestRebind();
    }

    /**
     * Stays true from any setter or LiveData change until the next executeBindings() clears the
     * bits. It reads under the same lock as the writers.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return sDirtyFlags != 0;
        }
    }

    /**
     * The base class calls this when a registered observable changes. Field id 0 is the
     * loginSuccess LiveData registered in executeBindings(). Any other id returns false, so no
     * rebind follows.
     */
    @Override
    public boolean onFieldChange(
            int sFieldId,
            Object sField,
            int fieldChangeFlags
    ) {
        switch (sFieldId) {
            case 0 :
                return onChangeViewModelLoginSuccess(
                        (MutableLiveData) sField,
                        fieldChangeFlags
                );
            default :
                return false;
        }
    }

    /**
     * Only a change flag of 0 sets bit 0 and returns true, which makes the base class schedule a
     * rebind. Any other flag returns false and leaves the bits as they are.
     */
    private boolean onChangeViewModelLoginSuccess(
            MutableLiveData viewModelLoginSuccess,
            int fieldChangeFlags
    ) {
        switch (fieldChangeFlags) {
            case 0 : {
                synchronized (this) {
                    sDirtyFlags |= 0x1L;
                }

                return true;

            }
        }
        return false;
    }

    /**
     * Sets bit 1 so that the next pass reads loginSuccess from the new instance and moves the
     * field-0 observer to it. A null view model is accepted: the next pass drops the observer and
     * shows the logged-out state.
     */
    @Override
    public void setViewModel(LoginViewModel viewModel) {
        this.sViewModel = viewModel;
        synchronized (this) {
            sDirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(4);

        requestRebind();
    }

    /**
     * Launches sign-in only when a view model is set and its loginSuccess value is not
     * Boolean.TRUE. A null value counts as logged out, so a click before the LiveData holds a
     * value still launches SignInBlock. A click while TRUE does nothing. The coroutine runs in the
     * view model's scope, so it is cancelled with that scope.
     */
    @Override
    public void onClick(int sId, View sView) {
        LoginViewModel viewModel = sViewModel;
        if (viewModel != null && !Intrinsics.areEqual((Boolean) viewModel.loginSuccess.getValue(), Boolean.TRUE)) {
            RegistrationProvider provider = RegistrationProvider.GOOGLE;
            BuildersKt.launch(viewModel.getViewModelScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SignInBlock(viewModel, provider, null));
        }
    }


    public final View.OnClickListener gglLoginListener;

    /**
     * Because the bits are taken and cleared under the lock, a change that arrives during the pass
     * sets fresh bits and causes another rebind instead of being lost. Any of bits 0 to 2
     * recomputes all three view values, and safeUnbox() turns null into false. For example, TRUE
     * gives an empty button text, no icon and a VISIBLE progress bar. FALSE or null gives the
     * login_bnt string, the ic_google drawable and a GONE progress bar.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0L;

        synchronized (this) {
            dirtyFlags = sDirtyFlags;

            sDirtyFlags = 0L;
        }

        Boolean viewModelLoginSuccess2 = null;
        Drawable btnIcon = null;
        String btnText = null;
        int progBarVis = 0;

        LoginViewModel viewModel = sViewModel;
        LiveData<Boolean> viewModelLoginSuccess2a = null;

        long dirtyFlags2 = dirtyFlags & 0x7L;

        if (dirtyFlags2 != 0) {

            if (viewModel != null) {
                viewModelLoginSuccess2a = viewModel.loginSuccess;
            }
            // Observes the current loginSuccess under field id 0 and replaces any earlier
            // registration. With null it only drops the old one, so a removed view model no longer
            // triggers rebinds.
            updateLiveDataRegistration(0, viewModelLoginSuccess2a);


            if (viewModelLoginSuccess2a != null) {

                viewModelLoginSuccess2 = viewModelLoginSuccess2a.getValue();
            }
            boolean viewModelLoginSuccess = ViewDataBinding.safeUnbox(viewModelLoginSuccess2);
            if (dirtyFlags2 != 0) {
                if (viewModelLoginSuccess) {
                    dirtyFlags |= 0x10L | 0x40L;
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x8L | 0x20L;
                    dirtyFlags |= 0x80L;
                }
            }
            btnIcon = (!(viewModelLoginSuccess)) ? AppCompatResources.getDrawable(this.loginButton.getContext(), R.drawable.ic_google) : null;
            progBarVis = (viewModelLoginSuccess) ? View.VISIBLE : View.GONE;
            btnText = (viewModelLoginSuccess) ? "" : loginButton.getResources().getString(R.string.login_bnt);
        }
        // Bit 2 comes only from the constructor or invalidateAll(), so the listener is reattached
        // on full invalidations and not on every LiveData change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.loginButton.setOnClickListener(gglLoginListener);
        }
        if (dirtyFlags2 != 0) {
            TextViewBindingAdapter.setText(this.loginButton, btnText);
            this.loginButton.setIcon(btnIcon);
            this.progressBar.setVisibility(progBarVis);
        }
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
            this.sDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
