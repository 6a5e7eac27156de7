/*
 * Runs one video in one reusable view. setDataSource builds a fresh MediaPlayer and prepares it
 * asynchronously; start and rePlay act at once or are held until preparing ends, and a main-thread
 * timer reports progress once a second while playing. The container holds a picture layer under a
 * cover layer, and covers are ordered by level and receive touch gestures. The state field, not
 * the MediaPlayer, decides which calls act; start, pause, resume, stop, reset and destroy set it
 * alongside the player call and send the matching event.
 */
package com.teltetec.media.assist;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import com.teltetec.media.render.RenderTextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teltetec.media.entity.DataSource;
import com.teltetec.media.event.EventKey;
import com.teltetec.media.event.OnErrorEventListener;
import com.teltetec.media.event.OnPlayerEventListener;
import com.teltetec.media.receiver.BaseCover;
import com.teltetec.media.receiver.BaseGestureCover;
import com.teltetec.media.receiver.IReceiver;
import com.teltetec.media.receiver.IReceiverGroup;
import com.teltetec.media.receiver.OnReceiverEventListener;

import java.io.IOException;

/**
 * One player and its view: Android's MediaPlayer decodes, a TextureView shows the picture, and the
 * covers of the receiver group lie over it. The view moves between the containers pages give it.
 * Every event goes first to the receivers, then to the one listener of each kind (the player
 * that owns this assist).
 */
public class PlayerAssist {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 6;
    public static final int STATE_PLAYBACK_COMPLETE = 7;
    public static final int STATE_END = 8;

    /**
     * The gap between two progress events while playing.
     */
    private static final long TIMER_INTERVAL_MS = 1000L;

    private final Context context;
    private final FrameLayout containerView;
    private final FrameLayout renderLayer;
    private final FrameLayout coverLayer;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private RenderTextureView renderView;
    private DataSource dataSource;
    private int state = STATE_IDLE;
    /**
     * True from the player's prepared callback until the next new source, stop or reset; seekTo,
     * getCurrentPosition and getDuration act only while it is set.
     */
    private boolean prepared;
    /**
     * Set when start arrives before preparing ends; the prepared callback then starts playback
     * once and clears it, and pause, stop and reset clear it too.
     */
    private boolean startWhenPrepared;
    /**
     * A position in ms to seek to once prepared, used by rePlay while a new source loads; 0 means
     * no seek.
     */
    private int seekWhenPrepared;
    /**
     * The last buffering percentage the player reported, passed on with each progress event.
     */
    private int bufferPercent;
    private IReceiverGroup receiverGroup;
    private AssistEventHandler eventHandler;
    private OnPlayerEventListener playerEventListener;
    private OnErrorEventListener errorEventListener;
    private OnReceiverEventListener receiverEventListener;
    /**
     * Bound to the main looper, so the progress timer and its events run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself only while playing, so leaving STATE_STARTED ends the chain on its
            // next run; e.g. at 12.5 s of a 60 s video with 40 % buffered, one event carries
            // 12500, 60000 and 40.
            if (state == STATE_STARTED && mediaPlayer != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(EventKey.INT_ARG1, mediaPlayer.getCurrentPosition());
                bundle.putInt(EventKey.INT_ARG2, mediaPlayer.getDuration());
                bundle.putInt(EventKey.INT_ARG3, bufferPercent);
                dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE, bundle);
                handler.postDelayed(this, TIMER_INTERVAL_MS);
            }
        }
    };

    public PlayerAssist(Context context) {
        // The application context keeps the assist from holding on to a page's context while its
        // view moves between pages.
        this.context = context.getApplicationContext();
        containerView = new FrameLayout(this.context) {
            private final GestureDetector detector = new GestureDetector(getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDown(final MotionEvent e) {
                            forEachGestureCover(cover -> cover.onDown(e));
                            // Returning true from onDown makes onTouchEvent report the press as
                            // handled, so the container receives the rest of the gesture.
                            return true;
                        }

                        @Override
                        public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                                                final float distanceX, final float distanceY) {
                            forEachGestureCover(cover -> cover.onScroll(e1, e2, distanceX, distanceY));
                            return true;
                        }

                        @Override
                        public boolean onSingleTapConfirmed(final MotionEvent e) {
                            // Taps pass only once the detector knows no double tap follows, so a
                            // double tap does not also count as a single tap.
                            forEachGestureCover(cover -> cover.onSingleTapUp(e));
                            return true;
                        }

                        @Override
                        public boolean onDoubleTap(final MotionEvent e) {
                            forEachGestureCover(cover -> cover.onDoubleTap(e));
                            return true;
                        }
                    });

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                boolean handled = detector.onTouchEvent(event);
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // Every lifted or cancelled touch ends the gesture for all gesture covers,
                    // whether or not the detector used the event.
                    forEachGestureCover(BaseGestureCover::onEndGesture);
                }
                return handled || super.onTouchEvent(event);
            }
        };
        renderLayer = new FrameLayout(this.context);
        coverLayer = new FrameLayout(this.context);
        // The render layer is added first, so the cover layer draws above the picture.
        containerView.addView(renderLayer, matchParent());
        containerView.addView(coverLayer, matchParent());
        // A texture view exists from construction on, so getRenderView does not return null.
        createRender();
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private interface GestureCall {
        void call(BaseGestureCover cover);
    }

    private void forEachGestureCover(final GestureCall call) {
        if (receiverGroup != null) {
            receiverGroup.forEach(receiver -> {
                // Only receivers that are gesture covers get touch calls; other receivers see no
                // input.
                if (receiver instanceof BaseGestureCover) {
                    call.call((BaseGestureCover) receiver);
                }
            });
        }
    }

    private void createRender() {
        renderLayer.removeAllViews();
        RenderTextureView textureView = new RenderTextureView(context);
        renderView = textureView;
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // A player created later picks this surface up in setDataSource; one that already
                // exists is switched to it here.
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
                // Tells receivers and the owner that a new picture surface is ready, e.g. after
                // attachContainer with updateRender.
                dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SURFACE_UPDATE, null);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // The player is detached before the surface is released, so it no longer draws
                // into a released surface.
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // Returning true lets the texture view release its SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        renderLayer.addView(textureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.Gravity.CENTER));
    }

    /** The view the picture is drawn on. */
    public RenderTextureView getRenderView() {
        return renderView;
    }

    public View getContainerView() {
        return containerView;
    }

    public void setEventHandler(AssistEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.playerEventListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        this.errorEventListener = listener;
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        this.receiverEventListener = listener;
    }

    /**
     * The covers of the old group leave the view and those of the new one are laid over it in
     * level order; covers added to or removed from the group later follow.
     */
    public void setReceiverGroup(IReceiverGroup group) {
        // The old group's listeners are cleared, so its later changes and cover requests stop
        // reaching this assist.
        if (receiverGroup != null) {
            receiverGroup.setOnReceiverGroupChangeListener(null);
            receiverGroup.setOnReceiverEventListener(null);
        }
        // All cover views leave at once; the new group's covers are then added one by one in level
        // order.
        coverLayer.removeAllViews();
        receiverGroup = group;
        if (group == null) {
            return;
        }
        group.forEach(this::addCoverView);
        group.setOnReceiverGroupChangeListener(new IReceiverGroup.OnReceiverGroupChangeListener() {
            @Override
            public void onReceiverAdd(String key, IReceiver receiver) {
                addCoverView(receiver);
            }

            @Override
            public void onReceiverRemove(String key, IReceiver receiver) {
                if (receiver instanceof BaseCover) {
                    coverLayer.removeView(((BaseCover) receiver).getView());
                }
            }
        });
        group.setOnReceiverEventListener(this::dispatchReceiverEvent);
    }

    public IReceiverGroup getReceiverGroup() {
        return receiverGroup;
    }

    private void addCoverView(IReceiver receiver) {
        if (!(receiver instanceof BaseCover)) {
            return;
        }
        BaseCover cover = (BaseCover) receiver;
        View view = cover.getView();
        // A view can have only one parent, so the cover's view is first taken from any earlier
        // layer.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The tag holds the cover's level for later insertions to compare against.
        view.setTag(cover.getCoverLevel());
        int index = coverLayer.getChildCount();
        for (int i = 0; i < coverLayer.getChildCount(); i++) {
            Object level = coverLayer.getChildAt(i).getTag();
            // Inserts before the first child with a higher level, so higher levels draw on top and
            // equal levels keep their adding order; e.g. children at levels 0 and 32 with a new
            // cover at 16 give index 1.
            if (level instanceof Integer && (Integer) level > cover.getCoverLevel()) {
                index = i;
                break;
            }
        }
        coverLayer.addView(view, index, matchParent());
    }

    /**
     * Moves the player's view into the container (filling it); null only takes it out of where it
     * was. With updateRender a new picture surface is made.
     */
    public void attachContainer(ViewGroup container, boolean updateRender) {
        // Taken out of its old parent first, as the container can have only one.
        if (containerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        if (updateRender) {
            // A new texture view brings a new surface, and the player is switched to it once it
            // becomes available.
            createRender();
        }
        if (container != null) {
            container.addView(containerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        // The old player is released before a new one is made, so the assist holds one MediaPlayer
        // at a time.
        releasePlayer();
        prepared = false;
        seekWhenPrepared = 0;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            state = STATE_PREPARED;
            // The held seek runs before the prepared event and before any held start, so playback
            // begins at that position.
            if (seekWhenPrepared > 0) {
                mp.seekTo(seekWhenPrepared);
                seekWhenPrepared = 0;
            }
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED, null);
            // startWhenPrepared is cleared first; start then sees prepared set and plays at once.
            if (startWhenPrepared) {
                startWhenPrepared = false;
                start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            state = STATE_PLAYBACK_COMPLETE;
            // Completion stops the timer, so no progress event follows the end.
            handler.removeCallbacks(timer);
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, null);
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (renderView != null) {
                renderView.setVideoSize(width, height);
            }
        });
        // Returning true marks the error handled, so Android does not also call the completion
        // listener; one error event goes out instead.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            onError(what, extra);
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START, null);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_START, null);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_BUFFERING_END, null);
                    break;
                default:
                    break;
            }
            return true;
        });
        // The buffer level is only stored here; it goes out with the next timer event.
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferPercent = percent);
        mediaPlayer.setOnSeekCompleteListener(mp ->
                dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE, null));
        Bundle bundle = new Bundle();
        // The source goes with DATA_SOURCE_SET on both paths, so receivers learn which source was
        // tried even when setting it fails.
        bundle.putSerializable(EventKey.SERIALIZABLE_DATA, dataSource);
        try {
            mediaPlayer.setDataSource(dataSource.getData());
            if (surface != null) {
                // Without a surface yet, the player gets one later in onSurfaceTextureAvailable.
                mediaPlayer.setSurface(surface);
            }
            state = STATE_INITIALIZED;
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, bundle);
            // Preparing runs asynchronously; the prepared listener above carries on from there.
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, bundle);
            state = STATE_ERROR;
            // A source that cannot be set leaves the state at error, where start and seekTo do
            // nothing until a new source.
            dispatchErrorEvent(OnErrorEventListener.ERROR_EVENT_IO, null);
        }
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    /**
     * Starts at once when prepared, else as soon as preparing ends.
     */
    public void start() {
        if (mediaPlayer == null || state == STATE_ERROR) {
            return;
        }
        // Before preparing ends, the start is only remembered.
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        mediaPlayer.start();
        state = STATE_STARTED;
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_START, null);
        // Clearing pending posts first keeps a single timer chain, even when start is called while
        // already playing.
        handler.removeCallbacks(timer);
        handler.post(timer);
    }

    public void pause() {
        if (mediaPlayer != null && state == STATE_STARTED) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            handler.removeCallbacks(timer);
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE, null);
        } else {
            // A pause before playback has begun cancels the held start, so preparing then ends
            // without playing.
            startWhenPrepared = false;
        }
    }

    public void resume() {
        // resume does nothing unless the player is paused; a prepared or completed player needs
        // start or rePlay.
        if (mediaPlayer != null && state == STATE_PAUSED) {
            mediaPlayer.start();
            state = STATE_STARTED;
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_RESUME, null);
            handler.removeCallbacks(timer);
            handler.post(timer);
        }
    }

    public void seekTo(int msc) {
        // SEEK_TO goes out at once; SEEK_COMPLETE follows from the player when the seek ends.
        if (mediaPlayer != null && prepared && state != STATE_ERROR) {
            mediaPlayer.seekTo(msc);
            Bundle bundle = new Bundle();
            bundle.putInt(EventKey.INT_DATA, msc);
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_TO, bundle);
        }
    }

    /**
     * Plays the current source again from msc.
     */
    public void rePlay(int msc) {
        if (dataSource == null) {
            return;
        }
        // A prepared player, a completed one included, is reused by seeking; a stopped, failed or
        // not yet prepared one is loaded anew from the same source.
        if (mediaPlayer != null && prepared && state != STATE_ERROR && state != STATE_STOPPED) {
            mediaPlayer.seekTo(msc);
            start();
        } else {
            setDataSource(dataSource);
            // Set after setDataSource, which zeroes it; the prepared callback then seeks, and
            // start is held until preparing ends, e.g. rePlay(0) reloads without any seek.
            seekWhenPrepared = msc;
            start();
        }
    }

    public void stop() {
        handler.removeCallbacks(timer);
        startWhenPrepared = false;
        // The player is stopped only from prepared, started, paused or completed states; from
        // idle, initialized or error only the timer and the held start are cleared.
        if (mediaPlayer != null && (state == STATE_STARTED || state == STATE_PAUSED
                || state == STATE_PREPARED || state == STATE_PLAYBACK_COMPLETE)) {
            mediaPlayer.stop();
            state = STATE_STOPPED;
            // Clearing prepared makes seeks refused and position and duration read 0 until a new
            // preparation.
            prepared = false;
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STOP, null);
        }
    }

    public void reset() {
        handler.removeCallbacks(timer);
        startWhenPrepared = false;
        if (mediaPlayer != null) {
            // reset returns the player to idle but keeps dataSource, so rePlay can load the same
            // source again.
            mediaPlayer.reset();
            prepared = false;
            state = STATE_IDLE;
            dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_RESET, null);
        }
    }

    public void destroy() {
        handler.removeCallbacks(timer);
        releasePlayer();
        state = STATE_END;
        // The destroy event goes out while the group is still attached, so covers hear of it
        // before they are removed.
        dispatchPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DESTROY, null);
        attachContainer(null, false);
        setReceiverGroup(null);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public int getState() {
        return state;
    }

    public boolean isPlaying() {
        // Needs the assist's own state as well as the player's, so playback the assist did not
        // start does not count.
        return mediaPlayer != null && state == STATE_STARTED && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        // Position and duration read 0 until preparing ends.
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    private void onError(int what, int extra) {
        state = STATE_ERROR;
        handler.removeCallbacks(timer);
        int code;
        // A dead media server is checked first, by what; otherwise extra decides, e.g.
        // MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO gives ERROR_EVENT_IO, and an extra
        // matching none of the four gives ERROR_EVENT_COMMON.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            code = OnErrorEventListener.ERROR_EVENT_SERVER_DIED;
        } else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
            code = OnErrorEventListener.ERROR_EVENT_IO;
        } else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            code = OnErrorEventListener.ERROR_EVENT_MALFORMED;
        } else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            code = OnErrorEventListener.ERROR_EVENT_UNSUPPORTED;
        } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            code = OnErrorEventListener.ERROR_EVENT_TIMED_OUT;
        } else {
            code = OnErrorEventListener.ERROR_EVENT_COMMON;
        }
        dispatchErrorEvent(code, null);
    }

    private void dispatchPlayerEvent(final int eventCode, final Bundle bundle) {
        if (receiverGroup != null) {
            receiverGroup.forEach(receiver -> receiver.onPlayerEvent(eventCode, bundle));
        }
        if (playerEventListener != null) {
            playerEventListener.onPlayerEvent(eventCode, bundle);
        }
    }

    private void dispatchErrorEvent(final int eventCode, final Bundle bundle) {
        if (receiverGroup != null) {
            receiverGroup.forEach(receiver -> receiver.onErrorEvent(eventCode, bundle));
        }
        if (errorEventListener != null) {
            errorEventListener.onErrorEvent(eventCode, bundle);
        }
    }

    /**
     * A cover's request: the event handler acts on it, the other receivers hear of it, then the
     * owner does.
     */
    private void dispatchReceiverEvent(final int eventCode, final Bundle bundle) {
        if (eventHandler != null) {
            // The event handler acts first, so a requested pause or seek has already happened when
            // the other receivers and the owner hear of it.
            eventHandler.onAssistHandle(this, eventCode, bundle);
        }
        if (receiverGroup != null) {
            receiverGroup.forEach(receiver -> receiver.onReceiverEvent(eventCode, bundle));
        }
        if (receiverEventListener != null) {
            receiverEventListener.onReceiverEvent(eventCode, bundle);
        }
    }
}
