/*
 * Manages floating corner images, one per config entry, inside a host layout, and shows at most
 * one of them at a time. addFloatViews must run first: it inflates a hidden item for each eligible
 * entry, tags it with the entry's label tag, pins it bottom-right and records its image URL.
 * tryShow looks an item up by tag, loads its image and reveals the item only when the load
 * succeeds. tryHide, removeLoginOnlyViews and each close button hide or remove items, and
 * dispatchTouch forwards touches to a FloatImageSlider.
 */
package com.beltemex.main.floatimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.utils.UIUtils;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.config.AppConfig;
import com.seltarel.light2345.baseservice.statistics.Statistics;
import com.seltarel.light2345.baseservice.utils.GlideUtil;
import com.beltemex.R;
import com.beltemex.router.jump.RouterJumpUtil;
import com.beltemex.absservice.service.UserService;
import com.beltemex.main.bean.TurnTableConfigEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class FloatImageControl {

    private static final String TAG = "FloatImageControl";
    private FloatImageSlider slider;
    private final ViewGroup parentView;
    private final Context context;
    private ArrayList<TurnTableConfigEntity> configList;
    /**
     * The item that tryShow last revealed after a successful image load; it is cleared whenever a
     * different tag is requested.
     */
    private View shownView;
    /**
     * The latest tag passed to tryShow; an image load that finishes for any other tag is ignored,
     * so only the newest request can reveal its item.
     */
    private String pendingTag;
    /**
     * Maps each label tag to its image URL and is filled by addFloatViews; tryShow shows nothing
     * for a tag that has no URL here.
     */
    private HashMap<String, String> imageUrlMap = new HashMap<>();

    public FloatImageControl(Context context, ViewGroup mParent, ArrayList<TurnTableConfigEntity> list) {
        this.parentView = mParent;
        this.context = context;
        configList = list;
        slider = new FloatImageSlider();
    }

    private void reportStatistics(String tag, String location, String event) {
        // The session id joins the user id and a login marker with a plus sign; for example,
        // logged-in user 42 gives "42+ydl".
        String abTag = UserService.isLogin() ? "ydl" : "wdl";
        String userId = UserService.getInstance().getUserId();
        Statistics
                .create()
                .module("yytc")
                .page(tag)
                .location(location)
                .sid(userId + "+" + abTag)
                .event(event)
                .send();
    }

    /**
     * Pins the item to the bottom-right corner with a 6dp right margin and a 10dp bottom margin,
     * and only for RelativeLayout and FrameLayout parents.
     */
    private void addViewToParent(ViewGroup mParent, View item) {
        if (mParent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(0, 0, UIUtils.dip2px(context, 6f), UIUtils.dip2px(context, 10f));
            mParent.addView(item, params);
        } else if (mParent instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            params.setMargins(0, 0, UIUtils.dip2px(context, 6f), UIUtils.dip2px(context, 10f));
            mParent.addView(item, params);
        } else {
            // Other parent types throw only in debug builds; in release the item stays unattached,
            // so later lookups by tag never find it.
            if (AppConfig.IS_DEBUG) {
                throw new UnsupportedOperationException("not supported mParent view, " + mParent);
            }
        }
    }

    public void tryShow(String tag) {
        pendingTag = tag;
        // Asking again for the tag already shown does nothing; any other tag first hides the
        // previous item before the new one is looked up.
        if (shownView != null && shownView.getTag().equals(tag)) {
            return;//already shown
        }
        if (shownView != null && shownView.getVisibility() != View.GONE) {
            shownView.setVisibility(View.GONE);
        }
        shownView = null;
        if (parentView == null || TextUtils.isEmpty(tag) || context == null) {
            return;
        }
        View itemView = parentView.findViewWithTag(tag);
        if (itemView == null) {
            return;
        }
        if (imageUrlMap == null || imageUrlMap.isEmpty()) {
            return;
        }
        String url = imageUrlMap.get(tag);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageView contentImg = itemView.findViewById(R.id.float_content_img);
        // Both callbacks return false, so Glide still delivers the image or the error to the image
        // view itself.
        GlideUtil.loadImageWithListener(context, url, contentImg, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A failed load hides the item, so it is not left showing without its image.
                if (itemView.getVisibility() != View.GONE) {
                    itemView.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // If tryShow was called with another tag while this image was loading, this item
                // stays hidden and is not recorded as shown.
                if (!TextUtils.equals(tag, pendingTag)) {
                    return false;
                }
                if (itemView.getVisibility() != View.VISIBLE) {
                    itemView.setVisibility(View.VISIBLE);
                }
                reportStatistics(tag, "yxjfc", "bg");
                shownView = itemView;
                return false;
            }
        });
    }

    /**
     * Removes the items of all login-only entries, matched by label tag; their URLs stay in
     * imageUrlMap, but tryShow then finds no view and returns.
     */
    public void removeLoginOnlyViews() {
        if (configList == null || configList.isEmpty() || parentView == null) {
            return;
        }
        for (TurnTableConfigEntity entity : configList) {
            if (!entity.isNeedLoginShow()) {
                continue;
            }
            String labelTag = entity.getLabelTag();
            if (TextUtils.isEmpty(labelTag)) {
                continue;
            }
            View itemView = parentView.findViewWithTag(labelTag);
            if (itemView != null) {
                parentView.removeView(itemView);
            }
        }
    }

    public void tryHide(String tag) {
        if (parentView == null || TextUtils.isEmpty(tag)) {
            return;
        }
        View itemView = parentView.findViewWithTag(tag);
        if (itemView == null) {
            return;
        }
        if (itemView.getVisibility() != View.GONE) {
            itemView.setVisibility(View.GONE);
        }
    }

    public void release() {

    }

    public void addFloatViews() {
        if (configList == null || configList.isEmpty() || parentView == null || context == null) {
            return;
        }
        for (final TurnTableConfigEntity entity : configList) {
            // Skips entries that isTimeLegal rejects for the same key under which the close button
            // stores a close time.
            if (!entity.isTimeLegal("key_turn_table_close_time")) {
                CommonLogger.logDebugWithTag(TAG, "can not add view, time is illegal");
                continue;
            }
            if (entity.isNeedLoginShow() && !UserService.isLogin()) {
                continue;//if not login and data need login, then skip
            }
            String labelTag = entity.getLabelTag();
            if (TextUtils.isEmpty(labelTag)) {
                continue;
            }
            // A tag already present in the parent is skipped, so calling this method again adds no
            // duplicates.
            View existsView = parentView.findViewWithTag(labelTag);
            if (existsView != null) {
                continue;//exists one, so continue
            }
            View item = View.inflate(context, R.layout.activity_main_turntable, null);
            item.setTag(labelTag);
            addViewToParent(parentView, item);
            final View itemView = item;
            ImageView contentImg = itemView.findViewById(R.id.float_content_img);
            contentImg.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(entity.getTurnTableLinkUrl())) {
                    RouterJumpUtil.jump(RouterRequest.create().setContext(context).setPath(entity.getTurnTableLinkUrl()).getCallback());
                }
                reportStatistics(labelTag, "yxjfc", "dj");
            });
            imageUrlMap.put(labelTag, entity.getTurnTableImageUrl());

            ImageView closeImg = itemView.findViewById(R.id.float_close_img);
            UIUtils.setLargeTouchDelegate(closeImg, 10, 12, 12, 12);
            // Closing removes the item from the parent and stores a close time, which isTimeLegal
            // checks on later addFloatViews calls.
            closeImg.setOnClickListener(v -> {
                parentView.removeView(itemView);
                entity.saveCloseTime("key_turn_table_close_time");
                reportStatistics(labelTag, "yxjfcgb", "dj");
            });
            // Every new item starts hidden; only tryShow makes it visible, once its image has
            // loaded.
            itemView.setVisibility(View.GONE);
        }
    }

    public void dispatchTouch(String tag, int status) {
        if (parentView == null || TextUtils.isEmpty(tag)) {
            return;
        }
        View itemView = parentView.findViewWithTag(tag);
        // Only a visible item reacts: TOUCH_MOVE slides it aside, TOUCH_UP schedules its return,
        // and TOUCH_DOWN is ignored.
        if (itemView == null || itemView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (slider != null) {
            if (status == Status.TOUCH_MOVE) {
                slider.handleAction(itemView, FloatImageSlider.ACTION_HIDE);
            } else if (status == Status.TOUCH_UP) {
                slider.handleAction(itemView, FloatImageSlider.ACTION_UP);
            }
        }
    }

    public interface Status {
        int TOUCH_DOWN = 1;
        int TOUCH_MOVE = 2;
        int TOUCH_UP = 3;
    }

}
