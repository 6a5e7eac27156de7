package com.beltemex.popup;

import com.beltemex.popup.dialog.OperatorDialogCreator;
import com.beltemex.popup.inter.IOperatorDialog;

/**
 * The dialog maker for an operator popup's kind; null for a kind the app does not know.
 */
public class OperatorDialogFactory {
    private static final String KIND_IMAGE = "1";

    public static IOperatorDialog create(String guideKind) {
        if (KIND_IMAGE.equals(guideKind)) {
            return new OperatorDialogCreator();
        }
        return null;
    }
}
