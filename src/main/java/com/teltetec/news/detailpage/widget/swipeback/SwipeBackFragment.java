/*
 * Base fragment for swipe-closable pages. It gives the root view a fallback background and makes
 * it clickable, re-applies its saved hidden state after recreation, and returns a slide-in
 * animation on entry whose start and end reach the overridable onAnimationStart and onAnimationEnd
 * hooks. It also exposes a public SlideBackLayout, made in onCreate and made again after each
 * onDestroyView. A SwipeBackFragmentListener set through setSwipeBackListener is told when the
 * fragment becomes hidden and is dropped in onDestroyView.
 */
package com.teltetec.news.detailpage.widget.swipeback;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.beltemex.R;
import com.beltemex.utils.ResourceUtils;

/**
 * 实现左右滑动关闭当前页的Fragment
 */

public class SwipeBackFragment extends Fragment {

    public SlideBackLayout mSwipeBackLayout;
    public Animation mPushAnimation;
    public Animation mNoAnimation;
    private static final String SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN = "SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN";
    private SwipeBackFragmentListener listener;
    public boolean mLocking = false;
    /**
     * 为没有背景的视图设置默认背景色
     */
    private void initFragmentBackground(View view) {
        if (view != null) {
            // swipeBackLayout
            if (view instanceof SwipeBackLayout) {
                // A SwipeBackLayout root only wraps the real content, its first child, so the
                // fallback colour goes on that child rather than on the wrapper.
                View child = ((SwipeBackLayout) view).getChildAt(0);
                setBackground(child);
            } else {
                setBackground(view);
            }
        }
    }

    /**
     * SwipeBackFragment onCreate()的逻辑
     */
    private void onFragmentCreate() {
        mSwipeBackLayout = new SlideBackLayout(getActivity());
    }

    /**
     * 设置view的背景
     */
    private void setBackground(View view){
        // Only views with no background drawable at all get the light gray fill; an existing
        // background, even a transparent one, is kept.
        if (view != null && view.getBackground() == null){
            view.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_light_gray));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        initFragmentBackground(view);
        if (view != null) {
            // A clickable view consumes the taps it receives, so they do not fall through to views
            // underneath it.
            view.setClickable(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState
                    .getBoolean(SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN);
            // Returning here also skips loading the animations and creating mSwipeBackLayout
            // below.
            if (getFragmentManager() == null) {
                return;
            }
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Reapplies the visibility stored by onSaveInstanceState in a separate, immediately
            // committed transaction.
            if (isHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
        mNoAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.news2345_hot_anim_no);
        mPushAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.news2345_slide_in_right);
        // Forwards the enter animation's start and end to the overridable hooks; repeats are
        // ignored.
        mPushAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                SwipeBackFragment.this.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                SwipeBackFragment.this.onAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        onFragmentCreate();
    }

    /**
     * 进入动画结束时回调，子类可重写
     */
    public void onAnimationEnd() {

    }

    public void onAnimationStart() {

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only entering uses the preloaded slide-in; exits keep the default. After onDestroyView
        // sets mPushAnimation to null, an enter returns null here.
        if (enter) {
            return mPushAnimation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreate or an earlier onDestroyView having run onFragmentCreate, since
        // mSwipeBackLayout is used here without a null check.
        mSwipeBackLayout.removeAllViews();
        // A view made again from the back stack gets no new onCreate, so the layout its
        // onCreateView attaches to is made here.
        onFragmentCreate();
        listener = null;
        // Cancelling ends any running animation before the reference is dropped.
        if (mNoAnimation != null) {
            mNoAnimation.cancel();
            mNoAnimation = null;
        }
        if (mPushAnimation != null) {
            mPushAnimation.cancel();
            mPushAnimation = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hide transition is reported; becoming visible again notifies nobody.
        if (hidden) {
            if (listener != null) {
                listener.hidePreFragment();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Read back in onCreate under the same key to restore the hidden or shown state.
            outState.putBoolean(SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN, isHidden());
        }
    }

    public void setSwipeBackListener(SwipeBackFragmentListener listener) {
        this.listener = listener;
    }

    public interface SwipeBackFragmentListener {
        void onSwipeStart();
        void onSwipeEnd(Fragment supportFragment);
        void hidePreFragment();
        int getViewHorizontalDragRange();
    }
}
