/*
 * Stand-in for the Kuaishou content SDK (com.kwad.sdk.api; outside code, not served): the content
 * page the stand-in hands back, a plain dark page showing one video item. Shown, it enters the item
 * and starts its video; hidden, it pauses both; removed, it leaves the item.
 */
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The page holds one fixed video item (position 0, 15000 ms) in place of the real SDK's feed of
 * videos and ads, so a viewer never moves on to another item, and no completed video or play error
 * is ever reported.
 */
public class LocalContentPage implements KsContentPage {

    private final KsScene scene;
    private PageListener pageListener;
    private VideoListener videoListener;
    private final ContentItem item = new ContentItem();
    private final PageFragment fragment = new PageFragment();

    LocalContentPage(KsScene scene) {
        this.scene = scene;
        item.id = "ks_" + scene.getPosId() + "_0";
        item.position = 0;
        item.materialType = 1;
        item.videoDuration = 15000L;
        fragment.page = this;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    public static class PageFragment extends Fragment {
        LocalContentPage page;
        private boolean entered;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            root.setBackgroundColor(Color.BLACK);
            TextView label = new TextView(inflater.getContext());
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            if (page != null) {
                label.setText(page.item.id);
            }
            root.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return root;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page == null) {
                return;
            }
            if (!entered) {
                entered = true;
                if (page.pageListener != null) {
                    page.pageListener.onPageEnter(page.item);
                }
                if (page.videoListener != null) {
                    page.videoListener.onVideoPlayStart(page.item);
                }
            } else {
                if (page.pageListener != null) {
                    page.pageListener.onPageResume(page.item);
                }
                if (page.videoListener != null) {
                    page.videoListener.onVideoPlayResume(page.item);
                }
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (page == null || !entered) {
                return;
            }
            if (page.videoListener != null) {
                page.videoListener.onVideoPlayPaused(page.item);
            }
            if (page.pageListener != null) {
                page.pageListener.onPagePause(page.item);
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if (page != null && entered && page.pageListener != null) {
                page.pageListener.onPageLeave(page.item);
            }
            entered = false;
        }
    }
}
