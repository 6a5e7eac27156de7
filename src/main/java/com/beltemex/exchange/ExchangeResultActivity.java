/*
 * Shows a withdrawal's amount and expected arrival time. start puts both strings into the intent.
 * initView2 formats them into two text views through string resources and makes the toolbar's back
 * button finish the page. The layout comes from getLayoutId.
 */
package com.beltemex.exchange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beltemex.R;
import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.seltarel.light2345.baseservice.view.CommonToolBar;

/**
 * 提现结果：提现金额和预计到账时间
 */
public class ExchangeResultActivity extends BaseActivity {

    private static final String KEY_CASH_VALUE = "cash_value";
    private static final String KEY_DELAY_TIME = "delay_time";

    public static void start(Context context, String cashValue, String delayTime) {
        // A null context starts nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ExchangeResultActivity.class);
        intent.putExtra(KEY_CASH_VALUE, cashValue);
        intent.putExtra(KEY_DELAY_TIME, delayTime);
        // A context that is not an Activity, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_result;
    }

    /**
     * A missing extra arrives as null and is formatted as the text "null".
     */
    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        ((CommonToolBar) findViewById(R.id.toolbar_exchange_result)).setOnBackClickListener(this::finish);
        ((TextView) findViewById(R.id.tv_exchange_result_value))
                .setText(getString(R.string.exchange_item_value, getIntent().getStringExtra(KEY_CASH_VALUE)));
        ((TextView) findViewById(R.id.tv_exchange_result_time))
                .setText(getString(R.string.exchange_result_time, getIntent().getStringExtra(KEY_DELAY_TIME)));
    }
}
