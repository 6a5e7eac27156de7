package com.teltetec.news.detailpage.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the news detail pages: the web view steps a page may act on. BaseNewsDetailFragment
 * drives them from its web controller; the pages add their own work on top.
 */
public abstract class BaseSimpleFragment extends Fragment {

    /**
     * The page is shown again (back from a page opened over it).
     */
    protected void resumeWebView() {
    }

    /**
     * The web view started loading a page.
     */
    protected void onPageStart() {
    }

    /**
     * Loads the current page again (the error page's tap).
     */
    protected void reloadPage() {
    }

    /**
     * Stops the page's scripts and media while it is out of sight.
     */
    protected void stopWebView() {
    }
}
