/*
 * Calls HotNewsRepository.fetchHotNewsList against ApiServer and waits on a latch that either
 * callback releases, so success and failure both end the wait, and the failure text must stay
 * null.
 */
package com.beltemex.hotnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.hotnews.api.HotNewsService;
import com.beltemex.hotnews.bean.HotNewsSourceBean;
import com.beltemex.hotnews.repository.HotNewsRepository;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HotNewsRepositoryTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /** The hot list comes from POST /front/news/hotList through the result pipeline: its sources, each with its news. */
    @Test
    public void hotListArrivesThroughTheResultPipeline() throws Exception {
        HotNewsRepository repository = new HotNewsRepository(NewsApiCreator.getInstance().create(HotNewsService.class));
        AtomicReference<List<HotNewsSourceBean>> sources = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The callbacks are Kotlin function types, so each Java lambda must return Unit.INSTANCE;
        // the success one stores the list, the failure one stores "code message".
        repository.fetchHotNewsList("hot", list -> {
            sources.set(list);
            done.countDown();
            return kotlin.Unit.INSTANCE;
        }, (code, message) -> {
            failure.set(code + " " + message);
            done.countDown();
            return kotlin.Unit.INSTANCE;
        });

        // The callback may arrive on another thread; the latch bounds the wait at 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(null, failure.get());
        assertNotNull(sources.get());
        assertEquals(2, sources.get().size());
        assertEquals("hot_list", sources.get().get(0).getThirdSource());
        assertEquals(5, sources.get().get(0).getNewsList().size());
        assertEquals(21, sources.get().get(1).getDisplayStyle());
        // Each news item holds its content as a raw JSON string, checked here by searching for its
        // newsId field.
        assertTrue(sources.get().get(0).getNewsList().get(0).content.contains("\"newsId\":\"hot_list_1\""));
    }
}
