/*
 * Builds a fresh PrivacyDialogConfig from a PrivacyRemoteUIConfig. Text fields are copied over
 * unchanged, both radii are converted from dp to pixels through the application context, and each
 * colour string is parsed into a colour int only when it is non-empty. Colour fields that are
 * skipped keep whatever value PrivacyDialogConfig already holds.
 */
package com.beltemex.privacy.bean

import lib.privacy.core.util.DensityUtil
import lib.privacy.core.ui.config.PrivacyDialogConfig

import android.graphics.Color
import android.text.TextUtils

import com.zensanor.commonlib.CommonUtil

fun PrivacyRemoteUIConfig.convertPrivacyConfig(): PrivacyDialogConfig {
    val dialogConfig = PrivacyDialogConfig()
    dialogConfig.title = title
    dialogConfig.content = content
    dialogConfig.replaceHolder = replaceHolder
    dialogConfig.privacyText =privacyText
    dialogConfig.agreementText =agreementText
    dialogConfig.agreementText =agreementText
    dialogConfig.positiveBtnRadius =
        DensityUtil.dp2px(CommonUtil.getApplication(), positiveBtnBackgroundRadius)
    dialogConfig.negativeBtnRadius =
        DensityUtil.dp2px(CommonUtil.getApplication(), negativeBtnBackgroundRadius)
    dialogConfig.positiveBtnText =positiveBtnText
    dialogConfig.negativeBtnText =negativeBtnText

    // Null or empty colour strings are skipped. A non-empty string that Color.parseColor does not
    // recognise, such as a misspelt hex code, makes it throw IllegalArgumentException, and that
    // exception aborts the whole conversion.
    if(!TextUtils.isEmpty(positiveBtnBackgroundColor)){
        dialogConfig.positiveBtnBgColor = Color.parseColor(positiveBtnBackgroundColor)
    }
    if(!TextUtils.isEmpty(positiveBtnTextColor)){
        dialogConfig.positiveBtnTextColor = Color.parseColor(positiveBtnTextColor)
    }
    if(!TextUtils.isEmpty(negativeBtnBackgroundColor)){
        dialogConfig.negativeBtnBgColor = Color.parseColor(negativeBtnBackgroundColor)
    }
    if(!TextUtils.isEmpty(negativeBtnTextColor)){
        dialogConfig.negativeBtnTextColor = Color.parseColor(negativeBtnTextColor)
    }
    if(!TextUtils.isEmpty(clickTextColor)){
        dialogConfig.clickTextColor = Color.parseColor(clickTextColor)
    }

    return dialogConfig;
}
