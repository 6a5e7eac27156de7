package com.beltemex.widget.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alneria.util.ToastUtils;
import com.beltemex.R;
import com.beltemex.share.ShareBuilder;
import com.beltemex.widget.fontsize.FontSizeManager;
import com.beltemex.widget.fontsize.FontSizeScale;
import com.teltetec.news.detailpage.widget.NewsContentReportView;
import com.teltetec.news.detailpage.widget.NewsContentUninterestedView;

/**
 * The full share panel: the platforms, copy link, and the page actions the builder turns on
 * (refresh, font size, report: with the report reasons to pick from, not interested: with the
 * item's reasons listed to pick from), which go to the builder's content listener.
 */
public class ShareDialog extends ShareDialogLite {

    public ShareDialog(Activity activity, ShareBuilder builder) {
        super(activity, builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View copyLink = findViewById(R.id.news2345_share_copy_link);
        copyLink.setVisibility(builder.showCopyLink && !TextUtils.isEmpty(shareUrl()) ? View.VISIBLE : View.GONE);
        copyLink.setOnClickListener(this);
        findViewById(R.id.news2345_share_actions).setVisibility(View.VISIBLE);
        bindAction(R.id.news2345_share_refresh, builder.showRefresh);
        bindAction(R.id.news2345_share_font, builder.showFontSize);
        bindAction(R.id.news2345_share_report, builder.showReport);
        bindAction(R.id.news2345_share_dislike, builder.showDislike);
    }

    private void bindAction(int id, boolean show) {
        View view = findViewById(id);
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        ShareBuilder.NewsContentListener listener = builder.contentListener;
        if (id == R.id.news2345_share_copy_link) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText(builder.title, shareUrl()));
                ToastUtils.showToast(activity, R.string.news2345_share_link_copied);
            }
            dismiss();
        } else if (id == R.id.news2345_share_refresh) {
            dismiss();
            if (listener != null) {
                listener.refreshNews();
            }
        } else if (id == R.id.news2345_share_font) {
            // Steps through the levels the page offers, from small back round after large.
            FontSizeManager manager = FontSizeManager.getInstance();
            int level = manager.getFontLevel() + 1;
            if (level > FontSizeScale.LARGE.getFontLevel()) {
                level = FontSizeScale.SMALL.getFontLevel();
            }
            manager.setFontLevel(level);
            if (listener != null) {
                listener.changeNewsTextSize(level);
            }
        } else if (id == R.id.news2345_share_report) {
            // The panel asks the reason as the more window does; the chosen one is reported.
            findViewById(R.id.news2345_share_actions).setVisibility(View.GONE);
            new NewsContentReportView(findViewById(R.id.news2345_report_content), () -> {
                dismiss();
                if (listener != null) {
                    listener.onReportClick();
                }
            }, builder.newsItemModel, builder.shareScene, builder.shareLink, builder.title, shareUrl()).showWithAnimation();
        } else if (id == R.id.news2345_share_dislike) {
            // With reasons to offer, the panel lists them and the chosen one is told as the reason.
            if (builder.newsItemModel != null && builder.newsItemModel.iGetReportTips() != null
                    && !builder.newsItemModel.iGetReportTips().isEmpty()) {
                findViewById(R.id.news2345_share_actions).setVisibility(View.GONE);
                new NewsContentUninterestedView(findViewById(R.id.news2345_share_uninterested), tag -> {
                    dismiss();
                    if (listener != null) {
                        listener.onUninterestedClick(tag);
                    }
                }, builder.newsItemModel, 0, builder.shareLink, null, null).showWithAnimation();
                return;
            }
            dismiss();
            if (listener != null && builder.newsItemModel != null) {
                listener.onUninterestedClick(builder.newsItemModel.iGetNewsId());
            }
        } else {
            super.onClick(v);
        }
    }
}
