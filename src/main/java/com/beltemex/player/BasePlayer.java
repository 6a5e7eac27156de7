/*
 * Base of players that each own one PlayerAssist made by the subclass. The constructor routes the
 * assist's player, error and receiver events first to the subclass's onCallback methods, then to
 * the listeners pages added. play sets and starts a source, and the receiver helpers reach the
 * assist's current group when one is set. destroy ends the assist and drops all listeners.
 */
package com.beltemex.player;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.teltetec.media.assist.PlayerAssist;
import com.teltetec.media.render.RenderTextureView;
import com.teltetec.media.entity.DataSource;
import com.teltetec.media.event.OnErrorEventListener;
import com.teltetec.media.event.OnPlayerEventListener;
import com.teltetec.media.receiver.IReceiver;
import com.teltetec.media.receiver.IReceiverGroup;
import com.teltetec.media.receiver.OnReceiverEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A player the pages share: it wraps one PlayerAssist and passes its events to the subclass's
 * callbacks and then to every listener the pages added.
 */
public abstract class BasePlayer {

    /**
     * Set once in the constructor from createPlayerAssist and used without null checks everywhere,
     * so createPlayerAssist must return a non-null assist.
     */
    private final PlayerAssist playerAssist;
    private final List<OnPlayerEventListener> playerEventListeners = new ArrayList<>();
    private final List<OnErrorEventListener> errorEventListeners = new ArrayList<>();
    private final List<OnReceiverEventListener> receiverEventListeners = new ArrayList<>();

    protected BasePlayer() {
        playerAssist = createPlayerAssist();
        // For every event the subclass callback runs before any page listener.
        playerAssist.setOnPlayerEventListener((eventCode, bundle) -> {
            onCallbackPlayerEvent(eventCode, bundle);
            // Dispatch iterates a copy, so a listener may add or remove listeners, itself
            // included, without a ConcurrentModificationException.
            for (OnPlayerEventListener listener : new ArrayList<>(playerEventListeners)) {
                listener.onPlayerEvent(eventCode, bundle);
            }
        });
        playerAssist.setOnErrorEventListener((eventCode, bundle) -> {
            onCallbackErrorEvent(eventCode, bundle);
            for (OnErrorEventListener listener : new ArrayList<>(errorEventListeners)) {
                listener.onErrorEvent(eventCode, bundle);
            }
        });
        playerAssist.setOnReceiverEventListener((eventCode, bundle) -> {
            onCallbackReceiverEvent(eventCode, bundle);
            for (OnReceiverEventListener listener : new ArrayList<>(receiverEventListeners)) {
                listener.onReceiverEvent(eventCode, bundle);
            }
        });
        // createPlayerAssist and onInit run from this constructor, before the subclass's own field
        // initialisers, so they cannot rely on those fields yet.
        onInit();
    }

    protected abstract PlayerAssist createPlayerAssist();

    protected abstract void onInit();

    protected abstract void onSetDataSource(DataSource dataSource);

    protected abstract void onCallbackPlayerEvent(int eventCode, Bundle bundle);

    protected abstract void onCallbackReceiverEvent(int eventCode, Bundle bundle);

    protected abstract void onCallbackErrorEvent(int errorCode, Bundle bundle);

    public PlayerAssist getPlayerAssist() {
        return playerAssist;
    }

    public RenderTextureView getRenderView() {
        return playerAssist.getRenderView();
    }

    public View getPlayerView() {
        return playerAssist.getContainerView();
    }

    public void attachContainer(ViewGroup container) {
        attachContainer(container, true);
    }

    public void attachContainer(ViewGroup container, boolean updateRender) {
        playerAssist.attachContainer(container, updateRender);
    }

    public IReceiverGroup getReceiverGroup() {
        return playerAssist.getReceiverGroup();
    }

    public void setReceiverGroup(IReceiverGroup group) {
        playerAssist.setReceiverGroup(group);
    }

    /**
     * This helper and the next two do nothing while the assist has no receiver group.
     */
    public void addReceiver(String key, IReceiver receiver) {
        IReceiverGroup group = getReceiverGroup();
        if (group != null) {
            group.addReceiver(key, receiver);
        }
    }

    public void removeReceiver(String key) {
        IReceiverGroup group = getReceiverGroup();
        if (group != null) {
            group.removeReceiver(key);
        }
    }

    public void updateGroupValue(String key, Object value) {
        IReceiverGroup group = getReceiverGroup();
        if (group != null) {
            // Group values are shared with the receivers, so covers watching a key see the new
            // value.
            group.getGroupValue().putObject(key, value);
        }
    }

    public void play(DataSource dataSource) {
        play(dataSource, false);
    }

    /**
     * Sets the source and starts it; with updateRender a new picture surface is made first.
     */
    public void play(DataSource dataSource, boolean updateRender) {
        // A null source is ignored, and the current playback is left untouched.
        if (dataSource == null) {
            return;
        }
        if (updateRender) {
            // Re-attaches with a new render to the container the player view sits in now.
            ViewGroup parent = (ViewGroup) getPlayerView().getParent();
            playerAssist.attachContainer(parent, true);
        }
        // The subclass sees the source before the assist takes it and starts it.
        onSetDataSource(dataSource);
        playerAssist.setDataSource(dataSource);
        playerAssist.start();
    }

    public void rePlay(int msc) {
        playerAssist.rePlay(msc);
    }

    public void pause() {
        playerAssist.pause();
    }

    public void resume() {
        playerAssist.resume();
    }

    public void stop() {
        playerAssist.stop();
    }

    public void reset() {
        playerAssist.reset();
    }

    public void destroy() {
        playerAssist.destroy();
        // Listeners are dropped after the assist is destroyed, so pages need not remove them one
        // by one.
        playerEventListeners.clear();
        errorEventListeners.clear();
        receiverEventListeners.clear();
    }

    public int getState() {
        return playerAssist.getState();
    }

    public boolean isPlaying() {
        return playerAssist.isPlaying();
    }

    public void addOnPlayerEventListener(OnPlayerEventListener listener) {
        // Null and already-added listeners are ignored, so each listener is called at most once
        // per event; the same rule holds for the other two lists.
        if (listener != null && !playerEventListeners.contains(listener)) {
            playerEventListeners.add(listener);
        }
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        playerEventListeners.remove(listener);
    }

    public void addOnErrorEventListener(OnErrorEventListener listener) {
        if (listener != null && !errorEventListeners.contains(listener)) {
            errorEventListeners.add(listener);
        }
    }

    public void removeErrorEventListener(OnErrorEventListener listener) {
        errorEventListeners.remove(listener);
    }

    public void addOnReceiverEventListener(OnReceiverEventListener listener) {
        if (listener != null && !receiverEventListeners.contains(listener)) {
            receiverEventListeners.add(listener);
        }
    }

    public void removeReceiverEventListener(OnReceiverEventListener listener) {
        receiverEventListeners.remove(listener);
    }
}
