/*
 * Turns vertical swipes on the video into volume or brightness changes and shows a small icon and
 * progress indicator while doing so. onDown records the music-stream volume at touch start, and
 * the first onScroll of each gesture fixes both the direction and which half of the view was
 * touched. Later scrolls on the right half set the volume relative to that starting value, while
 * the left half sends brightness steps to other receivers as event -102. Group values turn
 * gestures off during loading or at completion and feed brightness back into the progress bar. A
 * one-shot layout listener supplies the view size used for both the half test and the scaling.
 */
package com.beltemex.player.cover;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.beltemex.R;
import com.teltetec.media.receiver.BaseGestureCover;
import com.teltetec.media.receiver.IReceiverGroup;

public class GestureVolumeCover extends BaseGestureCover {
    private AudioManager audioManager;
    /**
     * maxVolume stays 0 when no AudioManager is found. currentVolume is the value read at
     * touch-down.
     */
    private int maxVolume, currentVolume;
    private ImageView iconView;
    private ProgressBar progressBar;
    /**
     * Both stay 0 until the first layout pass. With a height of 0, almost any vertical move trips
     * the early return in onScroll.
     */
    private int viewWidth, viewHeight;
    /**
     * The three flags are set once per gesture, on its first scroll.
     */
    private boolean isFirstScroll;
    private boolean isHorizontal;
    private boolean isRightHalf;
    private View container;
    private boolean gestureEnabled = true;
    /**
     * A single Bundle is reused for every brightness event.
     */
    private Bundle bundle;

    private IReceiverGroup.OnGroupValueUpdateListener onGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{
                    "complete_show",
                    "update_brightness_progress",
                    "loading_show",
                    "isLandscape"
            };
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            // A false value for complete_show or loading_show turns gestures back on.
            if ("complete_show".equals(key)) {
                boolean complete = (boolean) value;
                setGestureEnabled(!complete);
            } else if ("update_brightness_progress".equals(key)) {
                float brightness = (float) value;
                // Example: a brightness of 0.35 becomes a progress of 35.
                setProgress((int) (brightness * 100));
            }else if ("loading_show".equals(key)) {
                boolean loading = (boolean) value;
                setGestureEnabled(!loading);
            } else if ("isLandscape".equals(key)) {
                // An orientation change makes the cover measure itself again.
                registerLayoutListener();
            }
        }
    };

    private void setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
    }

    private void setIconResource(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    private void setBrightnessIcon() {
        iconView.setImageResource(R.drawable.news2345_play_fullscreen_brightness);
    }

    private void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    private void setContainerVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public GestureVolumeCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.news2345_layout_gesture_cover, null);
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        getGroupValue().unregisterOnGroupValueUpdateListener(onGroupValueUpdateListener);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // Registered on attach and unregistered on detach, so updates only arrive while the cover
        // is on screen.
        getGroupValue().registerOnGroupValueUpdateListener(onGroupValueUpdateListener);
        registerLayoutListener();
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        View root = getView();
        iconView = root.findViewById(R.id.news2345_play_fullscreen_icon_img);
        progressBar = root.findViewById(R.id.news2345_play_fullscreen_progress);
        container = root.findViewById(R.id.gesture_cover_container);

        // Views, the bundle and the audio service are set up at bind, before any gesture can use
        // them.
        bundle = new Bundle();

        initAudio(getContext());
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
    }

    // Measures the cover once it is laid out; the size decides which half was touched and scales the gesture
    private void registerLayoutListener() {
        // The listener removes itself after the first layout, so every call measures the view
        // exactly once.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewWidth = getView().getMeasuredWidth();
                viewHeight = getView().getMeasuredHeight();
                getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initAudio(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public int getCoverLevel() {
        return levelLow(0);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onEndGesture() {
        setContainerVisible(false);
    }

    @Override
    public void onDown(MotionEvent e) {
        isFirstScroll = true;
        // Later scroll offsets are applied to this snapshot and not to the live volume, so one
        // swipe cannot add up a change twice.
        currentVolume = readCurrentVolume();
    }

    @Override
    public void onScroll(MotionEvent firstEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        if (!gestureEnabled) return;
        float firstX = firstEvent.getX();
        // Total vertical travel since touch-down, positive when the finger moves up. distanceY, by
        // contrast, is only the step since the previous scroll event.
        float disY = firstEvent.getY() - moveEvent.getY();

        int offset = viewHeight;
        if (isFirstScroll) {
            // The first step decides the direction, and a tie counts as horizontal.
            isHorizontal = Math.abs(distanceX) >= Math.abs(distanceY);
            isRightHalf = firstX > viewWidth * 0.5f;
            isFirstScroll = false;
        }

        // Travel beyond the view height is ignored, which keeps disY / offset within ±1.
        if (Math.abs(disY) > offset) {
            return;
        }

        // Vertical swipes change the volume on the right half and the brightness on the left half
        if (!isHorizontal) {
            notifyCoversHidden();
            if (isRightHalf) {
                // Volume uses the total travel, while brightness uses only the latest step, so the
                // receiver of -102 must add up the steps itself.
                adjustVolume(disY / offset);
            } else {
                adjustBrightness(distanceY / offset);
            }
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Turns gestures back on after loading or completion disabled them.
        if (eventCode == -99015) {
            setGestureEnabled(true);
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    private void adjustVolume(float deltaV) {
        if (audioManager == null) return;
        // Example: with maxVolume 15 and currentVolume 5, swiping up half the height gives 0.5 ×
        // 15 = 7.5, truncated to 7, for a volume of 12. The cast truncates toward zero, so a
        // change below one step leaves the volume unchanged.
        float index = deltaV * maxVolume;
        int volume = (int) index;
        volume += currentVolume;
        volume = Math.max(0, Math.min(maxVolume, volume));

        // Flags of 0 set the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        setContainerVisible(true);
        // Example: 12 / 15 × 100 = 80. The off icon appears only when the volume reaches 0.
        int per = (int) (volume * 1.0 / maxVolume * 100);
        setProgress(per);
        setIconResource(per > 0 ? R.drawable.news2345_play_fullscreen_volume : R.drawable.news2345_play_fullscreen_volume_off);
    }

    private void notifyCoversHidden() {
        // Sends private event -203 to the controller, top title and gesture cover keys on every
        // vertical scroll step.
        notifyPrivateEvent("controller_cover", -203, null);
        notifyPrivateEvent("top_title_cover", -203, null);
        notifyPrivateEvent("gesture_cover", -203, null);
    }

    private void adjustBrightness(float distanceY) {
        // Example: a 20 px step on a 400 px view gives 0.05, which is sent as 0.1.
        float v = distanceY * 2;
        bundle.putFloat("float_data", v);
        notifyReceiverEvent(-102, bundle);
        setBrightnessIcon();
        setContainerVisible(true);
    }

    private int readCurrentVolume() {
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Negative readings are raised to 0 so that the clamp in adjustVolume starts from a valid
        // base.
        if (currentVolume < 0) currentVolume = 0;
        return currentVolume;
    }
}
