/*
 * Stand-in for the maker's privacy SDK (lib.privacy, not served): the privacy dialog's texts and
 * button styles, as the app's remote config fills them.
 */
package lib.privacy.core.ui.config;

public class PrivacyDialogConfig {
    public String title;
    public String content;
    public String replaceHolder;
    public String privacyText;
    public String agreementText;
    public int positiveBtnRadius;
    public int negativeBtnRadius;
    public String positiveBtnText;
    public String negativeBtnText;
    public int positiveBtnBgColor;
    public int positiveBtnTextColor;
    public int negativeBtnBgColor;
    public int negativeBtnTextColor;
    public int clickTextColor;
}
