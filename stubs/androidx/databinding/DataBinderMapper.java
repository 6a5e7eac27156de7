// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served): the
// base of each module's generated mapper from a layout id (or a root view's layout tag) to its
// binding class.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /** The mappers of the modules this one depends on; a lookup this one can't answer goes there. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
