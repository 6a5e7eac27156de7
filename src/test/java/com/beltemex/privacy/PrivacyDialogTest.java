package com.beltemex.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.beltemex.R;
import com.beltemex.privacy.dialog.PopNewsPmsPrivacyDialog;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    @BeforeClass
    public static void startServer() {
        server.ApiServer.start();
    }

    @Test
    public void agreeingInThePrivacyDialogIsStored() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] agreed = new boolean[1];
        new PrivacyHelper().showPrivacyDialog(true, activity, new CheckPrivacyCallback() {
            @Override
            public void onAgree() {
                agreed[0] = true;
            }

            @Override
            public void onDisAgree() {
            }

            @Override
            public void onFail() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        PopNewsPmsPrivacyDialog dialog = (PopNewsPmsPrivacyDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(PopNewsPmsPrivacyDialog.TAG);
        TextView title = dialog.getDialog().findViewById(R.id.pms_title_tv);
        assertEquals(activity.getString(R.string.privacy_update_title), title.getText().toString());
        TextView content = dialog.getDialog().findViewById(R.id.pms_privacy_content_tv);
        assertTrue(content.getText().toString().contains("《隐私政策》"));

        dialog.getPositiveBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(agreed[0]);
        assertFalse(PrivacyHelper.privacyUpdateRequired);
        assertTrue(PopNewsCacheUtil.getBoolean("privacy_agreed", false));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(PopNewsPmsPrivacyDialog.TAG) == null);
    }
}
