package com.beltemex.guideflow

/**
 * The guide-flow task from /apiv1/task/drainage: an app to download, install and open for a
 * reward. status 1: the reward is there to be shown.
 */
data class GuideFlowBean(
    val status: Int = 0,
    val title: String? = null,
    val icon: String? = null,
    val content: List<String>? = null,
    val noticeDesc: String? = null,
    val countDownDesc: String? = null,
    val deeplink: String? = null,
    val downloadUrl: String? = null,
    val packageName: String? = null,
    val packageMd5: String? = null,
    val buttonDesc: ButtonDesc? = null,
    val reward: Reward? = null
) {
    data class ButtonDesc(
        val notInstall: String? = null,
        val installed: String? = null,
        val finished: String? = null
    )

    data class Reward(
        val title: String? = null,
        val gold: Int = 0,
        val buttonDesc: String? = null
    )
}
