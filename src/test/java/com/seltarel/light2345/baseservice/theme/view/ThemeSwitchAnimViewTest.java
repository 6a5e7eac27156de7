/*
 * Checks ThemeSwitchAnimView's timed switch while the view is shown in a PopupWindow over an
 * activity. Within 700 ms of looper time its ViewSwitcher must show the second child. After a
 * further 900 ms it must have told its listener exactly once, with NIGHT, and dismissed the popup
 * it was given through setPop.
 */
package com.seltarel.light2345.baseservice.theme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.ViewSwitcher;

import com.seltarel.light2345.baseservice.R;
import com.seltarel.light2345.baseservice.theme.constant.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeSwitchAnimViewTest {

    @Test
    public void switchShowsTheNewThemeTellsTheListenerAndClosesThePopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeSwitchAnimView view = new ThemeSwitchAnimView(Theme.NIGHT, activity);
        List<Theme> switched = new ArrayList<>();
        view.setOnSwitchNightModelListener(switched::add);
        PopupWindow pop = new PopupWindow(view);
        pop.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        // setPop is called after showing, which hands the view the popup it must close when the
        // switch ends.
        view.setPop(pop);
        ViewSwitcher switcher = view.findViewById(R.id.change_night_switch);

        // Looper time is advanced in two steps, so the middle state, with child 1 displayed, can
        // be checked before the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(1, switcher.getDisplayedChild());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));

        assertEquals(1, switched.size());
        assertEquals(Theme.NIGHT, switched.get(0));
        assertFalse(pop.isShowing());
    }
}
