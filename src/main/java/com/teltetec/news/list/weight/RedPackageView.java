/*
 * Closable image widget: it inflates a layout with a close button and a package image, passes taps
 * on each to an optional listener, and loads the image from an icon string given by the caller.
 */
package com.teltetec.news.list.weight;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.beltemex.utils.ImageLoader;

public class RedPackageView extends FrameLayout {

  private ImageView closeView;

  private ImageView packageView;

  private OnRedPackageClickListener clickListener;

  /**
   * Receives the two tap events: onCloseClick comes only from the close button and
   * onRedPackageClick only from the image.
   */
  public interface OnRedPackageClickListener {
    void onCloseClick();

    void onRedPackageClick();
  }

  public RedPackageView(@NonNull Context context) {
    this(context, null);
  }

  public RedPackageView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RedPackageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  private void initViews() {
    LayoutInflater layoutInflater = LayoutInflater.from(CommonUtil.getApplication());
    View inflate = layoutInflater.inflate(R.layout.news2345_widget_red_package, this, true);
    closeView = inflate.findViewById(R.id.news2345_iv_close);
    packageView = inflate.findViewById(R.id.new2345_iv_red_package);
    // Both handlers read clickListener at tap time, so a listener set or replaced after
    // construction takes effect, and with none set the taps do nothing.
    closeView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onCloseClick();
        }
      }
    });
    packageView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onRedPackageClick();
        }
      }
    });
  }

  /**
   * Passing null turns both taps into no-ops.
   */
  public void setOnRedPackageClickListener(OnRedPackageClickListener clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * Passes the icon string straight to ImageLoader.loadWithDefault for the package image; what a
   * null or empty string shows is left to that loader.
   */
  public void setViewData(String icon) {
    ImageLoader.loadWithDefault(getContext(), packageView, icon);
  }
}
