/*
 * Helpers that open an article page from a news id under Robolectric and pump the main looper
 * until the page shows. openArticle builds NewsDetailActivity with the id extra and waits through
 * waitFor until the container fragment is attached. It then idles once more and reads the detail
 * fragment from the container's child manager. waitFor and idle do all the waiting in small
 * real-time steps.
 */
package com.teltetec.news.detailpage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.beltemex.R;
import com.teltetec.news.detailpage.ui.NewsDetailActivity;
import com.teltetec.news.detailpage.ui.NewsDetailContainerFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Opens an article the way a push or link does (NewsDetailActivity with its news id) and waits
 * for its page.
 */
public final class DetailPageTestSupport {

    private DetailPageTestSupport() {
    }

    /** The article's page (the detail fragment inside the container). */
    public static Fragment openArticle(String newsId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(NewsDetailActivity.newsIdKey, newsId);
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The supplier cannot hand back the fragment, so it is looked up again on the next line.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.news2345_container) != null);
        Fragment container = activity.getSupportFragmentManager().findFragmentById(R.id.news2345_container);
        // This also fails when waitFor gave up, since null is never an instance of any class.
        assertTrue(container instanceof NewsDetailContainerFragment);
        // One more pass lets the container commit its child fragment before it is read.
        idle();
        // findFragmentById yields null if no child sits in that slot yet.
        return container.getChildFragmentManager().findFragmentById(R.id.news2345_detail_container);
    }

    /**
     * Gives up silently after 150 rounds of about 30 ms each, some 4.5 seconds of sleep, so
     * callers must assert the condition themselves.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            idle();
        }
    }

    public static void idle() throws InterruptedException {
        // The real sleep gives other threads time to post their results before the tasks queued on
        // the main looper run.
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
