/*
 * Runs a callback once write access to external storage is granted. If the permission is already
 * held, the callback runs at once on the caller's thread. Otherwise a view-less RequestFragment is
 * added to a FragmentActivity and asks for the permission. In its result it either runs the
 * callback or shows a refusal toast, then removes itself.
 */
package com.beltemex.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alneria.util.ToastUtils;
import com.beltemex.R;
import com.beltemex.utils.ResourceUtils;

/**
 * Runs work that writes to shared storage once the storage permission is held: at once when it
 * is, else after the user grants it (asked through a headless fragment of the activity).
 */
public class StoragePermissionManger {
    private static final String FRAGMENT_TAG = "storage_permission";
    /**
     * volatile together with the double check in getInstance lets every thread share one instance,
     * with no locking once it exists.
     */
    private static volatile StoragePermissionManger instance;

    public static StoragePermissionManger getInstance() {
        if (instance == null) {
            synchronized (StoragePermissionManger.class) {
                if (instance == null) {
                    instance = new StoragePermissionManger();
                }
            }
        }
        return instance;
    }

    /**
     * @param showDeniedTips whether a refusal is told to the user
     */
    public void requestStoragePermission(Activity activity, boolean showDeniedTips, Runnable onGranted) {
        // Without an activity or a callback nothing is checked or asked.
        if (activity == null || onGranted == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            onGranted.run();
            return;
        }
        // The headless fragment needs a support fragment manager, so any other kind of activity
        // gets neither a request nor the callback.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.onGranted = onGranted;
        fragment.showDeniedTips = showDeniedTips;
        // The commit-now call attaches the fragment synchronously, so it is attached when
        // requestPermissions runs on the next line.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RequestFragment.REQUEST_CODE);
    }

    /**
     * The calendar's form: the callback runs once the permission is held.
     */
    public void requestStoragePermission(Activity activity, GetStoragePermissCallBack callBack) {
        // A null callback becomes a null Runnable, which the main method rejects before checking
        // the permission.
        requestStoragePermission(activity, false, callBack == null ? null : callBack::getPermiss);
    }

    public interface GetStoragePermissCallBack {
        void getPermiss();
    }

    public static class RequestFragment extends Fragment {
        /**
         * Results carrying any other request code are ignored by this fragment.
         */
        static final int REQUEST_CODE = 0x51;
        Runnable onGranted;
        boolean showDeniedTips;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result array counts as a refusal.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (granted && onGranted != null) {
                onGranted.run();
            } else if (!granted && showDeniedTips) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.news2345_storage_permission_denied));
            }
            // The fragment removes itself after every result of its own, granted or not; isAdded
            // guards against one that is already detached.
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
