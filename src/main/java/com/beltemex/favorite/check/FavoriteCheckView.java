/*
 * A favorite toggle view that inflates an icon and a label and creates its own
 * FavoriteCheckPresenter in init. The presenter sets the starting state through setCheck. A click
 * checks the network and login first, then flips the local favorite flag and calls checkFavorite.
 * That call redraws, notifies the optional callback, asks the presenter to persist the change,
 * shows a toast and reports. The display flags choose among four icon sets and two toast kinds,
 * and they take effect only on the next redraw.
 */
package com.beltemex.favorite.check;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.zensanor.commonlib.utils.UIUtils;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.LoginServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.beltemex.favoritehelper.FavoriteHelper;
import com.teltetec.news.list.model.INewsItemModel;
import com.beltemex.utils.ResourceUtils;

import java.lang.ref.WeakReference;

public class FavoriteCheckView extends LinearLayout implements IFavoriteCheckView, View.OnClickListener {

    /**
     * 收藏状态回调
     */
    public interface IFavoriteCallBack {
        /**
         * 重新设置新闻收藏状态
         */
        void onFavoriteChanged(boolean isFavorite);
    }


    private AppCompatImageView btnImg;
    private AppCompatTextView favoriteText;
    /**
     * This is the only value behind isFavorite. A click flips it, and setCheck overwrites it.
     */
    private boolean favorite = false;
    /**
     * Set by setCheck and read only by isShowCheck.
     */
    private boolean checkVisible = false;
    private Toast toast;
    private boolean compactStyle = false;  //是否精简模式
    /**
     * The context given to the constructor. Toasts and tips use it, but the layout itself is
     * inflated with the application context.
     */
    private Context context;
    private boolean showText = false;  //是否显示文字
    private boolean largeIcon = false;  //是否是大图标
    /**
     * Held weakly. A logged-out click can start login only after setActivity has been called and
     * the activity still passes checkActivity.
     */
    private WeakReference<Activity> activityRef;

    private IFavoriteCheckPresenter presenter;
    private IFavoriteCallBack callBack;
    /**
     * Decides whether setCheck may show the favorite tip. Call disableReport before the
     * presenter's setCheck for it to matter.
     */
    private boolean reportOnShow = true;  //展现时是否显示收藏提示
    private boolean detailStyle = false;

    /**
     * Does not redraw by itself. It changes the icon set and the toast kind from the next
     * refreshState onward.
     */
    public void setDetailStyle() {
        detailStyle = true;
    }


    public void disableReport() {
        reportOnShow = false;
    }

    public FavoriteCheckView(Context context) {
        super(context);
        init(context);
    }

    public FavoriteCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FavoriteCheckView(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Returns this so the call can be chained.
     */
    public FavoriteCheckView setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        return this;
    }

    /**
     * Icon and text are redrawn at once. Icon size is only applied by updateIconSize, which runs
     * from init and here.
     */
    public void setDisplayFlags(boolean showText, boolean compactStyle, boolean largeIcon) {
        this.showText = showText;
        this.compactStyle = compactStyle;
        this.largeIcon = largeIcon;
        updateIconSize();
        refreshState();
    }

    private void showFailToast() {
        String failTips = ResourceUtils.getString(R.string.news2345_favorite_fail);
        dismissToast();
        if(context == null) {
            return;
        }
        if (compactStyle) {
            toast = ToastUtils.showToast(context, failTips);
        } else {
            toast = ToastUtils.showErrorToast(context, failTips, null);
        }
    }

    public void dismissToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * The icon and the text both read the same favorite flag, so they never disagree.
     */
    public void refreshState() {
        updateIcon(isFavorite());
        updateText(isFavorite());
    }

    @Override
    public void checkFavorite(boolean isChecked) {
        refreshState();
        if(callBack != null) {
            callBack.onFavoriteChanged(isFavorite());
        }
        if(presenter != null) {
            presenter.requestChangeFavorite(isChecked);
        }
        showFavoriteToast(isChecked);
        // The presenter is never null here, because init always creates it.
        getFavoriteCheckPresenter().report(isChecked);
    }

    public ImageView getBtnImg() {
        return btnImg;
    }

    public IFavoriteCheckPresenter getFavoriteCheckPresenter() {
        return presenter;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.news2345_view_favorite, this);
        btnImg = findViewById(R.id.news2345_favorite_img);
        favoriteText = findViewById(R.id.news2345_favorite_text);
        // The presenter field is always null while the constructor runs, so each view gets its own
        // presenter.
        if (presenter == null) {
            presenter = new FavoriteCheckPresenter(this);
        }
        // largeIcon is still false at this point, so this does nothing until setDisplayFlags calls
        // it again.
        updateIconSize();
        setOnClickListener(this);
    }

    /**
     * This only ever enlarges the icon to 22 dp square. Clearing largeIcon later does not shrink
     * it back.
     */
    private void updateIconSize() {
        if (largeIcon) {
            ViewGroup.LayoutParams layoutParams = btnImg.getLayoutParams();
            layoutParams.height = UIUtils.dip2px(getContext(), 22.0F);
            layoutParams.width = UIUtils.dip2px(getContext(), 22.0F);
            btnImg.setLayoutParams(layoutParams);
        }
    }


    private void updateIcon(boolean isFavorite) {
        if (null == btnImg) {
            return;
        }

        // Resets the alpha first, because only the compact, large, favorited case dims the icon to
        // 0.7, and a later state must not keep that dimming.
        btnImg.setAlpha(1.0f);
        // compactStyle wins over detailStyle. That gives four icon sets: compact and large,
        // compact and small, detail, and the plain bar.
        if (compactStyle) {
            if (largeIcon) {
                if (isFavorite) {
                    btnImg.setImageResource(R.drawable.news2345_icon_fav);
                    btnImg.setAlpha(0.7f);
                } else {
                    btnImg.setImageResource(R.drawable.news2345_icon_unfav);
                }
            } else {
                if (isFavorite) {
                    btnImg.setImageResource(R.drawable.icon_video_collect_select);
                } else {
                    btnImg.setImageResource(R.drawable.icon_video_collect_normal);
                }
            }

        } else {
            if (detailStyle) {
                if (isFavorite) {
                    btnImg.setImageResource(R.drawable.news2345_detail_bottom_favourite_select);
                } else {
                    btnImg.setImageResource(R.drawable.news2345_detail_bottom_favourite);
                }
            } else {
                if (isFavorite) {
                    btnImg.setImageResource(R.drawable.news2345_icon_bar_fav);
                } else {
                    btnImg.setImageResource(R.drawable.news2345_icon_bar_unfav);
                }
            }
        }
    }

    private void updateText(boolean isFavorite) {
        if (null == favoriteText || context == null) {
            return;
        }
        // Visibility is reapplied on every refresh, so a change to showText shows up on the next
        // redraw.
        favoriteText.setVisibility(showText ? VISIBLE : GONE);
        String text;
        if (isFavorite) {
            text = ResourceUtils.getString(R.string.news2345_fav_text);
        } else {
            text = ResourceUtils.getString(R.string.news2345_un_fav_text);
        }
        favoriteText.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Tips are dismissed on every click, even when the click is then refused.
        FavoriteHelper.getInstance().dismissTips();

        // When offline, the click only shows a toast, and the favorite state stays the same.
        if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
            ToastUtils.showToast(context, R.string.news2345_fav_net_error);
            return;
        }
        if (!UserService.isLogin()) {
            // A logged-out click without a live activity does nothing at all. With one, it starts
            // login and still leaves the state unchanged.
            if(activityRef == null || !ContextUtils.checkActivity(activityRef.get()))
            {
                return;
            }
            LoginServiceProxy.startLogin(activityRef.get());
            NewsAnalytics.onEvent("news_collect_", "login");
            return;
        }
        // The flag is flipped before checkFavorite, so the presenter and the toast get the new
        // state.
        favorite = !favorite;
        if (favorite) {
            NewsAnalytics.onEvent("news_collect_", "favourite");
        }else{
            NewsAnalytics.onEvent("news_collect_remove");
        }
        checkFavorite(favorite);
    }

    public boolean isShowCheck() {
        return checkVisible;
    }

    @Override
    public void setCheck(boolean isChecked, boolean show) {
        favorite = isChecked;
        checkVisible = show;
        // The presenter exists from init onward, so visibility always follows show.
        if (presenter != null) {
            setVisible(show);
        }
        refreshState();
        // The tip is shown only when reporting is on, the style is not compact and the view ended
        // up visible.
        if(reportOnShow) {
            if(!compactStyle) {
                if (getVisibility() == VISIBLE) {
                    FavoriteHelper.getInstance().showTipsOnLayout(context, btnImg, false);
                }
            }
        }
    }

    public void setFavoriteCallBack(IFavoriteCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The presenter then uses this model, in place of the displayed news item, as the target of
     * server favorite requests.
     */
    public void setReportDataModel(INewsItemModel newsModel) {
        if (presenter != null) {
            presenter.setReportDataModel(newsModel);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
    /**
     * The previous toast is cancelled first, so quick repeated clicks replace the toast instead of
     * stacking. Compact or detail style gets a plain toast, and any other style gets the
     * success-styled one.
     */
    private void showFavoriteToast(boolean isChecked) {
        String success;
        if (isChecked) {
            success = ResourceUtils.getString(R.string.news2345_favorite_success);
        } else {
            success = ResourceUtils.getString(R.string.news2345_un_favorite_success);
        }
        dismissToast();
        if(context == null) {
            return;
        }
        if(compactStyle || detailStyle) {
            toast = ToastUtils.showToast(context, success);
        } else {
            toast = ToastUtils.showSuccessToast(context, success, null);
        }
    }
}
