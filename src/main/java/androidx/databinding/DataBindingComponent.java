package androidx.databinding;

/**
 * The component interface that the data-binding compiler writes into the app; this app binds no
 * adapters of its own, so it has no members.
 */
public interface DataBindingComponent {
}
