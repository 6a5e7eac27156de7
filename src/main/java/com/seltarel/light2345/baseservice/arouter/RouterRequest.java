/*
 * Describes one navigation for ARouterNavigator: target path, extras, flags, transition, request
 * code, context and callback. Instances are normally made through Builder, whose defaults mark
 * unset values with -1 and enable interceptors. Context and callback are held weakly, so either
 * may read back as null by the time the request is routed.
 */
package com.seltarel.light2345.baseservice.arouter;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.callback.NavCallback;

import java.lang.ref.WeakReference;

public class RouterRequest {

    private String path;
    private int enterAnim;// 进入页面动画
    private int exitAnim;// 退出页面动画

    private int requestCode;// 需要onActivityForResult
    private boolean interceptorsEnabled;// 该路由是否经过拦截器
    private Bundle options;
    private int flags;
    private int delay;//延时跳转
    /**
     * Weak references keep the request from holding an Activity or callback alive; once collected,
     * getContext or getCallback returns null and the navigator takes its no-context or
     * shared-callback path.
     */
    private WeakReference<Context> contextRef;
    private WeakReference<NavCallback> callbackRef;

    public static Builder builder() {
        return new RouterRequest.Builder();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public boolean isInterceptorsEnabled() {
        return interceptorsEnabled;
    }

    public void setInterceptorsEnabled(boolean interceptorsEnabled) {
        this.interceptorsEnabled = interceptorsEnabled;
    }

    public Bundle getOptions() {
        return options;
    }

    public void setOptions(Bundle options) {
        this.options = options;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public Context getContext() {
        // Null when setContext was never called; setContext(null) also leads to null through the
        // empty reference.
        if (contextRef == null) {
            return null;
        }
        return contextRef.get();
    }

    public void setContext(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public NavCallback getCallback() {
        if (callbackRef == null) {
            return null;
        }
        return callbackRef.get();
    }

    public void setCallback(NavCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public void setTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Defaults differ from a directly created RouterRequest: the Builder starts animations and
     * requestCode at -1, while plain fields start at 0. A request made with new RouterRequest()
     * would therefore get withTransition(0, 0).
     */
    public static class Builder {

        private String path;
        private Context context;
        /**
         * -1 means no transition; for example transition(anim, -1) applies nothing, because the
         * navigator needs both values other than -1.
         */
        private int enterAnim = -1;
        private int exitAnim = -1;
        /**
         * Passed unchanged to Activity navigation when no requestCode is given.
         */
        private int requestCode = -1;
        private Bundle options;
        private NavCallback callback;
        /**
         * true by default, so routes pass through ARouter interceptors unless the caller turns
         * them off.
         */
        private boolean interceptorsEnabled = true;

        /**
         * 0 means no extra flags are added by the navigator.
         */
        private int flags;

        private int delay;

        /**
         * Copies the builder state into a new request, so one builder can build several. The
         * caller must keep strong references to the context and callback until navigation, since
         * the request holds them only weakly.
         */
        public RouterRequest build() {
            RouterRequest request = new RouterRequest();
            request.setContext(context);
            request.setOptions(options);
            request.setFlags(flags);
            request.setDelay(delay);
            request.setRequestCode(requestCode);
            request.setCallback(callback);
            request.setInterceptorsEnabled(interceptorsEnabled);
            request.setPath(path);
            request.setTransition(enterAnim, exitAnim);
            return request;
        }

        public Builder interceptorsEnabled(boolean interceptorsEnabled){
            this.interceptorsEnabled = interceptorsEnabled;
            return this;
        }

        public Builder context(Context context){
            this.context = context;
            return this;
        }

        public Builder options(Bundle options){
            this.options = options;
            return this;
        }

        public Builder path(String path){
            this.path = path;
            return this;
        }

        public Builder flags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder transition(int enterAnim, int exitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            return this;
        }

        public Builder delay(int delay) {
            this.delay = delay;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder callback(NavCallback callback){
            this.callback = callback;
            return this;
        }
    }
}
