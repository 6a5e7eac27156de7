/*
 * Assigns the dialog's five view fields from a source view and clears them again on unbind.
 */
package com.beltemex.timereward.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltemex.R;

public class IncentiveVideoGoldDialog_ViewBinding implements Unbinder {
 private IncentiveVideoGoldDialog target;

 @UiThread
 public IncentiveVideoGoldDialog_ViewBinding(IncentiveVideoGoldDialog target, View source) {
  this.target = target;
  // findRequiredViewAsType throws if an id is missing or has the wrong view type, so the layout
  // must contain all five ids with matching types.
  target.mClose = Utils.findRequiredViewAsType(source, R.id.incentive_video_close_img, "field 'mClose'", ImageView.class);
  target.mGold = Utils.findRequiredViewAsType(source, R.id.incentive_video_gold_tv, "field 'mGold'", TextView.class);
  target.mGetMore = Utils.findRequiredViewAsType(source, R.id.incentive_video_more_ll, "field 'mGetMore'", LinearLayout.class);
  target.mContent = Utils.findRequiredViewAsType(source, R.id.incentive_video_more_tv, "field 'mContent'", TextView.class);
  target.mIvVideoIcon = Utils.findRequiredViewAsType(source, R.id.iv_video_icon, "field 'mIvVideoIcon'", ImageView.class);
 }

 @Override
 @CallSuper
 public void unbind() {
  IncentiveVideoGoldDialog target = this.target;
  // A second unbind throws, because target is set to null right after this check; clearing it
  // before the fields also drops the binder's reference to the dialog.
  if (target == null) throw new IllegalStateException("Bindings already cleared.");
  this.target = null;

  target.mClose = null;
  target.mGold = null;
  target.mGetMore = null;
  target.mContent = null;
  target.mIvVideoIcon = null;
 }
}
