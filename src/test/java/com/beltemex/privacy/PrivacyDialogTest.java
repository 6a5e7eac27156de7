/*
 * Checks under Robolectric that MainActivity shows PopNewsPmsPrivacyDialog while
 * PrivacyHelper.privacyUpdateRequired is set. The dialog's two content links must start
 * WebViewActivity with the user protocol URL and then the privacy URL, and the dialog must stay
 * open while they do. The positive button must then clear the flag, store "privacy_agreed" as true
 * in PopNewsCacheUtil and remove the dialog fragment. ApiServer is started once for the class,
 * before the activity is built.
 */
package com.beltemex.privacy;

import static com.beltemex.absservice.arouter.SchemeFilterActivityTest.nextStarted;
import static com.beltemex.absservice.arouter.SchemeFilterActivityTest.pageOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.beltemex.R;
import com.beltemex.absservice.common.PopNewsUrl;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.privacy.dialog.PopNewsPmsPrivacyDialog;
import com.beltemex.webview.WebViewActivity;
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
        // Runs once before any test in the class, so requests made while MainActivity sets up have
        // a server to reach.
        server.ApiServer.start();
    }

    /** The main screen asks a user who has not agreed yet; its links open the documents; agreeing is stored. */
    @Test
    public void mainScreenAsksForPrivacyAndAgreeingIsStored() throws Exception {
        // The test starts from the not-yet-agreed state; the dialog lookup and cast below assume
        // the dialog was shown for it.
        assertTrue(PrivacyHelper.privacyUpdateRequired);
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs posted work, such as the fragment transaction that adds the
        // dialog, before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();

        PopNewsPmsPrivacyDialog dialog = (PopNewsPmsPrivacyDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(PopNewsPmsPrivacyDialog.TAG);
        TextView title = dialog.getDialog().findViewById(R.id.pms_title_tv);
        assertEquals(activity.getString(R.string.privacy_update_title), title.getText().toString());
        TextView content = dialog.getDialog().findViewById(R.id.pms_privacy_content_tv);
        assertTrue(content.getText().toString().contains("《隐私政策》"));

        // each document link opens its page; the dialog stays
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // Spans come back in text order, so the first one is expected to open the user protocol
        // and the second the privacy policy.
        links[0].onClick(content);
        assertEquals(PopNewsUrl.USER_PROTOCOL, pageOf(nextStarted(activity.getApplication(), WebViewActivity.class)));
        links[1].onClick(content);
        assertEquals(PopNewsUrl.USER_PRIVACY, pageOf(nextStarted(activity.getApplication(), WebViewActivity.class)));
        // Following a link must not dismiss the dialog.
        assertTrue(dialog.isAdded());

        dialog.getPositiveBtn().performClick();
        // Idle again so the dismissal is committed before the fragment manager is queried.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PrivacyHelper.privacyUpdateRequired);
        assertTrue(PopNewsCacheUtil.getBoolean("privacy_agreed", false));
        // A null lookup means the dialog fragment was removed after agreeing.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(PopNewsPmsPrivacyDialog.TAG) == null);
    }
}
