package androidx.databinding;

/**
 * Written by the data binding compiler in an app that uses data binding (here by hand): the
 * component that binding adapters would be reached through. The app declares no adapters.
 */
public interface DataBindingComponent {
}
