/*
 * Single-method callback through which a task monitor pushes SpeedInfoBean updates to its page.
 */
package com.beltemex.absservice.task.nestask.interfaze;

import com.beltemex.absservice.task.nestask.bean.SpeedInfoBean;

/**
 * 阅读加速信息回调
 */
public interface ISpeedInfoListener {
    void updateSpeedInfo(SpeedInfoBean bean);
}
