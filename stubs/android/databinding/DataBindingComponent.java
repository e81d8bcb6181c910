// Stub: stands for data binding's DataBindingComponent.
package android.databinding;

public interface DataBindingComponent {
}
