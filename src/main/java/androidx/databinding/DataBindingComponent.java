package androidx.databinding;

/**
 * The binding component interface that the data-binding compiler generates for an app; this app's
 * bindings (the feed's price rows, app/binding/Price*BindingImpl) use no component adapters, so
 * it is empty, as the compiler writes it then.
 */
public interface DataBindingComponent {
}
