package android.databinding;

/**
 * The component the binding classes take. No binding in the app uses an instance binding adapter,
 * so it has no getters.
 */
public interface DataBindingComponent {
}
