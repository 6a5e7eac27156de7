package com.seltarel.light2345.baseservice.matrix;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 *
 * description ：matrix监控服务
 */
public interface IMatrixService extends IProvider {
    /**
     * 初始化matrix
     */
    void initMatrix(Application application);
}
