/*
 * Adapts a list of tab entries to pager pages. getItem builds a fragment for each tab type once
 * per label tag and keeps it in a map, and setPrimaryItem records the page being shown. Padding,
 * hidden state, refresh, reload and top checks are forwarded to that recorded page, and only when
 * it is of the matching class. Tag lookups scan the list in order.
 */
package com.beltemex.main.task;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beltemex.gamezone.GameZoneManager;
import com.beltemex.main.bean.TabIndicatorEntity;
import com.beltemex.main.fragment.TabWebViewFragment;
import com.beltemex.main.fragment.TaskWebViewFragment;
import com.beltemex.webview.agentweb.interfaces.IWebBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TaskList Adapter
 */
public class TaskListAdapter extends FragmentStatePagerAdapter {

    private List<TabIndicatorEntity> tabs;
    /**
     * Set from setPrimaryItem and null until the pager first picks a page. All forwarding methods
     * use it.
     */
    private Fragment currentFragment;

    /**
     * Keyed by label tag, so tabs that share a tag get the same fragment instance.
     */
    private Map<String, Fragment> fragmentCache = new HashMap<>();

    TaskListAdapter(FragmentManager fragmentManager, List<TabIndicatorEntity> tabs) {
        super(fragmentManager);
        // A null list becomes empty, so getCount returns 0 and the lookups find nothing.
        this.tabs = tabs == null ? new ArrayList<>() : tabs;
    }

    private TabIndicatorEntity getTabEntity(int position) {
        // A position past the end gives null. A negative position is not checked.
        return position >= tabs.size() ? null : tabs.get(position);
    }

    public void setWebPadding(int left, int top, int right, int bottom) {
        if (currentFragment instanceof TaskWebViewFragment) {
            ((TaskWebViewFragment) currentFragment).updateTaskViewPadding(left, top, right, bottom);
        }
    }

    public void dispatchHiddenChanged(boolean hidden) {
        if (currentFragment != null) {
            currentFragment.onHiddenChanged(hidden);
        }
    }

    public void setHiddenParameter(String triggeredTime) {
        if (currentFragment instanceof IWebBusiness) {
            ((IWebBusiness) currentFragment).setHiddenChangeParameter(null, triggeredTime);
        }
    }

    public boolean hasTabWithTag(String tabTag) {
        if (!TextUtils.isEmpty(tabTag)) {
            for (int i = 0; i < tabs.size(); i++) {
                if (TextUtils.equals(tabTag, tabs.get(i).getLabelTag())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isCurrentAtTop() {
        if (currentFragment instanceof TaskWebViewFragment) {
            return ((TaskWebViewFragment) currentFragment).isRecommendTaskShown();
        }
        return false;
    }

    public int indexOfTag(String tabTag) {
        if (!TextUtils.isEmpty(tabTag)) {
            for (int i = 0; i < tabs.size(); i++) {
                if (TextUtils.equals(tabTag, tabs.get(i).getLabelTag())) {
                    return i;
                }
            }
        }
        // The first tab is the fallback for an empty or unknown tag.
        return 0;
    }

    public void reloadCurrent() {
        if (currentFragment instanceof TaskWebViewFragment) {
            ((TaskWebViewFragment) currentFragment).notifyBackHandle();
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabIndicatorEntity entity = getTabEntity(position);
        if (entity == null) {
            return null;
        }
        Fragment fragment = null;
        String tag = entity.getLabelTag();
        // A cached fragment is handed back as it is when the state adapter asks for the position
        // again.
        if (fragmentCache.containsKey(tag)) {
            fragment = fragmentCache.get(tag);
        } else {
            // Type 0 builds a task web page, 1 a game zone page and 2 a tab web page. Any other
            // type gives an empty page and nothing is cached, so the next call tries again.
            if (entity.getType() == 0) {
                // The last argument is true when there is at most one tab. Example: a list holding
                // one type 0 tab passes true.
                fragment = TaskWebViewFragment.newInstance(
                        3,
                        entity.getLinkUrl(),
                        null,
                        "",
                        tag, tabs != null && tabs.size() <= 1);
            } else if (entity.getType() == 1) {
                fragment = GameZoneManager.openFragment(entity.getLinkUrl());
            } else if (entity.getType() == 2) {
                fragment = TabWebViewFragment.newInstance
                        (
                                4,
                                entity.getLinkUrl(),
                                "",
                                "",
                                tag
                        );
            }
            if (fragment != null) {
                fragmentCache.put(tag, fragment);
            } else {
                // A plain Fragment stands in for the page and is not cached.
                fragment = new Fragment();
            }
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // After the superclass call, only a Fragment object is recorded as the current page.
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) {
            currentFragment = (Fragment) object;
        }
    }

    /**
     * The page shown, when it is a web page, else null.
     */
    public IWebBusiness getCurrentWebPage() {
        return currentFragment instanceof IWebBusiness ? (IWebBusiness) currentFragment : null;
    }

    public void refreshCurrent() {
        if (currentFragment instanceof TaskWebViewFragment) {
            ((TaskWebViewFragment) currentFragment).reloadRecommendTask();
        }
    }
}
