/*
 * Holds the text, placeholder, button colours and button corner radii for the privacy dialog, with
 * colours kept as strings and radii as plain numbers.
 */
package com.beltemex.privacy.bean

import com.zensanor.commonlib.annotation.NotProguard

/**
 * Colour strings are only parsed, and radii only converted from dp to pixels, when
 * convertPrivacyConfig builds a PrivacyDialogConfig from this object.
 */
@NotProguard
data class PrivacyRemoteUIConfig(
    val agreementText: String?,
    val clickTextColor : String?,
    val content: String?,

    val negativeBtnBackgroundColor: String?,
    val negativeBtnBackgroundRadius: Int,
    val negativeBtnText: String?,
    val negativeBtnTextColor: String?,

    val positiveBtnBackgroundColor: String?,
    val positiveBtnBackgroundRadius: Int,
    val positiveBtnText: String?,
    val positiveBtnTextColor: String?,

    val privacyText: String?,
    val replaceHolder: String?,
    val title: String?,

)
