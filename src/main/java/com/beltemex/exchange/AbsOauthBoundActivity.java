package com.beltemex.exchange;

import com.seltarel.light2345.baseservice.base.BaseActivity;

/**
 * 提现相关页面的基类
 */
public abstract class AbsOauthBoundActivity extends BaseActivity {
}
