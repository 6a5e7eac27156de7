/*
 * A card-style list item that inflates its layout into itself and exposes setters for the icon,
 * title, summary, corner badge and border color. Each setter writes straight to one or two child
 * views that are looked up once in the constructor, so the setters can be used right after
 * construction.
 */
package com.zensanor.permissionlibrary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensanor.permissionlibrary.R;

public class PermissionItemView extends RelativeLayout {

  private RelativeLayout rootLayout;
  private ImageView iconView;
  private ImageView cornerView;
  private LabelTextView roundText;
  private TextView titleView;
  private TextView summaryView;

  public PermissionItemView(Context context) {
    // Delegates with null attributes, so XML attributes reach the view only through the
    // two-argument constructor.
    this(context, null);
  }

  public PermissionItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater inflater = LayoutInflater.from(context);
    // Passing this as root attaches the layout directly to the item, so the returned view is the
    // item itself and the lookups below search its children.
    View rootView = inflater.inflate(R.layout.pms_permission_item, this);

    rootLayout = (RelativeLayout) rootView.findViewById(R.id.pms_item_root);
    roundText = (LabelTextView) rootView.findViewById(R.id.pms_item_round_text);
    iconView = (ImageView) rootView.findViewById(R.id.pms_iv_item_icon);
    titleView = (TextView) rootView.findViewById(R.id.pms_tv_item_name);
    summaryView = (TextView) rootView.findViewById(R.id.pms_tv_item_summary);
    cornerView = (ImageView) rootView.findViewById(R.id.pms_iv_item_corner);
  }

  /**
   * Builds a new outline on each call: a 1-pixel stroke in the given color with a 4-pixel radius
   * and no fill color set. The round label gets the same color, so border and label match.
   */
  public void setStrokeColor(@ColorInt int color) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setStroke(1, color);
    drawable.setCornerRadius(4);
    rootLayout.setBackgroundDrawable(drawable);
    roundText.setBackGroundColor(color);
  }

  public void setIcon(Drawable drawable) {
    iconView.setImageDrawable(drawable);
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  public void setSummary(String summary) {
    summaryView.setText(summary);
  }

  public void setCorner(Drawable drawable) {
    cornerView.setImageDrawable(drawable);
  }

  public void setCorner(@DrawableRes int resId) {
    cornerView.setImageResource(resId);
  }

  /**
   * Expects View.VISIBLE, INVISIBLE or GONE; the corner image and the round label always share the
   * same visibility.
   */
  public void setCornerVisibility(int visible) {
    cornerView.setVisibility(visible);
    roundText.setVisibility(visible);
  }
}
