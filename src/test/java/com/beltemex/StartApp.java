/*
 * Drives the app screen by screen without a device. After a one-time server start, start() prints
 * the application wiring, resolves and launches the launcher activity, then follows up to three
 * activity starts while pumping the main looper between them. Each screen passes through show(),
 * which idles the looper, prints the visible texts and renders the decor view to a PNG. Simulated
 * time advances only through the shadow looper calls, so the real sleeps exist only to give
 * background threads time to post their work.
 */
package com.beltemex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beltemex.absservice.app.RealApp;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.widget.HomeTabView;
import com.seltarel.light2345.baseservice.base.BaseApplicationLike;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): boots the app from its manifest under Robolectric, starts the
 * manifest's launcher activity, follows the screens it starts, prints what the screen shows and
 * saves a PNG of it under target/. Left out of the test run; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Runs once before the test method, so the server is up before any screen makes requests; the
     * value that start() returns is printed unchanged.
     */
    @BeforeClass
    public static void startServer() {
        System.out.println("API server stand-in: " + server.ApiServer.start());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Application-like: " + BaseApplicationLike.getInstance().getClass().getName());
        // A null result is printed as "none" instead of failing the run.
        Object home = ARouter.getInstance().build(RealApp.HOME_APPLICATION_PATH).navigation();
        System.out.println("Route " + RealApp.HOME_APPLICATION_PATH + " -> " + (home == null ? "none" : home.getClass().getName()));
        System.out.println("Koin started: " + (GlobalContext.INSTANCE.getOrNull() != null));

        // setPackage limits the query to this app's own manifest entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            System.out.println("No launcher activity in the manifest");
            return;
        }
        // Only the first match is used, and setting the class makes the intent explicit for the
        // activity that Robolectric builds.
        launcher.setClassName(app, found.get(0).activityInfo.name);
        System.out.println("Launcher activity: " + found.get(0).activityInfo.name);
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
        show(activity, "launch");

        // Let the open-screen ad run its course, then follow the screens the app starts.
        for (int i = 0; i < 3; i++) {
            // ARouter hands a route over from its interceptor thread: give it a moment
            Intent next = null;
            // Up to 20 tries per hop. Each try advances the main looper clock by one second and
            // sleeps 25 ms of real time, so a hop waits at most 20 simulated seconds for the next
            // start.
            for (int t = 0; t < 20 && next == null; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                Thread.sleep(25);
                // getNextStartedActivity consumes the recorded intent, so each start is followed
                // only once.
                next = shadowOf(app).getNextStartedActivity();
            }
            // No start within the window, or an implicit intent with no component, ends the walk
            // early; otherwise the loop stops after three hops.
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("Started: " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            if (activity instanceof MainActivity) {
                // give the start-up, page-config, task and feed requests time to answer (the
                // feed's pager makes its pages when it is measured)
                View decor = activity.getWindow().getDecorView();
                // 60 rounds, each measuring at 1080 × 2340, advancing 100 ms of looper time and
                // sleeping 50 ms: 6 simulated seconds and about 3 real seconds in total.
                for (int t = 0; t < 60; t++) {
                    decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
                    decor.layout(0, 0, 1080, 2340);
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                    Thread.sleep(50);
                }
                ViewGroup tabs = activity.findViewById(R.id.ll_tab_group);
                StringBuilder labels = new StringBuilder();
                // Assumes every child of the tab group is a HomeTabView; any other child would
                // fail the cast.
                for (int t = 0; t < tabs.getChildCount(); t++) {
                    HomeTabView tab = (HomeTabView) tabs.getChildAt(t);
                    labels.append(t == 0 ? "" : " | ").append(tab.getTitle()).append(tab.isSelected() ? " (selected)" : "");
                }
                System.out.println("Tab bar: " + labels);
                MainActivity main = (MainActivity) activity;
                // Expects the current tab's page to be registered under its tag; a missing
                // fragment would throw here.
                System.out.println("Current tab: " + main.getCurTabTag() + ", its page: "
                        + main.getSupportFragmentManager().findFragmentByTag(main.getCurTabTag()).getClass().getSimpleName());
            }
            show(activity, "next");
        }
        System.out.println("Screen at the end: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
    }

    private static void show(Activity activity, String label) throws Exception {
        // Idling first runs any posted work, so the printed texts and the saved image match the
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen " + activity.getClass().getSimpleName() + " shows:");
        printTexts(decor, "  ");
        int w = 1080, h = 2340;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The file is named by the simple class name only, so a later screen of the same class
        // overwrites it. The target/ directory must already exist, or the stream constructor
        // throws.
        File out = new File("target/start-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Saved " + out.getPath());
    }

    private static void printTexts(View view, String indent) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth-first in child order, and the indent stays the same at
            // every depth.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
