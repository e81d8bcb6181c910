// Stub: stands for data binding's DataBindingComponent under its shrunk name.
package android.b;

public interface e {
}
