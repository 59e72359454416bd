/*
 * Abstract binding for the login screen that keeps the login button and progress bar from the
 * views passed in, along with two LoginViewModel fields. setViewModel is left to a subclass; the
 * image, text and toolbar passed to the constructor are not kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.rentelix.android.todoapp.feature.login.LoginViewModel;

public abstract class FragmentLoginBinding extends ViewDataBinding {
    public final MaterialButton loginButton;
    public final ProgressBar progressBar;
    public LoginViewModel viewModel;
    /**
     * The view model the implementation binds, set by setViewModel.
     */
    public LoginViewModel sViewModel;

    public abstract void setViewModel(LoginViewModel loginViewModel);

    public FragmentLoginBinding(Object obj, View view, int i, ImageView imageView, MaterialButton materialButton, TextView textView, ProgressBar progressBar, Toolbar toolbar) {
        super(obj, view, i);
        this.loginButton = materialButton;
        this.progressBar = progressBar;
    }
}
