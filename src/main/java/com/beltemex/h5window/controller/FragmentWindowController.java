/*
 * Shows web windows as fragments in one full-width container laid over the activity's decor view,
 * each under a caller-chosen window key. openWindow adds a hidden fragment and records it in
 * fragmentsByKey; revealWindow makes it visible and pushes it on fragmentStack; closeWindow and
 * goBack remove it from the fragment manager and from both collections, then post a removal event.
 * The controller registers itself in WindowRegistry under the activity's key at construction and
 * is released when the activity is destroyed. A layout listener keeps the container height in step
 * with the usable screen height as the navigation bar shows or hides.
 */
package com.beltemex.h5window.controller;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.base.BaseFragment;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.h5window.WindowRegistry;
import com.beltemex.h5window.view.ImmersiveWinFragment;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FragmentWindowController extends WindowController {
    private FragmentActivity activity;
    private String activityKey;
    private FrameLayout containerLayout;
    /**
     * Every window opened and not yet closed, by window key; an entry is written only after its
     * add transaction is committed, and its presence blocks reopening the same key.
     */
    private Map<String, BaseFragment> fragmentsByKey = new ConcurrentHashMap<>();
    /**
     * Revealed windows in reveal order; the last element is the top that goBack removes. Windows
     * that are opened but not yet revealed are not on it.
     */
    private List<BaseFragment> fragmentStack = new LinkedList<>();
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public FragmentWindowController(FragmentActivity activity) {
        this.activity = activity;
        activityKey = WindowRegistry.keyOf(activity);
        // 将当前实例注册，以免重复创建
        WindowRegistry.register(activityKey, this);

        // If the decor view is not available yet, no listener is set here and
        // installLayoutListener has to be called again later.
        installLayoutListener();
    }

    /**
     * Tag scoped to the activity: hash code 12345 and window key "news" give "12345_news".
     * openWindow adds the fragment with this tag and closeWindow finds it by the same tag.
     */
    private String tagFor(String windowKey) {
        if (activity == null || TextUtils.isEmpty(windowKey)) {
            return "";
        }
        return activity.hashCode()+"_"+windowKey;
    }


    private PopNewsScreenUtil.NavigationListener createNavigationListener() {
        return new PopNewsScreenUtil.NavigationListener() {
            @Override
            public void hide() {
                updateContainerHeight();
            }

            @Override
            public void show() {
                updateContainerHeight();
            }
        };
    }

    /**
     * Sets the container height to the usable screen height, with MATCH_PARENT width when it has
     * no layout params yet; does nothing before the first window creates the container.
     */
    private void updateContainerHeight() {
        if (containerLayout == null || !ContextUtils.checkContext(activity)) {
            return;
        }
        try {
            ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        PopNewsScreenUtil.getUsableScreenHeight()));
            } else {
                params.height = PopNewsScreenUtil.getUsableScreenHeight();
            }

            containerLayout.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private FragmentTransaction beginTransaction() {
        if (!ContextUtils.checkContext(activity)) {
            return null;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return null;
        }

        return fragmentManager.beginTransaction();
    }

    /**
     * The decor view is the parent so the window container is added after, and drawn over, the
     * activity's own content.
     */
    public ViewGroup getRootView() {
        if (!ContextUtils.checkContext(activity)) {
            return null;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return null;
        }

        View decorView = window.getDecorView();
        if (decorView instanceof ViewGroup) {
            return (ViewGroup) decorView;
        }

        return null;
    }

    @Override
    public void revealWindow(String windowKey) {
        if (fragmentsByKey == null) {
            return;
        }
        if (TextUtils.isEmpty(windowKey)) {
            return;
        }
        if (!ContextUtils.checkContext(activity)) {
            return;
        }

        // 显示已打开的窗口，并将其压入返回栈
        BaseFragment targetFragment = fragmentsByKey.get(windowKey);
        // Only keys recorded by openWindow are found; the fragment was hidden in its
        // onViewCreated, and showLayout makes it visible before it goes on the back stack.
        if (targetFragment instanceof ImmersiveWinFragment) {
            ((ImmersiveWinFragment)targetFragment).showLayout();
            if (fragmentStack == null) {
                fragmentStack = new LinkedList<>();
            }
            fragmentStack.add(targetFragment);
        }

    }

    @Override
    public void openWindow(String url, String windowKey) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(windowKey)) {
            return;
        }
        if (!ContextUtils.checkContext(activity)) {
            return;
        }
        ViewGroup rootView = getRootView();
        if (rootView == null) {
            return;
        }

        if (fragmentsByKey == null) {
            fragmentsByKey = new ConcurrentHashMap<>();
        }

        if (fragmentsByKey.containsKey(windowKey)) {
            // 当前窗口已被打开，直接返回
            return;
        }

        // Created once per controller and given a generated id because the fragment transaction
        // targets the container by id.
        if (containerLayout == null) {
            containerLayout = new FrameLayout(activity);
            containerLayout.setId(FrameLayout.generateViewId());
        }
        ImmersiveWinFragment immersiveWinFragment = ImmersiveWinFragment.newInstance2(url);
        // attach looks this controller up in WindowRegistry by activity key, which works because
        // the constructor registered it.
        immersiveWinFragment.attach(activityKey, windowKey);
        try {
            // Adds the container to the decor view only for the first window, sized to the usable
            // screen height; later windows reuse it.
            if (rootView.indexOfChild(containerLayout) < 0) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        PopNewsScreenUtil.getUsableScreenHeight());
                rootView.addView(containerLayout, params);
            }

            FragmentTransaction fragmentTransaction = beginTransaction();
            if (fragmentTransaction == null) {
                return;
            }
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved; the map entry is written only if nothing above threw.
            fragmentTransaction.add(containerLayout.getId(), immersiveWinFragment, tagFor(windowKey));
            fragmentTransaction.commitAllowingStateLoss();
            fragmentsByKey.put(windowKey, immersiveWinFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created only once and attached to the android.R.id.content view; release removes it from
     * that same view.
     */
    public void installLayoutListener() {
        if (layoutListener == null) {
            ViewGroup rootView = getRootView();
            if (rootView != null) {
                View privateContent = rootView.findViewById(android.R.id.content);
                layoutListener = PopNewsScreenUtil.addNavigationBarListener(privateContent, createNavigationListener());
            }
        }
    }

    @Override
    public void closeWindow(String windowKey) {
        if (!ContextUtils.checkContext(activity)) {
            return;
        }

        if (TextUtils.isEmpty(windowKey)) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // 查找已打开的对应窗口的Fragment
        Fragment targetFragment = fragmentManager.findFragmentByTag(tagFor(windowKey));
        // The removal event is posted right after the remove is committed, and the key is dropped
        // from both collections so the same window can be opened again.
        if (targetFragment instanceof ImmersiveWinFragment) {

            ImmersiveWinFragment immersiveWinFragment =(ImmersiveWinFragment) targetFragment;
            // 关闭指定的窗口
            FragmentTransaction fragmentTransaction = beginTransaction();
            if (fragmentTransaction == null) {
                return;
            }

            fragmentTransaction.remove(immersiveWinFragment).commitAllowingStateLoss();
            immersiveWinFragment.postRemovedEvent();
            if (fragmentsByKey != null) {
                try {
                    fragmentsByKey.remove(windowKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fragmentStack != null) {
                fragmentStack.remove(targetFragment);
            }
        }

    }

    @Override
    public boolean goBack() {
        if (fragmentStack == null || fragmentStack.isEmpty()) {
            return false;
        }
        if (!ContextUtils.checkContext(activity)) {
            return false;
        }
        // 弹出栈顶的窗口
        try {
            // Takes the last revealed window; its key for the map comes from the fragment itself,
            // as set by attach.
            BaseFragment topFragment = fragmentStack.remove(fragmentStack.size()-1);
            if (topFragment instanceof ImmersiveWinFragment) {
                ImmersiveWinFragment immersiveWinFragment = (ImmersiveWinFragment) topFragment;
                FragmentTransaction fragmentTransaction = beginTransaction();
                if (fragmentTransaction == null) {
                    return false;
                }

                fragmentTransaction.remove(immersiveWinFragment).commitAllowingStateLoss();
                immersiveWinFragment.postRemovedEvent();
                try {
                    if (fragmentsByKey != null) {
                        fragmentsByKey.remove(immersiveWinFragment.getKey());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void release() {
        // Unregisters first so findForActivity stops returning this controller, then forgets all
        // windows without removing their fragments, detaches the layout listener and drops the
        // activity reference.
        WindowRegistry.unregister(activityKey);
        if (fragmentsByKey != null) {
            fragmentsByKey.clear();
        }
        if (fragmentStack != null) {
            fragmentStack.clear();
        }
        if (layoutListener != null && activity != null) {
            Window window = activity.getWindow();
            View privateContent = window != null ? window.getDecorView().findViewById(android.R.id.content) : null;
            if (privateContent != null) {
                PopNewsScreenUtil.removeNavigationBarListener(privateContent, layoutListener);
            }
            layoutListener = null;
        }
        activity = null;

    }
}
