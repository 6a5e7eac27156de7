package com.veltetor.slsearch.bean;

import android.text.TextUtils;

import com.veltetor.slsearch.interfaces.IInput;

/**
 * One entry of the address bar: typed or picked text, a url, a search or a history record. type 3
 * is a search record.
 */
public class UrlInput implements IInput {
    /** Row id of a history record. */
    public String id;
    public String date;
    public String title;
    public String url;
    public int type;
    public String tag;
    /** How a recommendation (type 7) was tapped: 1 the row, 2 its button. */
    public int clickType;
    public String confirmBtn;
    public String recomType;
    public long recomId;
    /** Open rules ("download", "deeplink", or a jump) and targets of the row and of its button. */
    public String recomItemOpenRule;
    public String recomBtnOpenRule;
    public String recomItemUrl;
    public String recomBtnUrl;
    public String associationUrl;
    public String deepLinkPackageName;
    public JumpBean recomItemJump;
    public JumpBean recomBtnJump;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * The text to search for or open: the url when there is one, else the title.
     */
    public String getSearchText(String url, String title) {
        return TextUtils.isEmpty(url) ? title : url;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getConfirmBtn() {
        return confirmBtn;
    }

    @Override
    public String getRecomType() {
        return recomType;
    }

    @Override
    public long getRecomId() {
        return recomId;
    }

    @Override
    public String getRecomBtnOpenRule() {
        return recomBtnOpenRule;
    }

    @Override
    public String getAssociationUrl() {
        return associationUrl;
    }

    /** The target of the part that was tapped: the button's for clickType 2, else the row's. */
    @Override
    public String getRecomUrlByClickType() {
        return clickType == 2 ? recomBtnUrl : recomItemUrl;
    }

    public String getRecomOpenRuleByClickType() {
        return clickType == 2 ? recomBtnOpenRule : recomItemOpenRule;
    }

    public JumpBean getRecomJumpByClickType() {
        return clickType == 2 ? recomBtnJump : recomItemJump;
    }

    public String getDeepLinkJumpPackageName() {
        return deepLinkPackageName;
    }

    @Override
    public String getSuggestionTitle() {
        return title;
    }

    @Override
    public String getSuggestionUrl() {
        return url;
    }
}
