/*
 * Shows a modal notice whose body names the host app and whose single button sends a click event
 * tagged with the message value, then dismisses. The back key and outside touches are both
 * swallowed, so from the user side that button is the only way out. setMessage should be called
 * before the click, since message is read only when the event is built. visible follows the same
 * create-to-destroy span as in the settings dialog.
 */
package com.zensanor.permissionlibrary.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zensanor.commonlib.utils.PackageUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.permissionlibrary.PermissionHelper;
import com.zensanor.permissionlibrary.R;
import com.seltarel.light2345.baseservice.statistics.Statistics;
import com.zensanor.permissionlibrary.listener.ClickCallback;
import com.zensanor.permissionlibrary.listener.ClickDelegate;

public class PermissionTipsDialog extends DialogFragment {

  private TextView descView;
  private TextView knowView;
  private boolean visible = false;
  /**
   * Used only as the source of the click event, and null if setMessage was never called.
   */
  private String message;

  public boolean isDialogShowing() {
    return visible;
  }

  public static PermissionTipsDialog newInstance() {
    return new PermissionTipsDialog();
  }

  public void setMessage(String message) {
    this.message = message;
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
    if (!ContextUtils.checkContext(getContext())) {
      return null;
    }
    visible = true;
    View rootView = inflater
        .inflate(R.layout.pms_dialog_permission_tips,
            container, false);
    descView = (TextView) rootView.findViewById(R.id.tips_dialog_tv_desc);
    knowView = (TextView) rootView.findViewById(R.id.tips_dialog_tv_know);
    Drawable setDrawable = PermissionHelper.getConfirmButtonDrawable(getContext());
    if (setDrawable != null) {
      knowView.setBackgroundDrawable(setDrawable);
    }
    // The anonymous callback reaches the outer fragment for message and dismissal. An exception
    // thrown while tracking is caught, and it skips the dismiss.
    knowView.setOnClickListener(new ClickDelegate(new ClickCallback() {
      @Override
      public void onViewClick(View v) {
        try {
          Statistics.create().page("wxts")
              .source(message)
              .target("zdl")
              .event("dj")
              .send();
          // Allowing state loss lets the click dismiss even after the host has saved its state,
          // where a plain dismiss would throw.
          PermissionTipsDialog.this.dismissAllowingStateLoss();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }));
    return rootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    configureWindow();
    // Each check guards the call chain below it. If the app name lookup comes back empty, the
    // layout's default text stays.
    if (descView != null && getContext() != null && getContext().getApplicationContext() != null) {
      final String packageName = getContext().getApplicationContext().getPackageName();
      final String appName = PackageUtil.getAppName(getContext(), packageName);
      if (!TextUtils.isEmpty(appName)) {
        descView.setText(getResources().getString(R.string.pms_dialog_tips, appName));
      }
    }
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
      dialog.setCanceledOnTouchOutside(false);
      dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          // Consuming the back key keeps the dialog open; returning false lets every other key get
          // default handling.
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
          }
          return false;
        }
      });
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
        // Same sizing as the settings dialog: a fixed width from the dimension resource, truncated
        // to int, and a wrapped height.
        window.setLayout((int) getResources().getDimension(R.dimen.pms_dialog_width),
            ViewGroup.LayoutParams.WRAP_CONTENT);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    visible = false;
  }
}
