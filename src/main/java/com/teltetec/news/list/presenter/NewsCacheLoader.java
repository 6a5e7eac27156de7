/*
 * Runs the reader and then the parser together on BackgroundExecutor, and posts the parsed pair to
 * the main looper. The pair's Boolean and list become the two arguments of readCacheComplete,
 * unchanged.
 */
package com.teltetec.news.list.presenter;

import android.os.Handler;
import android.os.Looper;

import com.beltemex.utils.BackgroundExecutor;
import com.teltetec.news.list.bean.news.NewsBean;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

import kotlin.Pair;

/**
 * Reads a saved feed page off the main thread, turns it into items and hands them to the listener
 * on the main thread.
 */
public class NewsCacheLoader {

    public interface CacheReader {
        NewsBean read(String channelType, String cityId);
    }

    public interface CacheParser {
        Pair<Boolean, List<INewsItemModel>> parse(NewsBean newsBean);
    }

    public static void load(final String channelType, final String cityId, final CacheReader reader,
                            final CacheParser parser, final NewsListPresenter.OnReadCacheCompleteListener listener) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Whatever the reader returns, null included, goes straight to the parser. The
                // parser must return a pair, because getFirst is called on it on the main thread.
                final Pair<Boolean, List<INewsItemModel>> result = parser.parse(reader.read(channelType, cityId));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is checked only at delivery, so a null listener still costs
                        // the full read and parse.
                        if (listener != null) {
                            listener.readCacheComplete(result.getFirst(), result.getSecond());
                        }
                    }
                });
            }
        });
    }
}
