// Stand-in for the in-house task SDK (com.galdetix.business, not served): how the SDK tells the
// app whether the recommended-task view it handed out got its content.
package com.galdetix.business.task.protocol.recommend;

public interface IRecommendNotifier {
    void notifySuccess();

    void notifyFailed();
}
