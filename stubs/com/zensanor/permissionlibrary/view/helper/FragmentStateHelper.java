/*
 * Stand-in for the maker's permission-guide library, whose helpers no registry serves: keeps the
 * permission pages that are open, so the library can close them (PermissionHelper.cancelPermission).
 */
package com.zensanor.permissionlibrary.view.helper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentStateHelper {

    private static final List<Fragment> OPEN = new ArrayList<>();
    private static final List<Fragment> CLOSE_ON_CANCEL = new ArrayList<>();

    /** closeOnCancel: whether a cancelled permission flow closes this page. */
    public static synchronized void register(Fragment fragment, boolean closeOnCancel) {
        if (!OPEN.contains(fragment)) {
            OPEN.add(fragment);
        }
        if (closeOnCancel && !CLOSE_ON_CANCEL.contains(fragment)) {
            CLOSE_ON_CANCEL.add(fragment);
        }
    }

    public static synchronized void unregister(Fragment fragment) {
        OPEN.remove(fragment);
        CLOSE_ON_CANCEL.remove(fragment);
    }

    /** Closes the registered pages a cancelled flow closes. */
    public static synchronized void closeOnCancel() {
        for (Fragment fragment : new ArrayList<>(CLOSE_ON_CANCEL)) {
            unregister(fragment);
            if (fragment instanceof DialogFragment && fragment.isAdded()) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }
}
