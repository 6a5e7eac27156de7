package com.beltemex.sharelib.listener;

/**
 * The listener OauthManager holds for a sign-in through a share platform. Nothing in the app
 * starts such a sign-in, so nothing is called on it.
 */
public interface OauthListener {
}
