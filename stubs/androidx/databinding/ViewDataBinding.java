// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served): the
// base of the generated (here hand-written) binding classes. It keeps the root view (tagged with its
// binding), the lifecycle owner, the LiveData each binding reads, and runs executeBindings again on
// the main thread when one of them changes, once the owner is started.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.beltemex.R;

public abstract class ViewDataBinding {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final View mRoot;
    protected final DataBindingComponent mBindingComponent;
    private final LiveDataListener[] mLiveDataListeners;
    private LifecycleOwner mLifecycleOwner;
    private OnStartListener mOnStartListener;
    private boolean mPendingRebind;
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
        mLiveDataListeners = new LiveDataListener[localFieldCount];
        root.setTag(R.id.dataBinding, this);
    }

    public View getRoot() {
        return mRoot;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null && mOnStartListener != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mOnStartListener == null) {
                mOnStartListener = new OnStartListener();
            }
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
        for (LiveDataListener listener : mLiveDataListeners) {
            if (listener != null) {
                listener.observe(lifecycleOwner);
            }
        }
    }

    /** Runs the bindings now, dropping a rebind that was waiting for the main thread. */
    public void executePendingBindings() {
        MAIN_HANDLER.removeCallbacks(mRebindRunnable);
        synchronized (this) {
            mPendingRebind = false;
        }
        // Here executeBindings runs on every call. The library first checks the generated
        // hasPendingBindings and returns when nothing changed. It also turns a call made while
        // bindings are already running into a later rebind.
        executeBindings();
    }

    protected abstract void executeBindings();

    /** Asks for executeBindings on the main thread; before the owner starts, on its start. */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        if (mLifecycleOwner != null
                && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        // This stub posts to a main-thread Handler; the library, on Android versions with
        // Choreographer, waits for the next frame instead.
        MAIN_HANDLER.post(mRebindRunnable);
    }

    /**
     * Makes the binding read {@code liveData} as its local field {@code localFieldId}: a change of
     * its value asks for a rebind while a lifecycle owner is set. Returns whether the field changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        LiveDataListener listener = mLiveDataListeners[localFieldId];
        if (listener != null) {
            if (listener.mLiveData == liveData) {
                return false;
            }
            listener.unregister();
            mLiveDataListeners[localFieldId] = null;
        }
        if (liveData == null) {
            return listener != null;
        }
        listener = new LiveDataListener(liveData);
        mLiveDataListeners[localFieldId] = listener;
        listener.observe(mLifecycleOwner);
        return true;
    }

    public static ViewDataBinding getBinding(View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(R.id.dataBinding);
        return tag instanceof ViewDataBinding ? (ViewDataBinding) tag : null;
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
            int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    private class LiveDataListener implements androidx.lifecycle.Observer<Object> {
        final LiveData<?> mLiveData;
        private boolean mObserving;

        LiveDataListener(LiveData<?> liveData) {
            mLiveData = liveData;
        }

        @SuppressWarnings("unchecked")
        void observe(LifecycleOwner owner) {
            unregister();
            if (owner != null) {
                ((LiveData<Object>) mLiveData).observe(owner, this);
                mObserving = true;
            }
        }

        void unregister() {
            if (mObserving) {
                ((LiveData<?>) mLiveData).removeObserver(this);
                mObserving = false;
            }
        }

        @Override
        public void onChanged(Object value) {
            // Every change asks for a rebind here; the library first passes the change to the
            // generated onFieldChange and rebinds only when that returns true.
            requestRebind();
        }
    }

    private class OnStartListener implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            boolean pending;
            synchronized (ViewDataBinding.this) {
                pending = mPendingRebind;
            }
            if (pending) {
                executePendingBindings();
            }
        }
    }
}
