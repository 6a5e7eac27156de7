/*
 * ARouter provider contract with a single activate call for the activation module.
 */
package com.seltarel.light2345.baseservice.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 激活逻辑模块
 */
public interface IActivationService extends IProvider {

    void activate();
}
