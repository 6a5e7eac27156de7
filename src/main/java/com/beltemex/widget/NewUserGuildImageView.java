/*
 * Image view with a fixed drawable whose visibility bindModel decides from a task switch, a
 * new-user guide switch and the bound item model.
 */
package com.beltemex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.beltemex.R;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.ad.bean.NewsListAdModel;
import com.beltemex.guide.NewUserGuideSwitch;
import com.teltetec.news.list.model.INewsItemModel;

public class NewUserGuildImageView extends ImageView {

    public NewUserGuildImageView(Context context) {
        super(context);
        initView(context);
    }

    public NewUserGuildImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewUserGuildImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors route through here, so the drawable is set however the view is
     * created or inflated.
     */
    private void initView(Context context) {
        setImageResource(R.drawable.news2345_new_user_guid_red_pkg);
    }

    /**
     * The checks run in order: if the task switch is off, the view is hidden whatever the model; a
     * null model is hidden. Otherwise the view is visible only when the guide switch is open, the
     * item is not a NewsListAdModel and supportTask returns true. Every path sets visibility
     * explicitly, so a view bound again never keeps the state left by the previous model.
     */
    public void bindModel(INewsItemModel itemModel) {
        if (!TaskServiceProxy.isTaskSwitchOpen()) {
            setVisibility(GONE);
            return;
        }

        //没有模型，隐藏
        if (itemModel == null) {
            setVisibility(GONE);
            return;
        }

        //新用户引导开关，和广告判断
        if (NewUserGuideSwitch.isOpen()
                && !(itemModel instanceof NewsListAdModel)
                && itemModel.supportTask()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
