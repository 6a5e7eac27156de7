// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served): the
// component type that generated bindings and mappers pass along; the app declares no binding
// adapters of its own, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
