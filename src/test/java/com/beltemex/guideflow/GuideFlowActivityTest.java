/*
 * Checks the install-reward page. open saves a guide-flow record built from the server's fixture
 * with a given package and status, then builds the page. The two pages differ only in package
 * name, which separates the not-installed state from the installed one.
 */
package com.beltemex.guideflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.absservice.service.TestUsers;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * The install-reward page: for an app that isn't installed it offers the download; once the app
 * is installed and the server reports the task done, it shows the coins earned.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideFlowActivityTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    private static GuideFlowActivity open(String packageName, int status) {
        // deepCopy keeps the edits off the object ApiServer.data returned, so each open starts
        // from the unchanged fixture.
        JsonObject info = ApiServer.data("guide_flow").getAsJsonObject().deepCopy();
        info.addProperty("packageName", packageName);
        info.addProperty("status", status);
        // The record is saved before the activity is built, so the page created next finds this
        // record.
        GuideFlowHelper.saveGuideFlowInfo(new Gson().fromJson(info, GuideFlowBean.class));
        GuideFlowActivity activity = Robolectric.buildActivity(GuideFlowActivity.class).setup().get();
        // Runs work the page posted to the main looper during setup before its views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void anInstalledAppWithTheTaskDoneShowsTheReward() {
        TestUsers.signIn("10001");

        GuideFlowActivity notInstalled = open("org.example.notinstalled", 1);
        assertEquals(View.GONE, notInstalled.findViewById(R.id.vg_gold_info).getVisibility());
        assertEquals("立即下载", ((TextView) notInstalled.findViewById(R.id.tv_action)).getText().toString());

        // this app itself is installed
        GuideFlowActivity installed = open("com.beltemex", 1);
        assertEquals(View.VISIBLE, installed.findViewById(R.id.vg_gold_info).getVisibility());
        assertEquals("+100", ((TextView) installed.findViewById(R.id.tv_gold)).getText().toString());
    }
}
