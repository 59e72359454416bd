package androidx.databinding;

/**
 * The data-binding compiler writes this interface into each app, one getter for each instance
 * binding adapter; this app's adapters are all static, so it declares none.
 */
public interface DataBindingComponent {
}
