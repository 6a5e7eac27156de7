/*
 * Stand-in for the maker's privacy-dialog UI SDK (pmsui, not served): the dialog's texts and
 * button styles; 0 and null mean "keep the layout's own".
 */
package pmsui.privacy.dialog.style.config;

public class PrivacyDialogConfig {
    public String title;
    public String positiveText;
    public String negativeText;
    public int positiveTextColor;
    public int positiveBgResId;
    public int positiveBgColor;
    public int positiveBgRadius;
    public int negativeBgResId;
    public int negativeBgColor;
    public int negativeBgRadius;
}
