/*
 * Keeps a process-wide rotation of hot search words for a search box and a search page.
 * rotateHotWords reloads the full list from SearchWordDao and rotates it so that the word after
 * the last shown one comes first; getTopHotWords and onWordClicked then work on that same
 * in-memory list. currentWord ties the calls together: each path records the word it shows through
 * saveLastShownWord, and the next rotation or click finds that word to choose what follows.
 * loadConfig sets the hint mode and default hint that getHint reads. Exposures and clicks are sent
 * to NewsAnalytics and ReportUtil.
 */
package com.beltemex.search;

import android.text.TextUtils;

import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.report.ReportUtil;
import com.beltemex.search.bean.HotWord;
import com.beltemex.search.bean.HotWordConfig;
import com.beltemex.search.cache.SearchWordDao;
import com.beltemex.utils.BackgroundExecutor;
import com.alneria.util.ResourceUtils;
import com.zensanor.commonlib.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 热词逻辑
 *
 */

public class HotWordManager {
    /**
     * 最大热词显示个数
     */
    public static final int MAX_SHOW_COUNT = 10;
    /**
     * Working list, filled by rotateHotWords and reordered in place by getTopHotWords, which may
     * return a subList view backed by it.
     */
    private List<HotWord> hotWords;
    /**
     * Last shown word; it may hold a "word | keyword" pair, which rotateHotWords and
     * getTopHotWords cut to the part before " | " before matching.
     */
    private String currentWord;

    /**
     * 热词显示方式
     */
    private int showType = 0;
    /**
     * 热词默认占位
     */
    private String defaultHint;

    /**
     * 热词来源
     */
    public static final int SOURCE_TYPE = 2;


    /**
     * The default hint starts as the string resource and may be replaced by loadConfig.
     */
    private HotWordManager() {
        hotWords = new ArrayList<>();
        defaultHint = ResourceUtils.getString(CommonUtil.getApplication(), R.string.news2345_search_box_hint);
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and only once, and JVM class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final HotWordManager INSTANCE = new HotWordManager();
    }

    public static HotWordManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 保存当前显示热词
     */
    public void saveLastShownWord(String currentWord) {
        this.currentWord = currentWord;
        // Besides keeping the word in memory, this persists it in the PopNewsCacheUtil store; an
        // empty string is stored as is.
        PopNewsCacheUtil.putString("news_last_show_hot_word", currentWord);
    }

    /**
     * 判断热词是否是默认热词
     */
    public boolean isDefaultHint(String hint) {
        // Null or empty hints return false before any comparison.
        if (TextUtils.isEmpty(hint)) {
            return false;
        }
        return TextUtils.equals(defaultHint, hint);
    }


    /**
     * 轮播热词
     *
     * @return 轮播后的热词列表
     */
    public List<HotWord> rotateHotWords() {
        hotWords.clear();
        //每次从数据库取出全量热词列表
        List<HotWord> cacheHotSearches = SearchWordDao.getInstance().getHotWords();
        int count = cacheHotSearches.size();
        int lastWordIndex = -1;
        if (!TextUtils.isEmpty(currentWord)) {
            // Example: "news | hot" becomes "news"; the field itself is overwritten, so later
            // calls see the shortened word.
            if (currentWord.contains(" | ")) { //处理 词 | 关键词 拼接的热词
                currentWord = currentWord.substring(0, currentWord.indexOf(" | "));
            }
            if (cacheHotSearches != null && count > 0) {
                //找出当前热词下标
                for (int i = 0; i < count; i++) {
                    // Only the first match counts; if the word appears twice, the rotation starts
                    // after the earlier one.
                    if (TextUtils.equals(currentWord, cacheHotSearches.get(i).hotWord)) {
                        lastWordIndex = i;
                        break;
                    }
                }
            }
        }
        // Example with [A, B, C, D]: current B (index 1) gives [C, D, A, B]; current D (the last)
        // gives [A, B, C, D]; no current word or no match gives the list unchanged.
        if (lastWordIndex != -1) {
            /*轮播热词*/
            if (lastWordIndex == count - 1) {
                //当前为最后一个，直接取全部
                hotWords.addAll(cacheHotSearches);
            } else {
                //取当前热词下一个到最后，然后把0到当前热词追加到后面
                hotWords.addAll(cacheHotSearches.subList(lastWordIndex + 1, count));
                hotWords.addAll(cacheHotSearches.subList(0, lastWordIndex + 1));
            }
        } else {
            /*获取到全部热词*/
            hotWords.addAll(cacheHotSearches);
        }
        // The new head becomes the current word, so the next call moves one step further; an empty
        // result leaves currentWord as it was.
        if (hotWords != null && hotWords.size() > 0) {
            //取第一个作为当前热词
            saveLastShownWord(hotWords.get(0).hotWord);
        }

        return hotWords;
    }


    /**
     * 取最后一次显示热词
     */
    public String getHint() {
        String hint = defaultHint;
        // showType 1 shows the stored word whole, 2 shows only the part before " | ", and any
        // other value keeps the default hint; an empty current word also falls back to the
        // default.
        if (showType == 1) {
            //显示热搜
            if (!TextUtils.isEmpty(currentWord)) {
                hint = currentWord;
            }
        } else if (showType == 2) {
            //显示热点
            if (!TextUtils.isEmpty(currentWord)) {
                //处理 新闻 | 热点 拼接热词
                if (currentWord.contains(" | ")) {
                    hint = currentWord.substring(0, currentWord.indexOf(" | "));
                } else {
                    hint = currentWord;
                }
            }
        }
        return hint;
    }

    /**
     * 加载热词配置
     *
     * @return 返回配置
     */
    public HotWordConfig loadConfig() {
        String configStr = PopNewsCacheUtil.getString("search_hot_word_config", "");
        // If parsing yields null, showType and defaultHint keep their previous values and null is
        // returned; a config with an empty default hint resets it to the resource string.
        HotWordConfig config = JsonUtils.fromJson(configStr, HotWordConfig.class);
        if (config != null) {
            showType = config.getShowNum();
            if (!TextUtils.isEmpty(config.defaultHint)) {
                defaultHint = config.defaultHint;
            } else {
                defaultHint = ResourceUtils.getString(CommonUtil.getApplication(), R.string.news2345_search_box_hint);
            }
        }
        return config;
    }


    public HotWord onWordClicked(HotWord word) {
        if (word == null) {
            return null;
        }
        NewsAnalytics.onEvent("hotword_click");
        // Clicks are reported with code 38; the exposure paths use 37 together with the
        // hotword_show event.
        ReportUtil.reportHotWord(38, word, SOURCE_TYPE);
        word.clicked = 1;
        // The clicked word is marked and saved through the DAO before the next word is chosen.
        SearchWordDao.getInstance().saveClickedHotWord(word);
        if (hotWords != null && hotWords.size() > 0) {
            int count = hotWords.size();
            int lastIndex;
            lastIndex = -1;
            for (int i = 0; i < hotWords.size(); i++) {
                if (TextUtils.equals(currentWord, hotWords.get(i).hotWord)) {
                    lastIndex = i;
                    break;
                }
            }

            // Example with [A, B, C]: clicking while B is current shows and returns C; if C is
            // current, or the current word is not in the list, the current word becomes empty and
            // null is returned.
            if (lastIndex != -1 && lastIndex < (count - 1)) {
                NewsAnalytics.onEvent("hotword_show");
                //取出当前热词下一个，进行展示
                saveLastShownWord(hotWords.get(lastIndex + 1).hotWord);
                ReportUtil.reportHotWord(37, hotWords.get(lastIndex + 1), SOURCE_TYPE);
                return hotWords.get(lastIndex + 1);
            }
        }
        saveLastShownWord("");
        return null;
    }

    /**
     * 为搜索页提供取热词
     */
    public List<HotWord> getTopHotWords() {
        // Returns null until rotateHotWords has put words in the list.
        if (hotWords == null || hotWords.size() == 0) {
            return null;
        }
        List<HotWord> temp = new ArrayList<>();
        int lastWordIndex = -1;
        int count = hotWords.size();
        if (!TextUtils.isEmpty(currentWord)) {
            if (currentWord.contains(" | ")) {
                currentWord = currentWord.substring(0, currentWord.indexOf(" | "));
            }
            if (hotWords != null && count > 0) {
                //找出当前热词下标
                for (int i = 0; i < count; i++) {
                    if (TextUtils.equals(currentWord, hotWords.get(i).hotWord)) {
                        lastWordIndex = i;
                        break;
                    }
                }
            }
        }
        // Unlike rotateHotWords, this keeps the current word first: with [A, B, C, D] and current
        // C, the order becomes [C, D, A, B].
        if (lastWordIndex != -1) {
            /*轮播热词*/
            temp.addAll(hotWords.subList(lastWordIndex, count));
            temp.addAll(hotWords.subList(0, lastWordIndex));
        } else {
            /*获取到全部热词*/
            temp.addAll(hotWords);
        }
        //用轮播后的数据替换原有数据
        hotWords.clear();
        // Writes the rotated order back so that the next call starts from the updated current
        // word.
        hotWords.addAll(temp);
        //返回搜索页热词上限为10个
        if (hotWords.size() > MAX_SHOW_COUNT) {
            saveLastShownWord(hotWords.get(MAX_SHOW_COUNT - 1).hotWord);
            reportShowWords(hotWords.subList(0, MAX_SHOW_COUNT));
            return hotWords.subList(0, MAX_SHOW_COUNT);
        } else {
            reportShowWords(hotWords);
            // With ten or fewer words, the last one becomes current, so the next call starts at
            // it.
            saveLastShownWord(hotWords.get(hotWords.size() - 1).hotWord);
        }
        return hotWords;
    }

    /**
     * 上报热词曝光
     */
    private void reportShowWords(List<HotWord> showWords) {
        if (showWords == null || showWords.size() == 0) {
            return;
        }
        // Copies the list so the background task is not affected by later clears or reorders of
        // the caller's list, which may be a view of hotWords.
        final List<HotWord> words = new ArrayList<>(showWords);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (HotWord hotWord : words) {
                    if (hotWord != null) {
                        NewsAnalytics.onEvent("hotword_show");
                        ReportUtil.reportHotWord(37, hotWord, SOURCE_TYPE);
                    }
                }

            }
        });

    }
}
