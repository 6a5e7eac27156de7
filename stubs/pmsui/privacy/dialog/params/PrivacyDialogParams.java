/*
 * Stand-in for the maker's privacy-dialog UI SDK (pmsui, not served): what a privacy dialog is
 * shown with.
 */
package pmsui.privacy.dialog.params;

import pmsui.privacy.dialog.style.config.PrivacyDialogConfig;

public class PrivacyDialogParams {
    public PrivacyDialogConfig config;
}
