package com.teltetec.news.detailpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.beltemex.absservice.service.TestUsers;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.sharelib.channel.wx.WXChannelActivity;
import com.beltemex.webview.CommonJsBridge;
import com.beltemex.widget.dialog.ShareDialogLite;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltetec.news.detailpage.detailbottom.bean.ShareCache;
import com.teltetec.news.detailpage.js.VideoJsBridge;
import com.teltetec.news.detailpage.ui.NativeDetailFragment;
import com.teltetec.news.detailpage.ui.NewsDetailActivity;
import com.teltetec.news.detailpage.ui.NewsDetailContainerFragment;
import com.teltetec.news.detailpage.ui.NormalDetailFragment;
import com.teltetec.news.detailpage.ui.StarNewsDetailActivity;
import com.teltetec.news.detailpage.ui.VideoDetailFragment;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.ui.NewsChannelFragment;
import com.teltetec.news.list.ui.NewsFeedTest;
import com.teltetec.news.list.ui.SearchWordsNewsListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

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

    /** A recommendation message that is not a JSON object is a format error, not a crash. */
    @Test
    public void recommendationThatIsNoObjectLeavesThePage() throws Exception {
        WebView web = findWebView(openArticle("n1001").getView());
        VideoJsBridge bridge = (VideoJsBridge) shadowOf(web).getJavascriptInterface(VideoJsBridge.JS_BRIDGE_NAME);
        bridge.onRecommendVideoInfo("[1]");
        bridge.onRecommendVideoInfo("\"https://video.example/demo.mp4\"");
        idle();
        assertEquals("https://news.example/detail/n1001.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * From the app's start: a novel of the recommended feed opens the small-video page; a native
     * article opens the native page, whose header spans the list with its three related search
     * words in one row and whose like reaches the server. The news config the feed asks for gives
     * the page its share guide, which bubbles over the share button after a minute, and its share
     * script, whose answer through the bridge is the text shared; its related news are other
     * articles of the channel. An article with a picture opens its share panel once the picture is
     * fetched. A related word opens the word's page with the articles it finds.
     */
    @Test
    public void feedArticlesFromTheStartOpenTheirPages() throws Exception {
        TestUsers.signIn("30042");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(main.getPackageManager()).installPackage(weChat);
        RecyclerView feed = wholeFeed(main);
        NewsFeedTest.waitFor(() -> !ShareCache.INSTANCE.get("dsp").isEmpty());
        tapRow(feed, "连载小说：星河旅人 第一章");
        // on mobile data the app asks first
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_mobile_data_confirm).performClick();
        assertTrue(pageOf(started(main)) instanceof VideoDetailFragment);

        Thread.sleep(1100);
        tapRow(feed, "城市公园迎来赏花季");
        NewsDetailActivity article = started(main);
        Fragment page = pageOf(article);
        assertTrue(page instanceof NativeDetailFragment);
        ViewGroup words = page.getView().findViewById(R.id.auto_search);
        NewsFeedTest.waitFor(() -> words.getChildCount() == 3);
        RecyclerView related = page.getView().findViewById(R.id.recycler_detail);
        related.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        related.layout(0, 0, 1080, 5000);
        assertEquals(1080, related.getChildAt(0).getWidth());
        assertEquals(words.getChildAt(0).getTop(), words.getChildAt(2).getTop());
        // the related news: other articles of its channel
        NewsFeedTest.waitFor(() -> ((NewsListAdapter) related.getAdapter()).getDataList().size() > 0);
        assertEquals("推荐新闻第1条", ((NewsListAdapter) related.getAdapter()).getDataList().get(0).iGetTitle());

        JsonObject item = new JsonObject();
        for (JsonElement row : ApiServer.data("news_list").getAsJsonObject().getAsJsonObject("channels")
                .getAsJsonArray("tuijian")) {
            if ("tuijian_26".equals(row.getAsJsonObject().get("rowkey").getAsString())) {
                item = row.getAsJsonObject();
            }
        }
        JsonObject article26 = item;
        Thread.sleep(1000); // past the click throttle, whose last click time is shared (static)
        page.getView().findViewById(R.id.iv_like).performClick();
        NewsFeedTest.waitFor(() -> article26.has("likeCnt") && article26.get("likeCnt").getAsLong() == 1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        NewsFeedTest.waitFor(() -> article.findViewById(R.id.img_share_guide) != null);

        WebView web = findWebView(page.getView());
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.StarNewsCommonJsBridge.fetchedShareContent("));
        ((CommonJsBridge) shadowOf(web).getJavascriptInterface("StarNewsCommonJsBridge")).fetchedShareContent("公园里的花都开了");
        idle();
        page.getView().findViewById(R.id.iv_more_share).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.news2345_share_wx).performClick();
        Robolectric.buildActivity(WXChannelActivity.class, shadowOf(article).getNextStartedActivity()).setup();
        AlertDialog weChatScreen = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(weChatScreen).getMessage().toString().contains("公园里的花都开了"));

        // an article with a picture: its share panel opens once the picture is fetched
        Thread.sleep(1100);
        tapRow(feed, "推荐新闻第3条");
        pageOf(started(main)).getView().findViewById(R.id.iv_more_share).performClick();
        NewsFeedTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialogLite
                && ShadowDialog.getLatestDialog().isShowing());

        // the word's tap guard counts a second from the feed's tap
        Thread.sleep(1100);
        TextView word = words.getChildAt(1).findViewById(R.id.tv_auto_line);
        String searched = word.getText().toString();
        word.performClick();
        NewsFeedTest.waitFor(() -> shadowOf(article).peekNextStartedActivity() != null);
        StarNewsDetailActivity wordPage = Robolectric.buildActivity(StarNewsDetailActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();
        idle();
        SearchWordsNewsListFragment results = (SearchWordsNewsListFragment) wordPage.getSupportFragmentManager()
                .findFragmentById(R.id.news2345_container);
        RecyclerView found = results.getRootView().findViewById(R.id.searchword_rv);
        NewsFeedTest.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        for (INewsItemModel model : ((NewsListAdapter) found.getAdapter()).getDataList()) {
            assertTrue(model.iGetTitle().contains(searched));
        }
    }

    /** The recommended feed of the app's main screen with all its pages loaded. */
    private static RecyclerView wholeFeed(MainActivity main) throws Exception {
        NewsFeedTest.waitFor(() -> NewsFeedTest.channelPage(main) != null);
        NewsChannelFragment channels = NewsFeedTest.channelPage(main);
        NewsFeedTest.waitFor(() -> NewsFeedTest.shownPage(channels) != null);
        RecyclerView list = NewsFeedTest.shownPage(channels).getView().findViewById(R.id.recycler_news);
        NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        for (int size : new int[] {10, 20, 30, 40, 43}) {
            NewsFeedTest.waitFor(() -> adapter.getDataList().size() == size);
            list.scrollToPosition(adapter.getItemCount() - 1);
        }
        return list;
    }

    /** Taps the feed row with this title. */
    private static void tapRow(RecyclerView feed, String title) throws Exception {
        NewsListAdapter adapter = (NewsListAdapter) feed.getAdapter();
        int index = 0;
        while (!title.equals(adapter.getDataList().get(index).iGetTitle())) {
            index++;
        }
        int position = index + adapter.getHeaderCount();
        feed.scrollToPosition(position);
        idle();
        feed.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Builds the article page the main screen started. */
    private static NewsDetailActivity started(MainActivity main) {
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(NewsDetailActivity.class, started).setup().get();
    }

    private Fragment openArticle(String newsId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(NewsDetailActivity.newsIdKey, newsId);
        return pageOf(Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get());
    }

    /** The article page (the detail fragment inside the container) of a started detail activity. */
    private static Fragment pageOf(NewsDetailActivity activity) throws Exception {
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
