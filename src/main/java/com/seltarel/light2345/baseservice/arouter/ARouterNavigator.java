/*
 * Routes a RouterRequest through ARouter from a single process-wide instance. route stores the
 * request and calls dispatch. dispatch drops requests with an empty path, lets the installed
 * interceptor claim them, and otherwise calls navigate. navigate turns the request fields into a
 * Postcard and starts it. When the request carries no live callback of its own and has a context,
 * ARouter reports to one shared NavCallback, which forwards each result to every registered
 * ARouterNavCallback. The last request stays in a field until the next route call replaces it.
 */
package com.seltarel.light2345.baseservice.arouter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

public final class ARouterNavigator {

    public static final String TAG = "aq0L";
    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile ARouterNavigator instance;

    private RouterRequest request;

    private ARouterInterceptor interceptor;

    /**
     * Listeners that are told of arrivals, interruptions and lost routes for navigations that use
     * the shared callback.
     */
    private volatile List<ARouterNavCallback> navCallbacks = new ArrayList<>();

    private ARouterNavigator() {
    }

    public static ARouterNavigator getInstance(){
        if (instance == null) {
            synchronized (ARouterNavigator.class) {
                if (instance == null) {
                    instance = new ARouterNavigator();
                }
            }
        }
        return instance;
    }

    private boolean isRequestValid(RouterRequest request) {
        if (request == null) {
            return false;
        }

        return !TextUtils.isEmpty(request.getPath());
    }

    private NavCallback navCallback = new NavCallback() {
        @Override
        public void onArrival(Postcard postcard) {
            // Snapshot copy, so a listener can add or remove itself while being notified without
            // breaking the loop.
            List<ARouterNavCallback> list = new ArrayList<>(navCallbacks);
            if (list.size() > 0) {
                for (ARouterNavCallback navCallback : list) {
                    navCallback.onArrival(postcard);
                }
            }
        }

        @Override
        public void onInterrupt(Postcard postcard) {
            List<ARouterNavCallback> list = new ArrayList<>(navCallbacks);
            if (list.size() > 0) {
                for (ARouterNavCallback navCallback : list) {
                    navCallback.onInterrupt(postcard);
                }
            }
        }

        @Override
        public void onLost(Postcard postcard) {
            super.onLost(postcard);
            // A null postcard is not forwarded, so listeners' onLost only ever sees a non-null
            // postcard.
            if (postcard == null) {
                return;
            }

            List<ARouterNavCallback> list = new ArrayList<>(navCallbacks);
            if (list.size() > 0) {
                for (ARouterNavCallback navCallback : list) {
                    navCallback.onLost(postcard);
                }
            }
        }
    };

    private void dispatch() {
        if (!isRequestValid(request)) {
            return;
        }

        if (interceptor != null) {
            // true means the interceptor has taken over the request, so navigate is not called.
            if (interceptor.dealRouter(request)) {
                return;
            }

        }
        navigate();
    }

    private void navigate() {
        if (!isRequestValid(request)) {
            return;
        }

        try {
            Postcard postcard = ARouter.getInstance().build(Uri.parse(request.getPath()));

            if (request.getOptions() != null) {
                postcard.with(request.getOptions());
            }

            // Requests built with interceptorsEnabled(false) skip ARouter's own interceptors
            // through greenChannel.
            if (!request.isInterceptorsEnabled()) {
                postcard.greenChannel();
            }

            if (request.getFlags() != 0) {
                postcard.withFlags(request.getFlags());
            }

            // -1 is the Builder's unset value, so a transition is applied only when both
            // animations were given.
            if (request.getEnterAnim() != -1 && request.getExitAnim() != -1) {
                postcard.withTransition(request.getEnterAnim(), request.getExitAnim());
            }

            if (request.getContext() != null) {
                boolean isActivity = (request.getContext() instanceof Activity);

                // A request's own callback replaces the shared one, so registered listeners hear
                // nothing about this navigation.
                if (request.getCallback() != null) {
                    if (isActivity) {
                        postcard.navigation((Activity)request.getContext(), request.getRequestCode(), request.getCallback());
                    } else {
                        // Starting an activity from a context that is not an Activity needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        postcard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        postcard.navigation(request.getContext(), request.getCallback());
                    }
                } else {

                    if (isActivity) {
                        postcard.navigation((Activity)request.getContext(), request.getRequestCode(), navCallback);
                    } else {
                        postcard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        postcard.navigation(request.getContext(), navCallback);
                    }
                }

            } else {
                // Reached when no context was set or the weakly held one was collected; no
                // callback is passed, so listeners are not told.
                postcard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                postcard.navigation();
            }

        } catch (Exception e) {
           // Failures are only printed, and route gives the caller no sign that navigation did not
           // start.
           e.printStackTrace();
        }
    }

    /**
     * 业务中会进行拦截
     */
    public ARouterNavigator setInterceptor(ARouterInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public ARouterNavigator addNavCallback(ARouterNavCallback navCallback) {
        if (navCallback != null) {
            navCallbacks.add(navCallback);
        }
        return this;
    }

    public void removeNavCallback(ARouterNavCallback navCallback) {
        if (navCallback != null) {
            navCallbacks.remove(navCallback);
        }
    }

    public void route(RouterRequest request) {
        this.request = request;
        dispatch();
    }
}
