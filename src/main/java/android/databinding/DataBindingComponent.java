package android.databinding;

/**
 * The component interface data binding looks up in the app; this app binds no adapters.
 */
public interface DataBindingComponent {
}
