package com.teltetec.news.detailpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.teltetec.news.detailpage.ui.NativeDetailFragment;
import com.teltetec.news.detailpage.ui.NewsDetailActivity;
import com.teltetec.news.detailpage.ui.NewsDetailContainerFragment;
import com.teltetec.news.detailpage.ui.NormalDetailFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * An article opened by its news id is fetched from the server (/front/news/detail) and shown in
 * the detail container by its open type: a web article (openPageType 0) in the web page, a
 * native one (openPageType 1) in the native page with its related news under the text.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void articleByIdOpensInThePageOfItsType() throws Exception {
        Fragment web = openArticle("n1001");
        assertTrue(web instanceof NormalDetailFragment);
        WebView webView = findWebView(web.getView());
        assertNotNull(webView);
        assertEquals("https://news.example/detail/n1001.html", shadowOf(webView).getLastLoadedUrl());

        Fragment nativePage = openArticle("n1002");
        assertTrue(nativePage instanceof NativeDetailFragment);
        assertEquals("https://news.example/detail/n1002.html", shadowOf(findWebView(nativePage.getView())).getLastLoadedUrl());
        RecyclerView related = nativePage.getView().findViewById(R.id.recycler_detail);
        for (int i = 0; i < 100 && related.getAdapter().getItemCount() <= 2; i++) {
            idle();
        }
        // the header, the related news of n1002 and the load-more row
        assertTrue(related.getAdapter().getItemCount() > 2);
    }

    @Test
    public void tappedFeedItemOpensItsNativeArticle() throws Exception {
        android.app.Activity feed = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.teltetec.news.list.bean.news.NewsListDataModel item = new com.teltetec.news.list.bean.news.NewsListDataModel();
        item.newsId = "n1002";
        item.topic = "新图书馆周末开放";
        item.url = "https://news.example/detail/n1002.html";
        item.openPageType = 1;

        item.iHandlerClick(feed, null, "m1", "toutiao", 1, 0, 1, 1, null, null);

        Intent started = shadowOf(feed).getNextStartedActivity();
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, started).setup().get();
        idle();
        Fragment container = activity.getSupportFragmentManager().findFragmentById(R.id.news2345_container);
        assertTrue(container instanceof NewsDetailContainerFragment);
        idle();
        Fragment page = container.getChildFragmentManager().findFragmentById(R.id.news2345_detail_container);
        assertTrue(page instanceof NativeDetailFragment);
        assertEquals(item.url, shadowOf(findWebView(page.getView())).getLastLoadedUrl());
    }

    private Fragment openArticle(String newsId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(NewsDetailActivity.newsIdKey, newsId);
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        Fragment container = null;
        for (int i = 0; i < 100 && container == null; i++) {
            idle();
            container = activity.getSupportFragmentManager().findFragmentById(R.id.news2345_container);
        }
        assertTrue(container instanceof NewsDetailContainerFragment);
        idle();
        return container.getChildFragmentManager().findFragmentById(R.id.news2345_detail_container);
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
