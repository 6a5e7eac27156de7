/*
 * Binds a joke-style ad card from a model onto views that the holder looks up by id: avatar, name,
 * tag, source, title, header, download or check label, dislike button and ad source logo. The
 * superclass's onBind runs first, and then this class fills the ad views. User actions go to an
 * optional AdItemBindCallback kept in adCallback. The dislike button calls onAdNotInterest and a
 * row click calls onAdItemClick. When no callback is set, both do nothing.
 */
package com.teltetec.news.list.adapter.viewholder;

import com.alneria.util.CommonLogger;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.teltetec.news.list.model.INewsItemModel;

public abstract class AbstractJokesAdCommonItem extends NewsFeedItem {
    /**
     * Set by the owner of this item. Null is allowed and turns the dislike and click handlers into
     * no-ops.
     */
    protected AdItemBindCallback adCallback;

    @Override
    public void onBind(final BaseViewHolder<INewsItemModel> holder, final INewsItemModel model, final int position) {
        // This runs before the null check, so the superclass receives the holder and model even
        // when they are null.
        super.onBind(holder, model, position);
        if (holder == null || model == null) {
         return;
        }
        ImageLoader.loadWithCrossFade(((ImageView)holder.getView(R.id.img_jokes_ad_user_avatar)).getContext(),
                ((ImageView)holder.getView(R.id.img_jokes_ad_user_avatar)),
                model.iGetAdAppIcon(), ResourceUtils.getDrawable(R.drawable.news2345_head_img_jokes_default));

        ((TextView)holder.getView(R.id.tv_jokes_ad_user_name)).setText(model.iGetSource());
        ((TextView)holder.getView(R.id.tv_jokes_ad_tag)).setText(model.iGetTag());

        ((TextView)holder.getView(R.id.tv_jokes_ad_source)).setText(model.iGetSource());
        View headerView = holder.getView(R.id.vg_jokes_ad_header);
        // The header row is shown only when there is a source; null and empty both count as
        // missing.
        if (TextUtils.isEmpty(model.iGetSource())) {
            headerView.setVisibility(View.GONE);
        }else {
            headerView.setVisibility(View.VISIBLE);
        }
        // Download ads show the download group and hide the check label, and all other ads show
        // the reverse. After each bind exactly one of the two is visible.
        if (model.iIsDownloadAd()) {
            ((TextView)holder.getView(R.id.tv_jokes_ad_check)).setVisibility(View.GONE);
            ((LinearLayout)holder.getView(R.id.vg_jokes_ad_download)).setVisibility(View.VISIBLE);
        } else {
            ((TextView)holder.getView(R.id.tv_jokes_ad_check)).setVisibility(View.VISIBLE);
            ((LinearLayout)holder.getView(R.id.vg_jokes_ad_download)).setVisibility(View.GONE);
        }
        final ImageView unlikeButton = (ImageView)holder.getView(R.id.img_jokes_ad_unlike);
        // The listener is replaced on every bind and captures this bind's model and position.
        // adCallback is read at click time, so setting it later still takes effect.
        unlikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adCallback != null) {
                    adCallback.onAdNotInterest(model, unlikeButton, position);
                }
            }
        });
        ((TextView)holder.getView(R.id.tv_jokes_ad_title)).setText(model.iGetTitle());

        // Despite its name, this is the ad source logo image. The visibility of its root follows
        // whether the model supplies a logo drawable.
        ImageView imgJokesBigImg = (ImageView)holder.getView(R.id.iv_ad_logo);
        // 广告来源logo

        View  ad_logo_root = holder.getView(R.id.fl_ad_logo_root);
        // If the layout has no logo image, the logo is left untouched. A missing root is handled
        // inside bindAdLogo.
        if (imgJokesBigImg != null) {
            bindAdLogo(ad_logo_root,imgJokesBigImg,model.iGetAdSourceLogoDrawable());
        }

    }

    @Override
    protected void onItemClick(BaseViewHolder<INewsItemModel> holder, INewsItemModel model, int position) {
        // Reports the holder's root view, not the view that was tapped.
        if (adCallback != null) {
            adCallback.onAdItemClick(holder.itemView, model, position);
        }
    }

    /**
     *  广告的点击回调
     */
    public interface AdItemBindCallback {
        /**
         * 广告不感兴趣的回调
         * @param model
         * @param view
         * @param position
         */
        void onAdNotInterest(INewsItemModel model, View view, int position);

        /**
         * 广告的点击回调
         * @param model
         * @param view
         * @param position
         */
        void onAdItemClick(View view, INewsItemModel model, int position);
    }

    /**
     * 广告来源logo
     *
     * @param logoRoot
     * @param adLogo
     * @param logoDrawable
     */
    protected void bindAdLogo(View logoRoot, ImageView adLogo, Drawable logoDrawable) {
        // Both views are required. If either is missing nothing changes, so the earlier visibility
        // state remains.
        if (logoRoot == null || adLogo == null) {
            return;
        }
        CommonLogger.logDebugWithTag( "adLogo", "logoDrawable =" + logoDrawable);
        // A null drawable hides the whole logo container rather than leaving an empty frame.
        if (logoDrawable != null) {
            logoRoot.setVisibility(View.VISIBLE);
            adLogo.setImageDrawable(logoDrawable);
        } else {
            logoRoot.setVisibility(View.GONE);
        }
    }
}
