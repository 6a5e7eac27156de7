/*
 * A full-screen dialog fragment that lists the configured permission items and lets the user
 * request them, reporting statistics along the way. A persisted flag, "show_permission_guide_key"
 * (default true), puts it in guide mode: the agreement text gets clickable links, items show no
 * status badge, and the request button asks for every permission. The first request result clears
 * the flag. After that, the items show granted or denied badges, and each onResume re-checks
 * permissions through PermissionHelper. When no real denial remains, finishAndDismiss closes the
 * related dialogs and this fragment, then reports completion to PermissionConstants.
 */
package com.zensanor.permissionlibrary.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensanor.commonlib.utils.UIUtils;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.zensanor.permissionlibrary.PermissionConfig;
import com.zensanor.permissionlibrary.PermissionConstants;
import com.zensanor.permissionlibrary.PermissionHelper;
import com.zensanor.permissionlibrary.PermissionLog;
import com.zensanor.permissionlibrary.R;
import com.zensanor.permissionlibrary.listener.ClickCallback;
import com.zensanor.permissionlibrary.listener.ClickDelegate;
import com.zensanor.permissionlibrary.model.PermissionItem;
import com.seltarel.light2345.baseservice.statistics.Statistics;
import com.zensanor.permissionlibrary.view.PermissionItemView;
import com.zensanor.permissionlibrary.view.helper.FragmentStateHelper;
import com.galdetix.epermission.util.RomUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends DialogFragment implements ClickCallback {

    private LinearLayout permissionLayout;
    private TextView tipText;
    private TextView requestButton;
    private TextView considerText;
    /**
     * Mirrors the persisted guide flag. It is read in onCreateView and onResume, and cleared in
     * both requestPermissions callbacks.
     */
    private boolean showGuide;
    /**
     * Set while a checkPermissions callback is pending and cleared by both of its callbacks.
     * onResume skips checking while it is set.
     */
    private boolean requesting = false;
    /**
     * Set while a requestPermissions callback is pending and cleared by both of its callbacks.
     * onResume tests it together with requesting, so a resume never starts a check while a request
     * is unanswered.
     */
    private boolean requestInProgress = false;
    /**
     * Set to true in onCreateView and to false in onDestroy, not in onDestroyView, so it stays
     * true between those two callbacks.
     */
    private boolean viewReady = false;
    /**
     * Cached once in onCreate and read in onStart to decide whether to widen the window.
     */
    private boolean isVivo = false;

    public boolean isViewReady() {
        return viewReady;
    }

    public static PermissionFragment newInstance() {
        return new PermissionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        viewReady = true;
        // Must be read before setAgreementText and populatePermissionItems, because both of them
        // branch on showGuide.
        showGuide = PopNewsCacheUtil.getBoolean("show_permission_guide_key", true);

        View view = inflater.inflate(R.layout.pms_fragment_permission, container, false);
        TextView greetingText = view.findViewById(R.id.pms_tv_greeting);
        greetingText.setText(PermissionConfig.getInstance().getGreeting());

        TextView titleText = view.findViewById(R.id.pms_tv_title);
        titleText.setText(PermissionConfig.getInstance().getTitle());

        TextView descText = view.findViewById(R.id.pms_tv_permission_desc);
        descText.setText(PermissionConfig.getInstance().getPermissionDesc());

        permissionLayout = view.findViewById(R.id.pms_layout_permission);
        tipText = view.findViewById(R.id.pms_tv_tip);
        tipText.setHighlightColor(Color.TRANSPARENT);
        // Spans are installed only in guide mode. Otherwise the tip view keeps its layout text
        // until showPermissionStatus replaces it.
        setAgreementText();

        requestButton = view.findViewById(R.id.pms_tv_request);
        // The layout's own background stays when the helper returns null.
        Drawable bgDrawable = PermissionHelper.getButtonBackground(getContext());
        if (bgDrawable != null) {
            requestButton.setBackgroundDrawable(bgDrawable);
        }
        // Both clickable views route through ClickDelegate to onViewClick, which tells them apart
        // by view id.
        requestButton.setOnClickListener(new ClickDelegate(this));

        considerText = view.findViewById(R.id.pms_tv_consider);
        considerText.setOnClickListener(new ClickDelegate(this));
        populatePermissionItems();
        return view;
    }

    /**
     * Wraps each of the two bracketed markers found in the agreement string in a PolicyLinkSpan:
     * type 0 for the privacy policy, type 1 for the user agreement. If the resource string is
     * empty, an empty builder is still set, which clears the tip text.
     */
    private void setAgreementText() {
        if (showGuide) {
            SpannableStringBuilder spanString = new SpannableStringBuilder();
            Resources resources = getResources();
            String text = resources.getString(R.string.pms_privacy_agreement);
            if (!TextUtils.isEmpty(text)) {
                // indexOf gives -1 when a marker is absent, and the checks below use that to skip
                // linking it.
                int privacyStartIndex = text.indexOf("\u300aAcme\u9690\u79c1\u653f\u7b56\u300b");
                int agreementStartIndex = text.indexOf("\u300a\u7528\u6237\u534f\u8bae\u300b");

                spanString.append(text);
                // Only link the texts that are actually present
                if (privacyStartIndex >= 0) {
                    // The span runs from the marker start to start plus marker length, end
                    // exclusive. For example, a marker of length 8 at index 5 covers indices 5
                    // through 12.
                    spanString.setSpan(new PolicyLinkSpan(0), privacyStartIndex, privacyStartIndex + "\u300aAcme\u9690\u79c1\u653f\u7b56\u300b".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (agreementStartIndex >= 0) {
                    spanString.setSpan(new PolicyLinkSpan(1), agreementStartIndex, agreementStartIndex + "\u300a\u7528\u6237\u534f\u8bae\u300b".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            tipText.setTextSize(13);
            tipText.setText(spanString);
            // Without LinkMovementMethod the ClickableSpans never receive taps. The transparent
            // highlight set earlier keeps a tapped link from being painted.
            tipText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * A link span whose spanType picks the document to open. Each span instance keeps its own
     * last-click time.
     */
    class PolicyLinkSpan extends ClickableSpan {

        private int spanType = 0;
        private long lastClickTime = 0;

        PolicyLinkSpan(int spanType) {
            this.spanType = spanType;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Context context = widget.getContext();
            long currentClickTime = System.currentTimeMillis();
            // Ignore repeated clicks within 800 ms
            if (currentClickTime - lastClickTime < 800) {
                return;
            }
            lastClickTime = currentClickTime;
            // If the context check fails, the click is ignored, but the timestamp has already been
            // recorded.
            if (!ContextUtils.checkContext(context)) {
                return;
            }

            // Any spanType other than 0 or 1 does nothing.
            if (spanType == 0) {
                String title = context.getString(R.string.pms_privacy);
                PermissionConstants.openPrivacyPolicy(title);
            } else if (spanType == 1) {
                String title = context.getString(R.string.pms_agreement);
                PermissionConstants.openUserAgreement(title);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Only the color is set and super is not called, so ClickableSpan's default underline
            // is not applied.
            ds.setColor(PermissionConfig.getInstance().getLinkColor());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        configureDialog();
    }

    /**
     * Called from onViewCreated, when getDialog already exists. It removes the dim and window
     * animations and makes the dialog non-cancelable by touch or back.
     */
    private void configureDialog() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setDimAmount(0.0f);
                window.setWindowAnimations(R.style.NoAnimationDialog);
            }

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // While back is disabled, every key event is consumed, not just the back key.
                    if (PermissionConstants.getInstance().isBackDisabled()) {
                        return true;
                    }

                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }

                    // Only the release of the back key is forwarded to the activity
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        return false;
                    }

                    if (getActivity() == null) {
                        return false;
                    }
                    // The activity handles back. Because the dialog is non-cancelable, it does not
                    // close itself here.
                    getActivity().onBackPressed();

                    return true;
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, for it to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.precipitationDialog);

        isVivo = RomUtil.isVivo();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Activity activity = getActivity();
            if (activity == null)return;
            // When RomUtil.isVivo is true, the window is stretched to the full display width and
            // keeps its current height.
            if(isVivo) {
                PermissionLog.d("mIsVivo:" + isVivo);
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                Dialog dialog = getDialog();
                if (dialog != null && dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
                    // The window's current height is passed back in, so only the width changes to
                    // the display width.
                    dialog.getWindow().setLayout(metrics.widthPixels,
                            dialog.getWindow().getAttributes().height);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Paired with FragmentStateHelper.unregister in finishAndDismiss. Exceptions are
            // printed and do not stop creation.
            FragmentStateHelper.register(this,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PermissionLog.d("PermissionFragment onResume");

        // Read again because the request callbacks may have cleared the flag since the view was
        // built.
        showGuide = PopNewsCacheUtil.getBoolean("show_permission_guide_key",true);
        // In guide mode a resume only sends the "bg" statistic and never checks permissions.
        if (showGuide) {
            Statistics.create()
                    .page("qd")
                    .event("bg")
                    .send();
            return;
        }

        // Prevents a second check while an earlier check or request has not called back.
        if (requesting || requestInProgress) {
            return;
        }

        checkPermissions();
    }

    /**
     * Checks every permission in PermissionHelper.allPermissions without prompting. It does
     * nothing, and leaves requesting false, when the list is null or empty. If all are granted,
     * showPermissionStatus only records the status (its denied list is null) before the fragment
     * closes. If hasDeniedPermission says no real denial remains, it closes as well. Otherwise the
     * items are refreshed, and the setting dialog is shown or dismissed depending on
     * shouldShowSettingDialog.
     */
    private void checkPermissions() {
        if (PermissionHelper.allPermissions == null || PermissionHelper.allPermissions.isEmpty()) {
            return;
        }
        requesting = true;

        int size = PermissionHelper.allPermissions.size();
        String[] permissions = PermissionHelper.allPermissions.toArray(new String[size]);
        PermissionLog.d("PermissionFragment checkPermission");
        PermissionHelper.checkPermissions(new PermissionHelper.PermissionCallback() {
            @Override
            public void onAllGranted(List<String> grantedList) {
                showPermissionStatus(grantedList, null);
                requesting = false;

                finishAndDismiss();
            }

            @Override
            public void onDenied(List<String> deniedList, List<String> grantedList) {
                requesting = false;
                if (!PermissionHelper.hasDeniedPermission(deniedList)) {
                    finishAndDismiss();
                    return;
                }

                showPermissionStatus(grantedList, deniedList);

                if(PermissionHelper.shouldShowSettingDialog(deniedList)){
                    PermissionHelper.showSettingDialog(getActivity());
                }else{
                    dismissSettingDialog();
                }
            }
        }, permissions);
    }

    /**
     * The request button sends a click statistic and then requests permissions. The consider link
     * sends a statistic on page "qd" in guide mode, or "sqjg" with the helper's element otherwise,
     * and passes that same page name to showTipsDialog.
     */
    @Override
    public void onViewClick(View view) {
        int viewId = view.getId();
        if (R.id.pms_tv_request == viewId) {
            reportRequestClick();
            requestPermissions();
        } else if (R.id.pms_tv_consider == viewId) {
            String application = "qd";
            if (showGuide) {
                Statistics.create()
                        .page("qd")
                        .location("xczs")
                        .event("dj")
                        .send();
            } else {
                application = "sqjg";
                Statistics.create()
                        .page(application)
                        .element(PermissionHelper.statisticElement)
                        .location("xczs")
                        .event("dj")
                        .send();
            }

            PermissionHelper.showTipsDialog(getActivity(), application);
        }
    }

    /**
     * Requests every permission in guide mode, and only the unauthorized ones otherwise. An empty
     * or null list returns before requestInProgress is set. Both callbacks clear showGuide and
     * persist false, so guide mode ends after the first answered request whatever the result. Each
     * callback ends with reportRequestCount, which runs even after finishAndDismiss.
     */
    private void requestPermissions() {
        List<String> requestList = null;
        if (showGuide) {
            requestList = PermissionHelper.allPermissions;
        } else {
            requestList = PermissionHelper.unauthorizedPermissions;
        }
        if (requestList == null || requestList.isEmpty()) {
            return;
        }

        requestInProgress = true;

        if (PermissionConstants.debug) {
            Log.d("PermissionSDK", "PermissionFragment requestPermission");
        }

        String[] permissions = requestList.toArray(new String[requestList.size()]);

        PermissionHelper.requestPermissions(new PermissionHelper.PermissionCallback() {
            @Override
            public void onAllGranted(List<String> grantedList) {
                showGuide = false;
                requestInProgress = false;
                PopNewsCacheUtil.putBoolean("show_permission_guide_key", false);

                PermissionHelper.updatePermissionStatus(null, grantedList);

                finishAndDismiss();

                reportRequestCount(grantedList, null);
            }

            @Override
            public void onDenied(List<String> deniedList, List<String> grantedList) {
                showGuide = false;
                requestInProgress = false;
                PopNewsCacheUtil.putBoolean("show_permission_guide_key", false);

                PermissionHelper.updatePermissionStatus(deniedList, grantedList);
                // When hasDeniedPermission reports no real denial, the fragment closes without
                // showing any denied status.
                if (!PermissionHelper.hasDeniedPermission(deniedList)) {
                    finishAndDismiss();
                } else {
                    showPermissionStatus(grantedList, deniedList);

                    reportResultAfterRequest();

                    if(PermissionHelper.shouldShowSettingDialog(deniedList)){
                        PermissionHelper.showSettingDialog(getActivity());
                    }
                }

                reportRequestCount(grantedList, deniedList);
            }
        }, permissions);
    }

    /**
     * Unregisters the state helper, closes the tips and setting dialogs, dismisses itself allowing
     * state loss (callbacks can arrive after state is saved), then signals completion. A Throwable
     * from any step skips the steps after it.
     */
    private void finishAndDismiss() {
        try {
            FragmentStateHelper.unregister(this);
            dismissTipsDialog();
            dismissSettingDialog();
            dismissAllowingStateLoss();
            PermissionConstants.onPermissionFinished();
        } catch(Throwable x) {
            x.printStackTrace();
        }
    }

    /**
     * Dismisses only when a fragment with this tag exists, is a PermissionSettingDialog and
     * reports itself showing.
     */
    private void dismissSettingDialog() {
        try {
            FragmentActivity activity = getActivity();
            if(activity != null) {
                String tag = "PermissionSettingDialog";
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment instanceof PermissionSettingDialog && ((PermissionSettingDialog) fragment).isDialogShowing()) {
                    PermissionLog.d("PermissionSettingDialog dismiss");
                    ((PermissionSettingDialog)fragment).dismissAllowingStateLoss();
                }
            }
        } catch(Throwable x) {
            x.printStackTrace();
        }
    }

    /**
     * Same tag lookup and showing check as dismissSettingDialog, applied to the tips dialog.
     */
    private void dismissTipsDialog() {
        try {
            FragmentActivity activity = getActivity();
            if(activity != null) {
                String tag = "PermissionTipsDialog";
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment instanceof PermissionTipsDialog && ((PermissionTipsDialog) fragment).isDialogShowing()) {
                    PermissionLog.d("PermissionTipsDialog dismiss");
                    ((PermissionTipsDialog)fragment).dismissAllowingStateLoss();
                }
            }
        } catch(Throwable x) {
            x.printStackTrace();
        }
    }

    /**
     * Rebuilds the item rows from PermissionConfig and does nothing on an invalid context or an
     * empty list. Up to three items use 76 dp rows with 10 dp gaps. More items use 60 dp rows with
     * 6.5 dp gaps. For example, four items take 4×60 + 3×6.5 = 259.5 dp, while three take 3×76 +
     * 2×10 = 248 dp.
     */
    private void populatePermissionItems() {
        Context context = getContext();
        if (!ContextUtils.checkContext(context)) {
            return;
        }

        float margin = 10;
        int height = 76;
        ArrayList<PermissionItem> permissions = PermissionConfig.getInstance().getPermissionItems();
        if (permissions == null || permissions.isEmpty()) {
            return;
        }

        int size = permissions.size();
        if (size > 3) {
            margin = 6.5f;
            height = 60;
        }
        // Clearing first lets showPermissionStatus call this again without duplicating rows.
        permissionLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            PermissionItem item = permissions.get(i);
            // A null item is skipped, but the index still advances, so the next item gets a top
            // margin even if it is the first row drawn.
            if (item == null) {
                continue;
            }

            PermissionItemView permissionItemView = new PermissionItemView(context);
            if (item.icon != null) {
                permissionItemView.setIcon(item.icon);
            }
            permissionItemView.setTitle(item.title);
            permissionItemView.setSummary(item.summary);
            if (showGuide) {
                permissionItemView.setStrokeColor(getResources().getColor(R.color.pms_color_gray_1));
                permissionItemView.setCornerVisibility(View.GONE);
            } else {
                // Outside guide mode, the badge and stroke follow item.granted: the theme color
                // when granted, gray when not.
                int resId = item.granted ? R.drawable.pms_icon_authorized : R.drawable.pms_icon_unauthorized;
                permissionItemView.setCorner(resId);
                int normalColor = PermissionConfig.getInstance().getThemeColor();
                int grayColor = getResources().getColor(R.color.pms_color_gray_1);
                int strokeColor = item.granted ? normalColor : grayColor;
                permissionItemView.setStrokeColor(strokeColor);
                permissionItemView.setCornerVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = UIUtils.dip2px(context, height);
            if (i > 0) {
                layoutParams.topMargin = UIUtils.dip2px(context, margin);
            }

            permissionLayout.addView(permissionItemView, layoutParams);
        }
    }

    /**
     * Records the results with the helper before any early return, so status is kept even with an
     * invalid context or no denials. Only when something was denied does it report, rebuild the
     * rows and rewrite the tip. For the tip, a configured custom tip wins, then a notice built
     * from the denied permission names, and otherwise the tip is hidden.
     */
    private void showPermissionStatus(List<String> grantedList, List<String> deniedList) {
        PermissionHelper.updatePermissionStatus(deniedList, grantedList);
        Context context = getContext();
        if (!ContextUtils.checkContext(context)) {
            return;
        }
        if (deniedList == null || deniedList.isEmpty()) {
            return;
        }
        reportRequestBackground();

        populatePermissionItems();

        String agreement = PermissionHelper.getDeniedPermissionNames();
        String customTip = PermissionConfig.getInstance().getTipText();
        if (!TextUtils.isEmpty(customTip)) {
            tipText.setText(customTip);
            tipText.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(agreement)) {
            tipText.setTextSize(12);
            tipText.setText(getString(R.string.pms_permission_notice, agreement));
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
        }

        // In the callers shown, showGuide is already false here, so the button reads as the
        // authorize label.
        String requestTitle = getString(showGuide ? R.string.pms_agree : R.string.pms_authorize);
        requestButton.setText(requestTitle);

        // An already showing setting dialog is updated in place rather than recreated.
        if (deniedList != null && deniedList.size() > 0) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                String tag = "PermissionSettingDialog";
                Fragment fragment = activity.getSupportFragmentManager().
                        findFragmentByTag(tag);
                if (fragment instanceof PermissionSettingDialog) {
                    PermissionSettingDialog settingDialog = (PermissionSettingDialog) fragment;
                    if (settingDialog.isDialogShowing()) {
                        PermissionLog.d("PermissionFragment setDeniedStatus");
                        settingDialog.setDeniedStatus();
                    }
                }
            }
        }
    }

    /**
     * Uses a persisted counter starting at 1. The first call sends location "sc", the second "ec",
     * and later calls send nothing but still increment. For example, a stored 2 sends "ec" and
     * stores 3.
     */
    private void reportResultAfterRequest() {
        int resultIndex = PopNewsCacheUtil.getInt("show_result_after_request_key", 1);
        if (resultIndex == 1) {
            Statistics.create()
                    .page("sqjg")
                    .location("sc")
                    .event("cs")
                    .send();
        } else if (resultIndex == 2) {
            Statistics.create()
                    .page("sqjg")
                    .location("ec")
                    .event("cs")
                    .send();
        }
        PopNewsCacheUtil.putInt("show_result_after_request_key", resultIndex+1);
    }

    /**
     * Uses a persisted counter starting at 1. On the first call with a real denial, it sends a
     * "ty" event per granted permission and an "sb" event per denied one in section "dyc". If the
     * first call had no real denial, it sends a single "djty_sybyqx" event instead. The second
     * call does the same per-permission reporting in section "dec". Later calls only increment the
     * counter.
     */
    private void reportRequestCount(List<String> grantedList, List<String> deniedList) {
        int index = PopNewsCacheUtil.getInt("request_permission_count_key", 1);
        if (index == 1) {
            if (deniedList != null && !deniedList.isEmpty()
                    && PermissionHelper.hasDeniedPermission(deniedList)) {
                if (grantedList != null && !grantedList.isEmpty()) {
                    for (int i = 0; i < grantedList.size(); i++) {
                        String permission = grantedList.get(i);
                        String element = PermissionHelper.getPermissionEventName(permission);
                        Statistics.create()
                                .section("dyc")
                                .element(element)
                                .event("ty")
                                .send();
                    }
                }
                for (int i = 0; i < deniedList.size(); i++) {
                    String permission = deniedList.get(i);
                    String element = PermissionHelper.getPermissionEventName(permission);
                    Statistics.create()
                            .section("dyc")
                            .element(element)
                            .event("sb")
                            .send();
                }
            } else {
                Statistics.create()
                        .page("qd")
                        .event("djty_sybyqx")
                        .send();
            }
        } else if (index == 2) {
            if (grantedList != null && !grantedList.isEmpty()) {
                for (int i = 0; i < grantedList.size(); i++) {
                    String permission = grantedList.get(i);
                    String element = PermissionHelper.getPermissionEventName(permission);
                    Statistics.create()
                            .section("dec")
                            .element(element)
                            .event("ty")
                            .send();
                }
            }
            if (deniedList != null && !deniedList.isEmpty() && PermissionHelper.hasDeniedPermission(deniedList)) {
                for (int i = 0; i < deniedList.size(); i++) {
                    String permission = deniedList.get(i);
                    String element = PermissionHelper.getPermissionEventName(permission);
                    Statistics.create()
                            .section("dec")
                            .element(element)
                            .event("sb")
                            .send();
                }
            }
        }
        PopNewsCacheUtil.putInt("request_permission_count_key", index + 1);
    }

    /**
     * Guide mode sends the "qd"/"ty" click. Otherwise a click is reported only when the config has
     * permission items.
     */
    private void reportRequestClick() {
        if (showGuide) {
            Statistics.create()
                    .page("qd")
                    .element("ty")
                    .event("dj")
                    .send();
            return;
        }
        List<PermissionItem> permissions = PermissionConfig.getInstance().getPermissionItems();
        if (permissions == null || permissions.isEmpty()) {
            return;
        }

        Statistics.create()
                .page("sqjg")
                .element(PermissionHelper.statisticElement)
                .location("qsq")
                .event("dj")
                .send();
    }

    /**
     * Nothing is sent while the helper has no statistic element.
     */
    private void reportRequestBackground() {
        if (TextUtils.isEmpty(PermissionHelper.statisticElement)) {
            return;
        }

        Statistics.create()
                .page("sqjg")
                .element(PermissionHelper.statisticElement)
                .event("bg")
                .send();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        viewReady = false;
    }
}
