package com.beltemex.main.task.recommend;

/**
 * The page that shows the recommended-task view: told the view's status and height, or to hide it.
 */
public interface IRecommendTask {
    void hideRecommendTaskView();

    void responseRecommendTaskViewInfo(int status, int height);
}
