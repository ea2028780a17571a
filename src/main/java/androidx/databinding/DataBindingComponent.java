package androidx.databinding;

/**
 * The app's data-binding component, which the data-binding compiler generates with one getter per
 * class of instance binding adapters. The app's bindings use only static adapters, so it has none.
 */
public interface DataBindingComponent {
}
