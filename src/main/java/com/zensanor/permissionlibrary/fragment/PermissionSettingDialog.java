/*
 * Shows a dialog that tells the user a permission was denied and offers two buttons: cancel, or
 * open the app's settings page. onCreateView inflates the layout and wires both buttons through
 * ClickDelegate back to onViewClick. onViewCreated styles the window and fills the title and body
 * via setDeniedStatus, and onStart fixes the width. The visible flag spans a built view until
 * onDestroy, and the clicked flag links a settings click to later impression tracking, whose
 * first-show state persists in PopNewsCacheUtil.
 */
package com.zensanor.permissionlibrary.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensanor.commonlib.utils.UIUtils;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.zensanor.permissionlibrary.PermissionConfig;
import com.zensanor.permissionlibrary.PermissionConstants;
import com.zensanor.permissionlibrary.PermissionHelper;
import com.zensanor.permissionlibrary.PermissionLog;
import com.zensanor.permissionlibrary.R;
import com.seltarel.light2345.baseservice.statistics.Statistics;
import com.zensanor.permissionlibrary.listener.ClickCallback;
import com.zensanor.permissionlibrary.listener.ClickDelegate;

public class PermissionSettingDialog extends DialogFragment implements
    ClickCallback {

  private TextView titleView;
  private TextView contentView;
  /**
   * Set in onCreateView only after the context check passes, and cleared in onDestroy.
   */
  private boolean visible = false;
  /**
   * Set only when the settings button is pressed and never reset here; trackDialogShow uses it to
   * tell a show after a settings click apart from other shows.
   */
  private boolean clicked;

  public boolean isDialogShowing() {
    return visible;
  }

  public static PermissionSettingDialog newInstance() {
    return new PermissionSettingDialog();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // No title: the fragment library asks the window for it before the content view is set.
    setStyle(DialogFragment.STYLE_NO_TITLE, 0);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    final Context context = this.getContext();
    // Returning null leaves the fragment without a view, so onViewCreated is not called and
    // visible stays false.
    if (!ContextUtils.checkContext(context)) {
      return null;
    }
    visible = true;
    View rootView = inflater
        .inflate(R.layout.pms_dialog_permission_setting,
            container, false);
    //配置背景
    final ImageView topView = (ImageView) rootView.findViewById(R.id.pms_dialog_iv_top_bg);
    topView.setImageDrawable(PermissionConfig.getInstance().getTopBgDrawable());
    titleView = (TextView) rootView.findViewById(R.id.pms_dialog_tv_title);
    contentView = (TextView) rootView.findViewById(R.id.pms_dialog_tv_content);
    //配置取消按钮
    TextView cancelView = (TextView) rootView.findViewById(R.id.pms_dialog_tv_cancle);
    // The cancel button gets a background built here, since it must stay distinct from the confirm
    // style used by the set button.
    Drawable btnDrawable = createButtonBackground();
    if (btnDrawable != null) {
      cancelView.setBackgroundDrawable(btnDrawable);
    }
    // Both buttons use this fragment as their callback, and onViewClick tells them apart by view
    // id.
    cancelView.setOnClickListener(new ClickDelegate(this));

    //配置设置按钮
    TextView setView = (TextView) rootView.findViewById(R.id.pms_dialog_tv_set);
    // The shared confirm drawable may be null, in which case the layout's own background stays.
    Drawable setDrawable = PermissionHelper.getConfirmButtonDrawable(context);
    if (setDrawable != null) {
      setView.setBackgroundDrawable(setDrawable);
    }
    setView.setOnClickListener(new ClickDelegate(this));
    return rootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs once the view exists, so titleView and contentView are assigned before setDeniedStatus
    // writes to them.
    configureWindow();
    setDeniedStatus();
  }

  private void configureWindow() {
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        //设置透明度，可以根据页面设计
        window.setDimAmount(0.5f);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }
      // Outside touches do not dismiss; unlike the tips dialog, the back key is not intercepted
      // here.
      dialog.setCanceledOnTouchOutside(false);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // 配置弹窗宽度
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        // Applied after super.onStart, once the dialog has been shown; getDimension converts the
        // resource to pixels, the cast truncates it, and the height wraps the content.
        window.setLayout((int) getResources().getDimension(R.dimen.pms_dialog_width),
            ViewGroup.LayoutParams.WRAP_CONTENT);
      }
    }
  }

  /**
   * Normal state is a white rounded rectangle with a gray stroke; the pressed state is a layer
   * stack that draws the pms_color_black_20 rectangle over the white one. The radius comes from
   * PermissionConfig, is replaced by 22.5dp when round corners are on, and then by 2dp if still
   * negative. For example, a configured -1 with round corners off gives 2dp.
   */
  private Drawable createButtonBackground() {
    float radius = PermissionConfig.getInstance().getCornerRadius();
    if (PermissionConfig.getInstance().isRoundCorner()) {
      radius = UIUtils.dip2px(getContext(),22.5f);
    }
    int storkeColor = getResources().getColor(R.color.pms_color_gray_2);
    int whiteColor = getResources().getColor(R.color.pms_color_white);
    if (radius < 0) {
      radius = UIUtils.dip2px(getContext(),2);
    }

    GradientDrawable normalDrawable = new GradientDrawable();
    normalDrawable.setCornerRadius(radius);
    normalDrawable.setColor(whiteColor);
    // Stroke width is 1 pixel, not dp, so it stays a hairline at every density.
    normalDrawable.setStroke(1, storkeColor);
    GradientDrawable pressedDrawable = new GradientDrawable();
    int pressedColor = getResources().getColor(R.color.pms_color_black_20);
    pressedDrawable.setCornerRadius(radius);
    pressedDrawable.setColor(pressedColor);
    pressedDrawable.setStroke(1, pressedColor);
    Drawable[] layers = new Drawable[]{
        normalDrawable, pressedDrawable,
    };
    // 使用LayerDrawable把几个Drawable叠加起来：从下到上
    LayerDrawable layerDrawable = new LayerDrawable(layers);
    StateListDrawable drawable = new StateListDrawable();
    // The pressed entry is added first because StateListDrawable picks the first matching entry,
    // and the empty state set below matches every state.
    drawable.addState(new int[]{android.R.attr.state_pressed},
        layerDrawable); // 设置按下时的背景图案
    drawable.addState(new int[]{}, normalDrawable); // 设置未按下时的背景图案

    return drawable;
  }

  /**
   * Public so it can be called again to refresh the text. It writes to both TextViews, so it must
   * run after onCreateView has assigned them. Any Throwable is caught and printed rather than
   * propagated.
   */
  public void setDeniedStatus() {
    try {
      if (!ContextUtils.checkContext(getContext())) {
        return;
      }
      PermissionLog.log("PermissionSettingDialog setDeniedStatus");
      titleView.setText(PermissionConfig.getInstance().getTitle());
      final String currentAppName = PermissionHelper.getAppName();
      String customContent = PermissionConfig.getInstance().getCustomContent();
      // A non-empty custom text from PermissionConfig replaces the two-part built message
      // entirely, with no bold part.
      if (!TextUtils.isEmpty(customContent)) {
        contentView.setText(customContent);
      } else {
        String content = getString(R.string.pms_dialog_title_content,
            currentAppName, PermissionConstants.PERMISSION_NAME);
        String contentStep2 = getString(R.string.pms_dialog_title_step2,
            currentAppName, PermissionConstants.PERMISSION_NAME);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // start marks where the second step begins, so only the appended text is bold. For
        // example, a 20-character content and a 10-character step give a bold span over 20 to 30.
        int start = builder.length();
        builder.append(contentStep2);
        int end = builder.length();
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        contentView.setText(builder);
      }
      // Tracking runs on every successful fill, custom content included.
      trackDialogShow();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Both stored flags default to true when never written. The first call sends the first-show
   * event. A later call made after the settings button was pressed sends the return event and
   * clears its flag, so each event goes out once per stored state. For example: show, press
   * settings, then refresh; call one sends scbg and call two, with clicked true, sends ecbg.
   */
  private void trackDialogShow() {
    final boolean permission_dialog_first_show = PopNewsCacheUtil
        .getBoolean("permission_dialog_first_show_key", true);
    final boolean permission_dialog_from_setting_first_show = PopNewsCacheUtil
        .getBoolean("permission_dialog_from_setting_first_show_key", true);
    if (permission_dialog_first_show) {
      //第一次拉起权限设置弹窗
      Statistics.create().page("tsy")
          .source(PermissionHelper.PAGE_NAME)
          .event("scbg")
          .send();
    } else if (clicked && permission_dialog_from_setting_first_show) {
      //第一次从系统设置页面返回权限设置页面
      Statistics.create().page("tsy")
          .source(PermissionHelper.PAGE_NAME)
          .event("ecbg")
          .send();
      PopNewsCacheUtil.putBoolean("permission_dialog_from_setting_first_show_key", false);
    }
    // Cleared on every call, so only the very first call can take the first branch.
    PopNewsCacheUtil.putBoolean("permission_dialog_first_show_key", false);
  }

  private void trackSetClick() {
    Statistics.create().page("tsy")
        .source(PermissionHelper.PAGE_NAME)
        .target("qsz")
        .event("dj")
        .send();
  }

  private void trackCancelClick() {
    Statistics.create().page("tsy")
        .source(PermissionHelper.PAGE_NAME)
        .target("qx")
        .event("dj")
        .send();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    visible = false;
  }

  @Override
  public void onViewClick(View v) {
    int viewId = v.getId();
    // Cancel hands off to PermissionHelper.cancelPermission with the same page tag used in
    // tracking; this method does not dismiss the dialog itself.
    if (viewId == R.id.pms_dialog_tv_cancle) {
      trackCancelClick();
      PermissionHelper.cancelPermission(getActivity(), "tsy");
    } else if (viewId == R.id.pms_dialog_tv_set) {
      // Set before leaving for the settings page, so the next trackDialogShow call can count as a
      // return.
      clicked = true;
      trackSetClick();
      PermissionHelper.openAppSettings();
    }
  }
}
