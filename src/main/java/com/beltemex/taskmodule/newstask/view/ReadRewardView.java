/*
 * A draggable floating widget that combines a progress ring, a packet icon, a speed indicator with
 * a Lottie rocket, a tip bubble that expands sideways, and a floating "+N" reward label. Touch
 * input drags the widget once the finger passes a small slop. On release it snaps to the nearer
 * horizontal screen edge, clamps vertically, saves the final position to default SharedPreferences
 * and notifies a weakly held listener. The side flag set by updateSide decides which way the tip
 * expands, and showTip shifts the whole view left when it sits on the right. While the
 * flyAnimating flag is set, showPacket and updateSpeedView do nothing; when the fly clip ends,
 * HomeServiceProxy.canSpeed decides whether the packet or the speed indicator is shown.
 */
package com.beltemex.taskmodule.newstask.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.alneria.util.CommonLogger;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.UIUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.absservice.service.HomeServiceProxy;
import com.beltemex.taskmodule.R;
import com.beltemex.taskmodule.newstask.manager.ReadBonusManager;

import java.lang.ref.WeakReference;

public class ReadRewardView extends RelativeLayout {

    /**
     * Lottie asset paths: the shake clip loops while speed is active and the fly clip plays once.
     * Each clip's image folder is set before its composition is loaded, so the clip's bitmaps come
     * from the matching folder.
     */
    private static final String SHAKE_ANIMATION_FILE = "lottie/rocket_shake/data.json";
    private static final String FLY_ANIMATION_FILE = "lottie/rocket_fly/data.json";
    private static final String SHAKE_IMAGES_FOLDER = "lottie/rocket_shake/images";
    private static final String FLY_IMAGES_FOLDER = "lottie/rocket_fly/images";
    /**
     * Gap in dp kept between the widget and the parent's bottom edge when snapToEdge clamps the
     * vertical position.
     */
    private static final int BOTTOM_MARGIN_DP = 48;
    private static final int MIN_TAP_COUNT = 2;
    /**
     * Delay between a tip finishing its expansion setup and hideTip collapsing it.
     */
    private static final long AUTO_HIDE_DELAY_MS = 5000;
    /**
     * Duration of the alpha fade-in that showPacket runs when the packet is shown with animation.
     */
    private static final long FADE_DURATION_MS = 400;
    private static final long POLL_INTERVAL_MS = 10;

    /**
     * Bound to the main looper, so the delayed hideTip runnable always runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardRemoveListener removeListener;
    private View rootView;
    private ImageView rewardBgView;
    private FrameLayout rewardContainer;
    private ImageView packetImage;
    private RingProgressView progressView;
    private View speedView;
    private TextView speedTipView;
    private LottieAnimationView rocketView;
    private RelativeLayout contentLayout;
    public TextView tipTextView;

    /**
     * Layout params held from inflation, so later steps can change widths, alignment rules and
     * margins without looking them up again.
     */
    private RelativeLayout.LayoutParams contentParams;
    private RelativeLayout.LayoutParams tipLayoutParams;
    private RelativeLayout.LayoutParams bgParams;

    /**
     * Touch-down point in view-local coordinates; onDrag measures each move against it.
     */
    private float touchDownX;
    private float touchDownY;
    private boolean dragging;

    /**
     * Display size, read once at init. It is used for the left/right decision and as the
     * right-edge snap target.
     */
    private float screenWidth;
    private float screenHeight;

    private float topInset;
    /**
     * Starts true, so before the first updateSide call a tip expands leftward from the right edge.
     * savedX holds the x before expansion and is restored when the tip collapses on the right
     * side.
     */
    private boolean onRightSide = true;
    private float savedX;
    /**
     * Tip geometry in pixels: the expanded content width, the collapsed icon-only width, and the
     * smallest tip width allowed during the width animations.
     */
    private int fullTipWidth = CommonUtil.getApplication().getResources().getDimensionPixelSize(R.dimen.news2345_dimen_220dp);
    private int iconWidth = CommonUtil.getApplication().getResources().getDimensionPixelSize(R.dimen.news2345_dimen_59dp);
    private int minTipWidth = CommonUtil.getApplication().getResources().getDimensionPixelSize(R.dimen.news2345_dimen_49dp);

    /**
     * Chooses which pair of SharedPreferences keys savePosition writes.
     */
    private boolean isCpc = false;
    /**
     * Cached by onMeasure for snapToEdge, which needs the widget size while it moves the view.
     */
    private int measuredWidth;
    private int measuredHeight;

    /**
     * textShowing is set in startTipShow and cleared when hideTip ends; while it is set, dragging
     * is disabled and showTip only replaces the text. flyAnimating is set once the fly composition
     * has loaded and cleared when that clip ends.
     */
    private boolean textShowing;
    private boolean flyAnimating;
    /**
     * Held weakly, so the caller must keep its own strong reference or the callback may be
     * collected and skipped.
     */
    private WeakReference<ReadBonusManager.OnTouchListener> moveListener;
    public TextView rewardTextView;
    /**
     * The running reward-label animation. It is cancelled before a new one starts so that the
     * shared removal listener detaches the old label.
     */
    private ObjectAnimator rewardAnimator;

    /**
     * Programmatic constructor that sets isCpc; the XML constructor below leaves it false, so
     * positions are saved under the non-cpc keys.
     */
    public ReadRewardView(Context context, boolean isCpc) {
        super(context);
        this.isCpc = isCpc;
        initViews(context);
    }

    public ReadRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated layout as children of this view, so
        // rootView is this view itself.
        rootView = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.news2345_custom_progress_view, this);
        contentLayout = rootView.findViewById(R.id.rl_content);
        rewardContainer = rootView.findViewById(R.id.read_reward_view);
        packetImage = rootView.findViewById(R.id.img_red_pack);
        progressView = rootView.findViewById(R.id.progress_view);
        speedView = rootView.findViewById(R.id.vg_speed);
        speedTipView = rootView.findViewById(R.id.tv_speed_tip);
        rocketView = rootView.findViewById(R.id.iv_speed_rocket);

        // Screen metrics come from a helper that takes a Context and are not refreshed later, so a
        // later rotation does not update them.
        screenWidth = PopNewsScreenUtil.getDisplayWidth(getContext());
        screenHeight = PopNewsScreenUtil.getDisplayHeight(getContext());
        topInset = PopNewsScreenUtil.getStatusBarHeight(getContext());

        tipTextView = rootView.findViewById(R.id.tv_tips);
        rewardBgView = rootView.findViewById(R.id.read_reward_view_bg);

        contentParams = (LayoutParams) contentLayout.getLayoutParams();
        tipLayoutParams = (LayoutParams) tipTextView.getLayoutParams();
        bgParams = (LayoutParams) rewardBgView.getLayoutParams();
        
        // The reward label is not part of the inflated layout. It is created detached and GONE,
        // and showRewardText adds it to this widget's parent only while it animates.
        rewardTextView = new TextView(context);
        rewardTextView.setMaxLines(1);
        rewardTextView.setVisibility(GONE);
        rewardTextView.setTypeface(Typeface.DEFAULT_BOLD);
        rewardTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        rewardTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getApplication().getResources().getDimension(R.dimen.news2345_dimen_27dp));
        rewardTextView.setTextColor(CommonUtil.getApplication().getResources().getColor(R.color.news2345_ff3333));
        removeListener = new RewardRemoveListener();
    }

    /**
     * Runs hideTip after 5000 ms on the main thread. Each call posts its own runnable.
     */
    private void scheduleAutoHide() {
        Handler handler = mainHandler;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideTip();
                }
            }, AUTO_HIDE_DELAY_MS);
        }
    }

    private void hideTip() {
        // Animates a fraction from 1 to 0 over 300 ms and maps it to the tip width. For example,
        // with fullTipWidth 600 and minTipWidth 150, a fraction of 0.5 gives 300, while 0.2 gives
        // 120, which is raised to 150.
        ValueAnimator tipAnimator = ObjectAnimator.ofFloat(1.0f, 0.0f);
        tipAnimator.setDuration(300L);
        tipAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Collapses to icon-only width. On the right side it restores the x saved by
                // showTip, undoing the leftward shift. Clearing textShowing re-enables dragging.
                tipTextView.setVisibility(GONE);
                contentParams.width = iconWidth;
                if (onRightSide) {
                    setX(savedX);
                }
                textShowing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        tipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (fullTipWidth * (float) animation.getAnimatedValue() <= minTipWidth) {
                    tipLayoutParams.width = minTipWidth;
                } else {
                    tipLayoutParams.width = (int) (fullTipWidth * (float) animation.getAnimatedValue());
                }
                tipTextView.setLayoutParams(tipLayoutParams);
            }
        });
        tipAnimator.start();
    }

    private void startTipShow(CharSequence text) {
        // Set before the animation, so a showTip call during the expansion only swaps the text.
        textShowing = true;
        tipTextView.setText(text);
        // Mirror of hideTip: the fraction runs from 0 to 1, and the same floor at minTipWidth
        // keeps the bubble from starting narrower than that.
        ValueAnimator tipAnimator = ObjectAnimator.ofFloat(0.0f, 1.0f);
        tipAnimator.setDuration(300L);
        tipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (fullTipWidth * (float) animation.getAnimatedValue() <= minTipWidth) {
                    tipLayoutParams.width = minTipWidth;
                } else {
                    tipLayoutParams.width = (int) (fullTipWidth * (float) animation.getAnimatedValue());
                }
                tipTextView.setLayoutParams(tipLayoutParams);
            }
        });
        tipAnimator.start();
        scheduleAutoHide();
    }

    /**
     * Both progress setters forward to the ring view and skip the call when it is null.
     */
    public void setMaxProgress(long progress) {
        if (null != progressView) {
            progressView.setMaxProgress(progress);
        }
    }

    /**
     * Skipped when the widget is GONE. Over 1840 ms the packet scales to 1.76 at about 120 ms,
     * settles at 1.47 by about 202 ms, holds there until about 1638 ms, dips to 0.83 at about 1766
     * ms, and ends at 1.
     */
    public void playPacketPulse() {
        if (packetImage == null) {
            return;
        }
        if (getVisibility() == GONE) {
            return;
        }
        Keyframe keyframe1 = Keyframe.ofFloat(0f, 1f);
        Keyframe keyframe2 = Keyframe.ofFloat(0.065f, 1.76f);
        Keyframe keyframe3 = Keyframe.ofFloat(0.110f, 1.47f);
        Keyframe keyframe4 = Keyframe.ofFloat(0.890f, 1.47f);
        Keyframe keyframe5 = Keyframe.ofFloat(0.960f, 0.83f);
        Keyframe keyframe6 = Keyframe.ofFloat(1f, 1f);

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X.getName(),
                keyframe1, keyframe2, keyframe3, keyframe4, keyframe5, keyframe6);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y.getName(),
                keyframe1, keyframe2, keyframe3, keyframe4, keyframe5, keyframe6);
        ObjectAnimator valueAnimator = ObjectAnimator.ofPropertyValuesHolder(packetImage, scaleX, scaleY);
        valueAnimator.setDuration(1840);
        valueAnimator.start();
    }

    /**
     * Loads the drawable from application resources, so the application's theme is used rather
     * than this view's context.
     */
    public void setPacketImage(int resId) {
        if (packetImage != null) {
            packetImage.setImageDrawable(CommonUtil.getApplication().getResources().getDrawable(resId));
        }
    }

    public void playFlyAnimation() {
        if (null == rocketView) return;
        // Stops any running shake loop before switching to the fly clip's image folder and a
        // single, non-repeating run.
        rocketView.cancelAnimation();
        rocketView.setImageAssetsFolder(FLY_IMAGES_FOLDER);
        rocketView.setRepeatCount(0);
        // This listener stays attached after the clip ends; updateSpeedView(true, ...) removes it
        // when it clears all listeners.
        rocketView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared first, because showPacket and updateSpeedView below return early while
                // the flag is set.
                flyAnimating = false;
                // canSpeed true hides the packet and shows the looping speed indicator; false
                // fades the packet in and shrinks the speed indicator away.
                boolean isAdjusted = HomeServiceProxy.canSpeed();
                showPacket(!isAdjusted, true);
                updateSpeedView(isAdjusted, true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The composition loads asynchronously. flyAnimating is set only in the callback, so until
        // the clip loads, showPacket and updateSpeedView still take effect.
        LottieCompositionFactory.fromAsset(rocketView.getContext(), FLY_ANIMATION_FILE).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                flyAnimating = true;
                rocketView.setComposition(result);
                rocketView.playAnimation();
            }
        });
    }

    public void setCurrentProgress(long progress) {
        if (null != progressView) {
            progressView.setCurrentProgress(progress);
        }
    }

    /**
     * Work is posted so it runs after pending layout. The label is placed relative to this widget
     * inside the parent, and nothing happens if the widget is detached or GONE.
     */
    public void showRewardText(int count) {
        if (rewardTextView != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (rewardTextView == null) return;
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent == null) {
                        return;
                    }
                    if (getVisibility() == GONE) {
                        return;
                    }
                    // Cancelling fires RewardRemoveListener, which detaches the previous label.
                    if (rewardAnimator != null) {
                        rewardAnimator.cancel();
                    }
                    // Detaching again ensures addView below is not handed a view that already has
                    // a parent, which ViewGroup rejects with an exception.
                    if (rewardTextView.getParent() != null) {
                        ((ViewGroup) rewardTextView.getParent()).removeView(rewardTextView);
                    }
                    parent.addView(rewardTextView);
                    rewardTextView.setText("+" + count);
                    // MeasureSpec 0 is UNSPECIFIED with size 0, so both views report their natural
                    // sizes before any layout pass.
                    rewardTextView.measure(0, 0);
                    measure(0, 0);
                    float targetX;
                    float targetY;
                    // With no expanded tip, the label is centred horizontally over the whole
                    // widget.
                    if (tipTextView == null
                            || rewardContainer == null
                            || contentLayout == null
                            || tipTextView.getVisibility() != VISIBLE
                            || !textShowing) {
                        targetX = getX() + getMeasuredWidth() / 2f - rewardTextView.getMeasuredWidth() / 2f;
                    } else {
                        // With an expanded tip, the label is centred over the icon instead. On the
                        // right the icon sits at the far end of the 220dp content: for example, x
                        // 100, 220dp = 660, container 177, label 60 and zero margins give 100 +
                        // 660 - 88.5 - 30 = 641.5.
                        RelativeLayout.LayoutParams textParams = (LayoutParams) contentLayout.getLayoutParams();
                        int margin = textParams.leftMargin + textParams.rightMargin;
                        if (onRightSide) {
                            targetX = getX() + CommonUtil.getApplication().getResources().
                                    getDimensionPixelSize(R.dimen.news2345_dimen_220dp)
                                    - rewardContainer.getMeasuredWidth() / 2f
                                    - rewardTextView.getMeasuredWidth() / 2f + margin / 2f;
                        } else {
                            targetX = getX() + rewardContainer.getMeasuredWidth() / 2f
                                    - rewardTextView.getMeasuredWidth() / 2f + margin / 2f;
                        }
                    }
                    // Vertically, the label starts centred on the widget and then lifted by 40dp.
                    targetY = getY() + getMeasuredHeight() / 2f - rewardTextView.getMeasuredHeight() / 2f - UIUtils.dip2px(CommonUtil.getApplication(), 40);
                    rewardTextView.setX(targetX);
                    rewardTextView.setY(targetY);
                    animateRewardText(targetY);
                }
            });
        }
    }

    private void animateRewardText(float startY) {
        if (rewardTextView == null) {
            return;
        }
        // The label animates for 1480 ms. Scale and alpha go from 0 to 1 by 8.1% (about 120 ms),
        // then the label rises 5dp by 16.2%, 15dp by 86% and 25dp at the end, and it fades out
        // over the last 14%.
        rewardTextView.setVisibility(View.VISIBLE);
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, startY),
                Keyframe.ofFloat(0.081f, startY),
                Keyframe.ofFloat(0.162f, startY - UIUtils.dip2px(getContext(), 5)),
                Keyframe.ofFloat(0.86f, startY - UIUtils.dip2px(getContext(), 15)),
                Keyframe.ofFloat(1f, startY - UIUtils.dip2px(getContext(), 25))
        );
        PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.081f, 1f),
                Keyframe.ofFloat(0.86f, 1f),
                Keyframe.ofFloat(1, 0f));
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.081f, 1f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.081f, 1f),
                Keyframe.ofFloat(1f, 1f)
        );
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(rewardTextView, scaleX, scaleY, holder, alpha);
        // One shared listener detaches the label both when the animation ends and when it is
        // cancelled.
        animator.addListener(removeListener);
        animator.setDuration(1480);
        rewardAnimator = animator;
        animator.start();
    }

    /**
     * Compares the widget's centre with half the screen width. For example, on a 1080-wide screen,
     * x 700 and width 180 give a centre of 790 > 540, so the widget counts as on the right.
     * getWidth() / 2 uses integer division.
     */
    public void updateSide() {
        if (getX() + getWidth() / 2 > (screenWidth / 2f)) {
            onRightSide = true;
        } else {
            onRightSide = false;
        }
    }

    /**
     * A single instance is reused by every reward animation. It acts only when the label still has
     * a parent, so repeated end or cancel callbacks do nothing.
     */
    private class RewardRemoveListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (rewardTextView != null && rewardTextView.getParent() != null) {
                ((ViewGroup) rewardTextView.getParent()).removeView(rewardTextView);
                CommonLogger.logDebugMessage("remove text reward view");
            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (rewardTextView != null && rewardTextView.getParent() != null) {
                ((ViewGroup) rewardTextView.getParent()).removeView(rewardTextView);
                CommonLogger.logDebugMessage("remove text reward view");
            }

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Empty text is ignored. When a tip is already showing, only the text changes and the
     * auto-hide timer is not restarted.
     */
    public void showTip(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (textShowing) {
            tipTextView.setText(text);
            return;
        }
        // The rules on these params are changed in place; apart from the tip's, they are not
        // passed back through setLayoutParams here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rewardContainer.getLayoutParams();
        RelativeLayout.LayoutParams speedLayoutParams = (RelativeLayout.LayoutParams) speedView.getLayoutParams();
        tipTextView.setVisibility(VISIBLE);
        savedX = getX();
        // On the right, the view moves left by 220dp - 59dp so the icon keeps its screen position
        // while the content widens leftward. For example, x 900 with 660 and 177 px becomes 900 -
        // 660 + 177 = 417.
        if (onRightSide) {
            setX(getX()
                    - CommonUtil.getApplication().getResources().getDimensionPixelSize(R.dimen.news2345_dimen_220dp)
                    + CommonUtil.getApplication().getResources().getDimensionPixelSize(R.dimen.news2345_dimen_59dp));
            contentParams.width = fullTipWidth;
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            speedLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            speedLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tipLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            tipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bgParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            bgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Right-side layout: the tip gets a 5dp end margin and 57dp of end padding, so its
            // text stays clear of the icon at the right.
            tipLayoutParams.setMarginEnd(CommonUtil.getApplication().getResources().getDimensionPixelSize(R.dimen.news2345_dimen_5dp));
            tipTextView.setLayoutParams(tipLayoutParams);
            tipTextView.setPadding(CommonUtil.getApplication().getResources().getDimensionPixelSize(R.dimen.news2345_dimen_15dp),
                    0,
                    CommonUtil.getApplication().getResources().getDimensionPixelSize(R.dimen.news2345_dimen_57dp),
                    0);
            startTipShow(text);
        } else {
            // Left-side layout mirrors the right: children align to the parent's left, the large
            // padding moves to the start, and x is not shifted because the content grows
            // rightward.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            speedLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            speedLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            tipLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            bgParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            tipTextView.setPadding(CommonUtil.getApplication().getResources().getDimensionPixelSize(R.dimen.news2345_dimen_57dp),
                    0,
                    CommonUtil.getApplication().getResources().getDimensionPixelSize(R.dimen.news2345_dimen_15dp),
                    0);
            tipLayoutParams.setMarginStart(CommonUtil.getApplication().getResources().getDimensionPixelSize(R.dimen.news2345_dimen_5dp));
            tipTextView.setLayoutParams(tipLayoutParams);
            contentParams.width = fullTipWidth;
            startTipShow(text);
        }
    }

    /**
     * Reports textShowing, which stays true until hideTip's collapse animation ends.
     */
    public boolean isTipShowing() {
        return textShowing;
    }

    public ImageView getPacketView() {
        return packetImage;
    }

    /**
     * Caches the measured size for snapToEdge, which runs outside the measure pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a tip is expanded, dragging and clicks are left to the default handling.
        if (textShowing) {
            return super.onTouchEvent(event);
        }
        // Returns true for every handled action, so this view receives the rest of each gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                onDrag(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release after a drag snaps to an edge and notifies the move listener. A
                // release without a drag counts as a click, and a cancel without a drag does
                // nothing.
                if (dragging) {
                    snapToEdge();
                    if (moveListener != null && moveListener.get() != null) {
                        moveListener.get().onMove();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                break;
        }
        return true;
    }

    /**
     * Each new gesture starts as a possible click until onDrag sees movement beyond the slop.
     */
    private void recordTouchDown(float x, float y) {
        touchDownX = x;
        touchDownY = y;
        dragging = false;
    }

    private void onDrag(MotionEvent event) {
        // Slop of 10 px on both axes from the down point. Once dragging has started, the slop no
        // longer applies.
        if (Math.abs(event.getX() - touchDownX) < 10
                && Math.abs(event.getY() - touchDownY) < 10 && !dragging) {
            dragging = false;
            return;
        }
        dragging = true;
        // Event coordinates are local to this view, which moves with the finger, so the offset
        // from the down point is the change since the last move. For example, down at (30, 40) and
        // a move at (45, 40) shift x by 15, after which the finger is again near local x 30.
        int dx = (int) (event.getX() - touchDownX);
        int dy = (int) (event.getY() - touchDownY);
        setX(getX() + dx);
        setY(getY() + dy);
        updateSide();
        invalidate();
    }

    private void snapToEdge() {
        // Uses the cached measured width rather than getWidth(). The centre picks the edge: the
        // right edge puts x at screenWidth - measuredWidth, and the left edge puts it at 0.
        int centerX = (int) (getX() + measuredWidth / 2);
        ViewGroup parent = (ViewGroup) getParent();
        AnimatorSet animatorSet = new AnimatorSet();
        float toX;
        float targetTipX;
        float targetY;
        if (centerX > screenWidth / 2.0f) {
            toX = screenWidth - measuredWidth;
            targetTipX = toX - tipTextView.getWidth();
            // Vertical clamp: a widget overlapping the bottom band is pulled up. For example, with
            // parent height 2000, 48dp = 144, height 180 and y 1800, the bottom of 1980 exceeds
            // 1856, so targetY = 2000 - 144 - 180 - 20 = 1656. A y above measuredHeight becomes
            // measuredHeight - 20 - topInset.
            if (getY() + measuredHeight > parent.getMeasuredHeight() - UIUtils.dip2px(getContext(), BOTTOM_MARGIN_DP)) {
                targetY = parent.getMeasuredHeight() - UIUtils.dip2px(getContext(), BOTTOM_MARGIN_DP) - measuredHeight - 20;
            } else if (getY() < measuredHeight) {
                targetY = measuredHeight - 20 - topInset;
            } else {
                targetY = getY();
            }
        } else {
            toX = 0f;
            targetTipX = toX + measuredWidth;
            if (getY() + measuredHeight > parent.getMeasuredHeight() - UIUtils.dip2px(getContext(), BOTTOM_MARGIN_DP)) {
                targetY = parent.getMeasuredHeight() - UIUtils.dip2px(getContext(), BOTTOM_MARGIN_DP) - measuredHeight - 20;
            } else if (getY() < measuredHeight) {
                targetY = measuredHeight - 20 - topInset;
            } else {
                targetY = getY();
            }
        }
        // The x animator is given its start value explicitly. The y animator gets only its end
        // value, so it starts from the current y.
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(this, "x", getX(), toX);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(this, "y", targetY);
        // An expanded tip moves with the widget and is vertically centred on it at the new y.
        if (tipTextView.getVisibility() == VISIBLE && textShowing) {
            ObjectAnimator tipYObjectAnimator = ObjectAnimator.ofFloat(tipTextView, "y", targetY + (measuredHeight - tipTextView.getHeight()) / 2);
            ObjectAnimator tipXObjectAnimator = ObjectAnimator.ofFloat(tipTextView, "x", tipTextView.getX(), targetTipX);
            animatorSet.play(tipYObjectAnimator).with(tipXObjectAnimator);
        }
        animatorSet.play(yAnimator).with(xAnimator);
        float finalToX = toX;
        float finalTargetY = targetY;
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The position is saved only when the snap finishes normally; a cancelled snap
                // saves nothing.
                savePosition(finalToX, finalTargetY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
        // The stored touch-down point is reset once the snap starts.
        touchDownX = 0;
        touchDownY = 0;
    }

    private void savePosition(float x, float y) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Uses the application's default SharedPreferences with separate key pairs for the cpc and
        // non-cpc widgets, so each variant restores its own position.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String xKey = "key_read_reward_view_position_x";
        String yKey = "key_read_reward_view_position_y";
        if (isCpc) {
            xKey = "key_cpc_read_reward_view_position_x";
            yKey = "key_cpc_read_reward_view_position_y";
        }
        // Two separate editors; apply() writes each value asynchronously.
        sharedPreferences.edit().putFloat(xKey, x).apply();
        sharedPreferences.edit().putFloat(yKey, y).apply();
    }

    /**
     * Replaces any previous listener; the reference is weak, as the field notes.
     */
    public void setOnMoveLisenter(ReadBonusManager.OnTouchListener listener) {
        moveListener = new WeakReference<>(listener);
    }

    /**
     * Shows or hides the packet without animation.
     */
    public void setReadPacketViewVisible(boolean visible) {
        showPacket(visible, false);
    }

    public void updateSpeedView(boolean speed, boolean animation) {
        // While the fly clip plays, speed-state changes are dropped; the fly clip's end handler
        // applies the final state itself.
        if (flyAnimating) {
            return;
        }
        if (null == speedView || null == rocketView || null == speedTipView) {
            return;
        }
        if (speed) {
            rocketView.setVisibility(VISIBLE);
            speedView.setVisibility(VISIBLE);
            // Resets alpha and scale, which an earlier hide animation may have left at 0 and 0.3.
            speedView.setAlpha(1f);
            speedView.setScaleX(1f);
            speedView.setScaleY(1f);
            // The label is filled from a string format resource with the current and maximum speed
            // values from HomeServiceProxy.
            speedTipView.setText(
                    String.format(
                            getResources().getString(R.string.news2345_speed_progress),
                            String.valueOf(HomeServiceProxy.getSpeedCurrent()),
                            String.valueOf(HomeServiceProxy.getSpeedMax())
                    )
            );
            rocketView.cancelAnimation();
            rocketView.setImageAssetsFolder(SHAKE_IMAGES_FOLDER);
            // The shake animation repeats indefinitely, unlike the single run of the fly
            // animation.
            rocketView.setRepeatCount(LottieDrawable.INFINITE);
            // Clearing all listeners also removes the end listener that playFlyAnimation attached.
            rocketView.removeAllAnimatorListeners();
            LottieCompositionFactory.fromAsset(rocketView.getContext(), SHAKE_ANIMATION_FILE).addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition result) {
                    rocketView.setComposition(result);
                    rocketView.playAnimation();
                }
            });
        } else {
            // Animated hide: over 400 ms the indicator fades to 0 and shrinks to 0.3, and only
            // then are the views hidden and the rocket loop stopped.
            if (animation) {
                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f);
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.3f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.3f);
                ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(speedView, alpha, scaleX, scaleY);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // This toast appears only on the animated hide path, not when the
                        // indicator is hidden directly.
                        ToastUtils.showToast(CommonUtil.getApplication(), "加速结束");
                        rocketView.setVisibility(GONE);
                        speedView.setVisibility(GONE);
                        rocketView.cancelAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.setDuration(400);
                animator.start();
            } else {
                rocketView.setVisibility(GONE);
                speedView.setVisibility(GONE);
                rocketView.cancelAnimation();
            }
        }
    }

    /**
     * Delegates to updateSpeedView without animation, so hiding takes effect at once and shows no
     * toast.
     */
    public void setSpeedViewVisible(boolean visible) {
        updateSpeedView(visible, false);
    }

    public void showPacket(boolean visible, boolean needAnimation) {
        // Ignored while the fly clip plays, because the clip's end handler sets the packet state.
        if (flyAnimating) {
            return;
        }
        if (packetImage != null) {
            packetImage.setVisibility(visible ? VISIBLE : GONE);
            // Only showing with animation fades in; hiding is always immediate.
            if (needAnimation && visible) {
                ObjectAnimator alpha = ObjectAnimator.ofFloat(packetImage, View.ALPHA, 0f, 1f);
                alpha.setDuration(FADE_DURATION_MS);
                alpha.start();
            }
        }
    }

}
