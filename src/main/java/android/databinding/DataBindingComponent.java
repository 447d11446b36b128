// Stands in for code the data-binding compiler generates into the app: the served
// com.android.databinding:library:1.3.1 only references android.databinding.DataBindingComponent,
// and the annotation processor normally writes it. It declares one getter per class holding
// instance (non-static) @BindingAdapter methods; this app has none, so it is empty.
package android.databinding;

public interface DataBindingComponent {
}
