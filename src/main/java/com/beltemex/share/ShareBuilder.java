/*
 * Collects the data a share UI needs (activity, share type, title, content, image, link, extra,
 * scene, news models and visibility flags) through chained setters that each return the same
 * builder. createDialog or createPanel then hands the builder object itself to ShareDialogLite or
 * ShareDialog, which read its public fields, so every setter call belongs before the create call.
 * Order also matters among setters: setContent reads formatContent at the moment it runs.
 */
package com.beltemex.share;

import com.alneria.util.CommonLogger;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.beltemex.R;
import com.beltemex.bean.BaseNewsBean;
import com.beltemex.share.callback.NewsShareCallback;
import com.beltemex.utils.ResourceUtils;
import com.beltemex.widget.dialog.ShareDialog;
import com.beltemex.widget.dialog.ShareDialogLite;
import com.teltetec.news.list.model.INewsItemModel;

import org.jetbrains.annotations.NotNull;

public class ShareBuilder {
  /**
   * TYPE_NORMAL, the default, and TYPE_WEB are the values isImageShare compares against;
   * setShareType stores any int without checking it.
   */
  public static final int TYPE_NORMAL = 0;
  public static final int TYPE_WEB = 1;
  public Activity activity;
  public int shareType = TYPE_NORMAL;

  public boolean hasCover;
  public String title;
  public String content;
  public String shareImageUrl;
  public String shareLink;
  public String shareExtra;
  public int shareScene;
  public INewsItemModel newsItemModel;

  /**
   * Visibility defaults: every option is shown except full screen, and each default stays until
   * its setter is called.
   */
  public boolean showFullScreen = false;
  public boolean showCopyLink = true;
  public boolean showQrCode = true;
  public boolean showReport = true;
  public NewsShareCallback shareCallback;

  /**
   * Read only inside setContent, at the time of that call; changing it later does not rewrite
   * content already stored.
   */
  public boolean formatContent = true;

  public ShareBuilder setNewsItemModel(INewsItemModel newsItemModel) {
    this.newsItemModel = newsItemModel;
    return this;
  }

  public ShareBuilder setShowDislike(boolean showDislike) {
    this.showDislike = showDislike;

    return this;
  }

  public ShareBuilder setShowCopyLink(boolean showCopyLink) {
    this.showCopyLink = showCopyLink;

    return this;
  }

  public ShareBuilder setShareScene(int shareScene) {
    this.shareScene = shareScene;
    return this;
  }

  /**
   * The builder only stores this listener through setContentListener, so its methods run only if
   * code holding the builder calls them.
   */
  public interface NewsContentListener {

    void changeNewsTextSize(int newsTextSize);

    void refreshNews();

    void onUninterestedClick(String id);

    void onReportClick();
  }

  public ShareBuilder setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    return this;
  }

  public ShareBuilder setShowReport(boolean showReport) {
    this.showReport = showReport;
    return this;
  }

  @NotNull
  public ShareBuilder setNewsBean(@NotNull BaseNewsBean newsBean) {
    this.newsBean = newsBean;
    return this;
  }

  /**
   * These fields are declared after the methods that set them, but Java runs field initializers
   * before any method, so these defaults are in place before the first setter call.
   */
  public boolean showDislike = true;
  public boolean isVideo = false;
  public boolean isFavorite = false;
  public boolean showRefresh = true;
  public boolean showFontSize = true;
  public BaseNewsBean newsBean;

  public Bitmap bitmap;
  public NewsContentListener contentListener;

  public ShareBuilder setFavorite(boolean favorite) {
    isFavorite = favorite;

    return this;
  }

  public ShareBuilder setShareCallback(NewsShareCallback shareCallback) {
    this.shareCallback = shareCallback;
    return this;
  }

  public ShareBuilder setHasCover(boolean hasCover) {
    this.hasCover = hasCover;
    return this;
  }

  public ShareBuilder setTitle(String title) {
    // TextUtils.isEmpty is true for both null and "", so either one stores the default share title
    // resource, and title is never left empty after this call.
    if (!TextUtils.isEmpty(title)) {
      this.title = title;
    } else {
      this.title = ResourceUtils.getString(R.string.news2345_share_title_default);
    }
    return this;
  }

  public ShareBuilder setShowRefresh(boolean showRefresh) {
    this.showRefresh = showRefresh;
    return this;
  }

  public ShareBuilder setFormatContent(boolean formatContent) {
    this.formatContent = formatContent;
    return this;
  }

  public ShareBuilder setShareLink(String shareLink) {
    this.shareLink = shareLink;
    return this;
  }

  public ShareBuilder setShareExtra(String shareExtra) {
    this.shareExtra = shareExtra;
    return this;
  }

  public ShareBuilder setVideo(boolean video) {
    isVideo = video;
    return this;
  }

  public ShareBuilder setContent(String content) {
    // Null or empty content is ignored and any earlier value stays (null if none was set).
    // Otherwise, with formatContent true the text fills the format argument of a string resource.
    // Example: setFormatContent(false).setContent("abc") stores "abc", while
    // setContent("abc").setFormatContent(false) stores the filled resource template.
    if (!TextUtils.isEmpty(content)) {
      if (formatContent) {
        this.content = ResourceUtils.getString(R.string.news2345_share_content, content);
      } else {
        this.content = content;
      }
    }
    return this;
  }

  public ShareBuilder setActivity(Activity activity) {
    this.activity = activity;
    return this;
  }

  public ShareBuilder setShowFullScreen(boolean showFullScreen) {
    this.showFullScreen = showFullScreen;
    return this;
  }

  public ShareBuilder setContentListener(NewsContentListener contentListener) {
    this.contentListener = contentListener;

    return this;
  }

  public ShareBuilder setShowFontSize(boolean showFontSize) {
    this.showFontSize = showFontSize;

    return this;
  }

  public ShareBuilder setShareType(int shareType) {
    this.shareType = shareType;
    return this;
  }

  public ShareDialogLite createDialog() {
    // With no activity set, or one that is finishing, it logs a warning and returns null, so
    // callers must null-check before showing the dialog.
    if (activity == null || activity.isFinishing()) {
      CommonLogger.logWarn("share build acitivity is null");
      return null;
    }
    return new ShareDialogLite(activity, this);
  }

  public ShareDialog createPanel() {
    // Same guard as createDialog, but it builds the full ShareDialog from the same builder.
    if (activity == null || activity.isFinishing()) {
      CommonLogger.logWarn("share build acitivity is null");
      return null;
    }
    return new ShareDialog(activity, this);
  }

  public ShareBuilder setShareImageUrl(String shareImageUrl) {
    this.shareImageUrl = shareImageUrl;
    return this;
  }

  public boolean isImageShare() {
    // True only when shareType is TYPE_WEB (1); the default TYPE_NORMAL (0) gives false.
    return shareType == TYPE_WEB;
  }

  public ShareBuilder setShowQrCode(boolean showQrCode) {
    this.showQrCode = showQrCode;
    return this;
  }

  public int getShareType() {
    return shareType;
  }
}
