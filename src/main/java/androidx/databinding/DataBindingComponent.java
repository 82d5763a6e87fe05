package androidx.databinding;

/**
 * Binding component interface that the data-binding compiler would have generated; the app's
 * layouts use no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
