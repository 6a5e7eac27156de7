/*
 * Runs the cash-out screen: it loads the balance, the exchange rate and the cash amounts a user
 * can pick, then runs a withdrawal in two steps. requestContent fetches the page data, and
 * showContent fills the views and the items list that the grid adapter shares. The exchange button
 * calls submitExchange, whose server check goes to handleCheckResponse. Only a 200 code opens the
 * confirm popup; its confirm calls requestExchange, which opens the result screen and finishes.
 * Both requests send a CRC32 check value built from the same cash value, and selectedItem must be
 * set by loaded content before either step does anything.
 */
package com.beltemex.exchange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alneria.http.BaseResponse;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.UIUtils;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.zensanor.commonlib.utils.TypeConversionUtil;
import com.alneria.util.ToastUtils;
import com.alneria.http.HttpRequestManager;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.beltemex.absservice.user.User;
import com.seltarel.light2345.baseservice.constant.route.RouteUrls;
import com.beltemex.absservice.service.LoginServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.seltarel.light2345.baseservice.statistics.Statistics;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.seltarel.light2345.baseservice.utils.FontManager;
import com.seltarel.light2345.baseservice.view.CommonToolBar;
import com.seltarel.light2345.baseservice.view.ThrottledClickListener;
import com.seltarel.light2345.baseservice.view.dialog.OneButtonDialog;
import com.seltarel.light2345.baseservice.view.dialog.TwoButtonDialog;
import com.beltemex.R;
import com.beltemex.api.ExchangeApi;
import com.beltemex.bean.ExchangeCheckResult;
import com.beltemex.bean.ExchangeContent;
import com.beltemex.bean.ExchangeResult;
import com.beltemex.exchange.bean.ExchangeItemBean;
import com.beltemex.exchange.popup.ExchangeConfirmPopup;
import com.beltemex.exchange.popup.ExchangeHintPopup;
import com.beltemex.exchange.view.ExchangeSpecialTipsView;
import com.beltemex.util.ExchangeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

@Route(path = "/exchange/activity", extras = 1)
public class ExchangeActivity extends AbsOauthBoundActivity {

    @BindView(R.id.toolbar_exchange)
    CommonToolBar mToolbar;

    @BindView(R.id.rl_exchange_balance)
    RelativeLayout mBalanceLayout;

    @BindView(R.id.tv_exchange_balance_value)
    public TextView mBalanceValueTv;

    @BindView(R.id.tv_exchange_balance_coin)
    public TextView mBalanceCoinTv;

    @BindView(R.id.tv_exchange_alipay)
    public TextView mAlipayIdTv;

    @BindView(R.id.tv_exchange_rate)
    public TextView mExchangeRateTv;

    @BindView(R.id.rv_exchange_value_selector)
    RecyclerView mValueSelectorRv;

    @BindView(R.id.ll_exchange_tips)
    ExchangeSpecialTipsView mSpecialHintView;

    @BindView(R.id.tv_exchange_notice)
    TextView mNoticeTv;

    @BindView(R.id.exchange_activity_root)
    LinearLayout mRootLayout;

    @BindView(R.id.fl_exchange_activity)
    FrameLayout mFlExchangeLayout;

    @BindView(R.id.view_loading_page)
    View mLoadingPageView;

    @BindView(R.id.layout_exc_network_disable)
    LinearLayout mNetworkDisableLayout;

    @BindView(R.id.btn_exchange)
    TextView mExchangeBtn;

    @BindView(R.id.view_tips_top)
    View mViewTipsTop;

    @BindView(R.id.ll_bottom_bar)
    LinearLayout mBottombar;

    private final String tag = "ExchangeActivity";

    /**
     * The adapter gets this same list instance in setupValueSelector, so showContent refills it in
     * place and notifies the adapter rather than replacing it.
     */
    private List<ExchangeItemBean> items = new ArrayList<>();

    private ExchangeAdapter adapter;

    /**
     * Null until content with at least one non-null selector arrives; submitExchange,
     * requestExchange and showVerification all return early while it is null.
     */
    private ExchangeItemBean selectedItem;

    /**
     * Grid clicks pass the adapter position on to selectItem.
     */
    private ExchangeAdapter.OnItemClickListener itemClickListener = position -> selectItem(position);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange;
    }

    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        // Binds every @BindView field against the decor view; it must run before the listener
        // setup below, because each of those steps reads a bound field.
        new ExchangeActivity_ViewBinding(this, getWindow().getDecorView());
        mToolbar.setOnBackClickListener(this::onBackPressed);
        mToolbar.setOnConfirmClickListener(() -> {
            Statistics.create().module("tx").page("wytx").location("cjwt").event("dj").send();
            // Routing needs a context for the request builder, so the click does nothing without
            // one.
            if (activityContext != null) {
                RouterRequest postcard = RouterRequest
                        .builder()
                        .context(activityContext)
                        .path(RouteUrls.EXCHANGE_TOOLBAR_LINK)
                        .build();
                ARouterNavigator.getInstance().route(postcard);
            }
        });
        // The exchange button only starts the server-side check; the actual withdrawal request
        // waits for the user to confirm in the popup.
        mExchangeBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                Statistics.create().module("tx").page("wytx").location("xyb").event("dj").send();
                submitExchange();
            }
        });
        // Tapping the error layout retries the content load, but only after it confirms
        // connectivity again; while still offline it just shows a toast.
        mNetworkDisableLayout.setOnClickListener(view -> {
            if (activityContext == null) {
                return;
            }
            if (!NetworkUtils.isNetworkConnected(activityContext)) {
                showShortToast(R.string.common_network_request_failed);
                return;
            }
            requestContent();
        });
        // A TextView has to be selected for marquee ellipsizing to scroll its text.
        mAlipayIdTv.setSelected(true);
        // The adapter must exist before the first load, because showContent returns early when
        // adapter is null and would never show the response.
        setupValueSelector();
        requestContent();
        Statistics.create().module("tx").page("wytx").event("bg").send();
    }

    /**
     * A null context is ignored; a context that is not an Activity, such as the application
     * context, needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ExchangeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Dispatches on the check response code: 200 means the check passed and opens the confirm
     * popup, 10006 shows an inline hint popup, and any other code may show a dialog chosen by the
     * result's enable field. A null response ends handling silently, as does a null data body or a
     * missing context for any non-200 code.
     */
    private void handleCheckResponse(BaseResponse<ExchangeCheckResult> response) {
        if (response == null) {
            return;
        }
        int code = response.getCode();
        if (code == 200) {
            showVerification();
            return;
        }
        ExchangeCheckResult checkResult = response.getData();
        if (checkResult == null || activityContext == null) {
            return;
        }
        if (code == 10006) {
            // The hint popup needs the root layout as its anchor and a non-empty hint; formatHint
            // turns the marked part of the hint into colored text.
            if (mRootLayout != null && !TextUtils.isEmpty(checkResult.hint)) {
                ExchangeHintPopup.with(activityContext)
                        .setListener(() -> Statistics.create().module("tx").page("txtjtc").location("zdl").event("dj").send())
                        .show(mRootLayout, formatHint(checkResult.hint));
                Statistics.create().module("tx").page("wytx").location("txtjtc").event("bg").send();
            }
            return;
        }
        // Only codes 410, 10003 and 10007 log an exposure event; any other code leaves track
        // empty, so nothing is sent here.
        String track = "";
        switch (code) {
            case 410:
                track = "zhfjtc";
                break;
            case 10003:
                track = "jbbztc";
                break;
            case 10007:
                track = "txzfbtc";
                break;
        }
        if (!TextUtils.isEmpty(track)) {
            Statistics.create().module("tx").page("wytx").location(track).event("bg").send();
        }
        // enable "1" offers a two-button dialog whose confirm routes to the server-supplied
        // linkUrl and closes this screen; "-1" only shows an acknowledgement dialog; any other
        // value shows no dialog at all.
        if (TextUtils.equals(checkResult.enable, "1")) {
            TwoButtonDialog.create(activityContext).setContentText(checkResult.hint).setConfirmText(checkResult.buttonText).setClickListener(new TwoButtonDialog.ClickListener() {
                @Override
                public void onConfirm(TwoButtonDialog dialog) {
                    // code is effectively final, so the anonymous listener can read it to choose
                    // which click event to log.
                    if (code == 10003) {
                        Statistics.create().module("tx").page("jbbztc").location("qzq").event("dj").send();
                    } else if (code == 10007) {
                        Statistics.create().module("tx").page("txzfbtc").location("qtx").event("dj").send();
                    }
                    ARouterNavigator.getInstance()
                            .route(RouterRequest.builder()
                                    .context(activityContext)
                                    .path(checkResult.linkUrl)
                                    .build());
                    // Finishing right after routing removes this screen, so leaving the linked
                    // page does not return here.
                    finish();
                }

                @Override
                public void onCancel(TwoButtonDialog dialog) {
                    if (code == 10003) {
                        Statistics.create().module("tx").page("jbbztc").location("qx").event("dj").send();
                    } else if (code == 10007) {
                        Statistics.create().module("tx").page("txzfbtc").location("qx").event("dj").send();
                    }
                }
            }).show();
        } else if (TextUtils.equals(checkResult.enable, "-1")) {
            OneButtonDialog.create(activityContext)
                    .setContentText(checkResult.hint)
                    .setConfirmText(R.string.common_dialog_know)
                    .setClickListener(dialog -> {
                        if (code == 410) {
                            Statistics.create().module("tx").page("zhsxtc").location("zdl").event("dj").send();
                        }
                    })
                    .show();
        }
    }

    /**
     * Fills the balance, the selector grid, the rate and the notice from a content response; it
     * does nothing if the content, the adapter or any of these views is missing.
     */
    private void showContent(ExchangeContent content) {
        if (content == null
                || mBalanceCoinTv == null
                || adapter == null
                || mValueSelectorRv == null
                || mBalanceValueTv == null
                || mBalanceLayout == null
                || mExchangeRateTv == null
                || mNoticeTv == null) {
            return;
        }
        // The balance stays 0 when the server string is empty; otherwise TypeConversionUtil parses
        // it.
        long balanceCoin = 0;
        String balanceCoinString = content.getExtractedCoinNum();
        if (!TextUtils.isEmpty(balanceCoinString)) {
            balanceCoin = TypeConversionUtil.parseLong(balanceCoinString);
        }
        mBalanceCoinTv.setText(getString(R.string.exchange_balance_coin, balanceCoin));
        List<ExchangeContent.CashSelector> selectorList = content.getCashSelector();
        // A null selector list hides the grid but keeps items and selectedItem as they were; a
        // non-null list, even an empty one, replaces both.
        if (selectorList != null) {
            items.clear();
            this.selectedItem = null;
            for (int i = 0; i < selectorList.size(); i++) {
                ExchangeContent.CashSelector contentSelector = selectorList.get(i);
                if (contentSelector == null) {
                    continue;
                }
                ExchangeItemBean item = new ExchangeItemBean();
                item.setValue(contentSelector.getCashItem());
                item.setProperty(contentSelector.getType());
                item.setPropertyDetail(contentSelector.getTypeMsg());
                item.setHintTitle(contentSelector.getTipsTitle());
                item.setHintDetail(contentSelector.getTipsDetail());
                // The first non-null selector becomes the default choice. For example, entries
                // [null, A, B] give items [A, B] with A selected.
                if (selectedItem == null) {
                    item.isSelected = true;
                    this.selectedItem = item;
                }
                items.add(item);
            }
            adapter.notifyDataSetChanged();
            mValueSelectorRv.setVisibility(View.VISIBLE);
        } else {
            mValueSelectorRv.setVisibility(View.GONE);
        }
        User user = UserService.getInstance().getUser();
        // The second argument is the fallback handed to parseDouble: the logged-in user's stored
        // rate, or 0 when there is no user. A zero result hides both the balance value and the
        // rate line.
        double rate = TypeConversionUtil.parseDouble(content.getExchangeRate(), user == null ? 0 : user.exchangeRate);
        if (rate != 0) {
            Typeface typeface = FontManager.getInstance().getDinBoldTypeface();
            if (typeface != null) {
                mBalanceValueTv.setTypeface(typeface);
            }
            mBalanceValueTv.setText(ExchangeUtils.formatCoinValue(balanceCoin));
            mBalanceLayout.setVisibility(View.VISIBLE);
            // The rate is cut to an int for display, so 10000.9 shows as 10000.
            String rateString = getString(R.string.exchange_rate, String.valueOf((int) rate));
            mExchangeRateTv.setText(rateString);
            mExchangeRateTv.setVisibility(View.VISIBLE);
        } else {
            mBalanceLayout.setVisibility(View.GONE);
            mExchangeRateTv.setVisibility(View.GONE);
        }
        mNoticeTv.setText(getString(R.string.exchange_notice_detail, content.getDelayDate()));
    }

    // Colors the text between the first '<' and '>' and removes both markers.
    private CharSequence formatHint(String hint) {
        // A null or empty hint gives an empty string. A hint that lacks either marker, or whose
        // first '>' comes before its first '<', is returned unchanged.
        if (TextUtils.isEmpty(hint)) {
            return "";
        }
        if (!hint.contains("<")) {
            return hint;
        }
        if (!hint.contains(">")) {
            return hint;
        }
        int startIndex = hint.indexOf("<");
        int endIndex = hint.indexOf(">");
        if (startIndex >= endIndex) {
            return hint;
        }
        // Example "a<bc>d": startIndex is 1 and endIndex is 4, so the span covers "<bc". Deleting
        // '>' and then '<' leaves "abcd" with "bc" colored.
        SpannableStringBuilder builder = new SpannableStringBuilder(hint);
        builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.exc_progress_text)),
                startIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The later '>' is removed first so that startIndex still points at '<'; removing '<'
        // first would shift the '>' one place left of endIndex.
        builder.delete(endIndex, endIndex + 1);
        builder.delete(startIndex, startIndex + 1);
        return builder;
    }

    /**
     * Records and logs the choice only, without changing any item's isSelected flag. A position at
     * or past the end of items is ignored.
     */
    private void selectItem(int position) {
        if (position >= items.size()) {
            return;
        }
        ExchangeItemBean item = items.get(position);
        if (item == null) {
            return;
        }
        selectedItem = item;
        Statistics.create().module("tx").page("wytx").location("jeqy").value(item.getValue()).event("dj").send();
    }

    // CRC32 of cash value, user id and the app's salt, sent as the request check value.
    private String computeCheckValue(String cashValue) {
        // The joined string is encoded with the platform default charset. getValue is the unsigned
        // 32-bit checksum, so the result is a decimal string from 0 to 4294967295. submitExchange
        // and requestExchange pass the same cash value, so both requests carry the same check
        // value.
        CRC32 crc32 = new CRC32();
        String salt = UserService.getInstance().getUserId();
        StringBuilder builder = new StringBuilder(cashValue);
        builder.append(salt);
        builder.append(getString(R.string.salt_exchange));
        crc32.update(builder.toString().getBytes());
        return String.valueOf(crc32.getValue());
    }

    /**
     * Three columns, with 7dp on every side of each cell, give 14dp between neighbouring cells and
     * 7dp at the edges. Turning off change animations lets item-change notifications redraw
     * without a cross-fade.
     */
    private void setupValueSelector() {
        adapter = new ExchangeAdapter(items, itemClickListener);
        adapter.setTipsView(mSpecialHintView);
        mValueSelectorRv.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mValueSelectorRv.setLayoutManager(gridLayoutManager);
        SimpleItemAnimator animator = (SimpleItemAnimator) mValueSelectorRv.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mValueSelectorRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Without a context the offsets stay at zero.
                if (activityContext != null) {
                    outRect.top = UIUtils.dip2px(activityContext, 7);
                    outRect.bottom = UIUtils.dip2px(activityContext, 7);
                    outRect.left = UIUtils.dip2px(activityContext, 7);
                    outRect.right = UIUtils.dip2px(activityContext, 7);
                }
            }
        });
    }

    /**
     * When offline it shows the error layout and sends no request. Otherwise it shows the loading
     * view, and the callback switches to the error layout (after toasting the server message) or
     * to the bottom bar with the content filled in. Both callbacks drop the result when
     * ContextUtils.checkContext rejects the context.
     */
    private void requestContent() {
        if (!NetworkUtils.isNetworkConnected(activityContext)) {
            showNetworkError();
            return;
        }
        showLoading();
        ExchangeApi.requestContent(new ExchangeApi.ContentCallback() {
            @Override
            public void onFailure(int code, String msg) {
                if (ContextUtils.checkContext(activityContext)) {
                    showShortToast(msg);
                    showNetworkError();
                }
            }

            @Override
            public void onSuccess(ExchangeContent response) {
                if (!ContextUtils.checkContext(activityContext) || response == null) {
                    return;
                }
                // The bottom bar is shown before the content is filled, so a view missing in
                // showContent still leaves the loading view hidden.
                showBottomBar();
                showContent(response);
            }
        });
    }

    /**
     * First step of a withdrawal: sends the selected amount, its type and the check value for
     * server validation, and passes the answer to handleCheckResponse. Does nothing without a
     * selection or a context, and shows a toast when offline.
     */
    private void submitExchange() {
        if (selectedItem == null) {
            return;
        }
        if (activityContext == null) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(activityContext)) {
            showShortToast(R.string.common_network_request_failed);
            return;
        }
        // The item value goes through ExchangeUtils.toCashValue and is sent as text;
        // requestExchange repeats the same conversion, so both steps send the same amount.
        String cashValue = String.valueOf(ExchangeUtils.toCashValue(selectedItem.getValue()));
        String cashType = selectedItem.getProperty();
        String cashChannel = "1";
        String checkValue = computeCheckValue(cashValue);
        ExchangeApi.requestCheck(cashValue, cashType, checkValue, cashChannel, new ExchangeApi.CheckCallback() {
            @Override
            public void onFailure(int code, String msg) {
                if (ContextUtils.checkContext(activityContext)) {
                    Statistics.create().module("tx").page("wytx").location("xyb").event("fhcw").send();
                    ToastUtils.showToast(activityContext, msg);
                }
            }

            @Override
            public void onSuccess(BaseResponse<ExchangeCheckResult> response) {
                if (ContextUtils.checkContext(activityContext)) {
                    handleCheckResponse(response);
                }
            }
        });
    }

    /**
     * Second step, called only from the confirm popup: posts the withdrawal with the common
     * request parameters plus the same four fields the check sent. On success it opens the result
     * screen with the returned amount and arrival time, refreshes the user info and finishes.
     */
    private void requestExchange() {
        if (selectedItem == null) {
            return;
        }
        if (activityContext == null) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(activityContext)) {
            showShortToast(R.string.common_network_request_failed);
            return;
        }
        // Copying the common params into a new HashMap keeps the puts below from changing the map
        // that getCommonParams returned.
        Map<String, Object> data = new HashMap<>(NewsRequestParams.getCommonParams());
        String cashValue = String.valueOf(ExchangeUtils.toCashValue(selectedItem.getValue()));
        String cashType = selectedItem.getProperty();
        String checkValue = computeCheckValue(cashValue);
        String cashChannel = "1";
        data.put("cashValue", cashValue);
        data.put("type", cashType);
        data.put("checkValue", checkValue);
        data.put("cashChannel", cashChannel);
        ExchangeApi.requestExchange(data, new ExchangeApi.ExchangeCallback() {
            @Override
            public void onFailure(int code, String msg) {
                if (ContextUtils.checkContext(activityContext)) {
                    ToastUtils.showToast(activityContext, msg);
                    Statistics.create().module("tx").page("txqrfc").location("jx").event("tjsb").send();
                }
            }

            @Override
            public void onSuccess(ExchangeResult response) {
                if (response == null || !ContextUtils.checkContext(activityContext)) {
                    return;
                }
                ExchangeResult data = response;
                String formalCoins = data.cashValue;
                String estimatedArrivalTime = data.delayTime;
                // The result screen starts before this one finishes, so the user lands on it
                // directly.
                ExchangeResultActivity.start(activityContext, formalCoins, estimatedArrivalTime);
                LoginServiceProxy.refreshUserInfo();
                finish();
                Statistics.create().module("tx").page("txqrfc").location("jx").event("tjcg").send();
            }
        });
    }

    /**
     * showLoading, showNetworkError and showBottomBar each make exactly one of the loading view,
     * error layout and bottom bar visible; each does nothing if any of the three is unbound.
     */
    private void showLoading() {
        if (mBottombar == null || mNetworkDisableLayout == null || mLoadingPageView == null) {
            return;
        }
        mLoadingPageView.setVisibility(View.VISIBLE);
        mNetworkDisableLayout.setVisibility(View.GONE);
        mBottombar.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        if (mBottombar == null || mNetworkDisableLayout == null || mLoadingPageView == null) {
            return;
        }
        mLoadingPageView.setVisibility(View.GONE);
        mNetworkDisableLayout.setVisibility(View.VISIBLE);
        mBottombar.setVisibility(View.GONE);
    }

    private void showBottomBar() {
        if (mBottombar == null || mNetworkDisableLayout == null || mLoadingPageView == null) {
            return;
        }
        mLoadingPageView.setVisibility(View.GONE);
        mNetworkDisableLayout.setVisibility(View.GONE);
        mBottombar.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only after a check returned 200: it opens the confirm popup for the selected amount.
     * Confirming calls requestExchange, and the popup's link routes to EXCHANGE_CONFIRM_LINK.
     */
    private void showVerification() {
        if (mRootLayout == null) {
            return;
        }
        if (selectedItem == null) {
            return;
        }
        if (activityContext == null) {
            return;
        }
        ExchangeConfirmPopup.Listener listener = new ExchangeConfirmPopup.Listener() {
            @Override
            public void onConfirm() {
                requestExchange();
                Statistics.create().module("tx").page("txqrfc").location("jx").event("dj").send();
            }

            @Override
            public void onLinkClick() {
                if (activityContext != null) {
                    RouterRequest postcard = RouterRequest
                            .builder()
                            .context(activityContext)
                            .path(RouteUrls.EXCHANGE_CONFIRM_LINK)
                            .build();
                    ARouterNavigator.getInstance().route(postcard);
                }
            }
        };
        ExchangeConfirmPopup.with(activityContext)
                .setListener(listener)
                .show(mRootLayout, selectedItem.getValue());
        Statistics.create().module("tx").page("wytx").location("txqrfc").event("bg").send();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending requests registered under these three tags once the screen is
        // destroyed; the callbacks above also check the context before touching views.
        HttpRequestManager.getInstance().cancel("TAG_REQUEST_EXCHANGE");
        HttpRequestManager.getInstance().cancel("TAG_REQUEST_EXCHANGE_CHECK");
        HttpRequestManager.getInstance().cancel("TAG_REQUEST_EXCHANGE_CONTENT");
    }
}
