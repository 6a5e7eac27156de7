/*
 * Acts as a pass-through activity that reads the action from the JSON in an incoming link's data
 * parameter, forwards the link and then closes itself. Ad actions send the original URI to
 * CloudDeepLinkActivity. Task actions are first rewritten by CloudTaskDeepLinkConverter into a
 * mobtask link, which is then sent as an implicit intent. A missing intent, URI or data, an
 * unknown action, or an exception finishes the activity at once.
 */
package com.we.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zalbevan.shell.activity.CloudDeepLinkActivity;
import com.galdetix.ads.utils.LogUtils;

import org.json.JSONObject;

public class DeepLinkActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is not checked, so the link is dispatched again each time the
        // activity is created.
        dealDeepLink();
    }

    /**
     * 处理DeepLink
     */
    private void dealDeepLink() {
        try {
            Intent intent = getIntent();
            if (null == intent) {
                finish();
                return;
            }
            Uri uri = intent.getData();
            if (null == uri) {
                finish();
                return;
            }
            // getQueryParameter decodes the value here; the converter rereads the raw parameter
            // from the same URI on its own.
            String data = uri.getQueryParameter("data");
            if (TextUtils.isEmpty(data)) {
                finish();
                return;
            }
            // Malformed data makes this constructor throw, and the catch below turns that into
            // finish().
            String action = new JSONObject(data).optString("action");
            // The ad list and the task list share no action, so at most one branch matches.
            if (dispatchAdDeepLink(action)) {
                startCloudDeepLinkActivity(uri);
                finish();
            } else if (dispatchTaskDeepLink(action)) {
                LogUtils.d("TaskDeepLink","任务DeepLink自动转换，原：" + uri);
                Uri newUri = CloudTaskDeepLinkConverter.convert(this, uri);
                LogUtils.d("TaskDeepLink","任务DeepLink自动转换，新：" + (null == newUri ? "NULL" : newUri));
                if (null != newUri) {
                    startCloudTaskDeepLink(newUri);
                    finish();
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private boolean dispatchAdDeepLink(String action) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        return TextUtils.equals(action, "splash_ad")
                || TextUtils.equals(action, "action_interstitle")
                || TextUtils.equals(action, "reward_video")
                || TextUtils.equals(action, "fullScreen_video")
                || TextUtils.equals(action, "native")
                || TextUtils.equals(action, "video_compilation");
    }

    /**
     * Accepts the same fourteen actions that createDeepLinkConverter maps, so an accepted action
     * always has a converter chain.
     */
    private boolean dispatchTaskDeepLink(String action) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        return TextUtils.equals(action, "native_coin_dialog")
                || TextUtils.equals(action, "super_packet")
                || TextUtils.equals(action, "voice_book")
                || TextUtils.equals(action, "voice_book_list")
                || TextUtils.equals(action, "wechat_program")
                || TextUtils.equals(action, "read_ad")
                || TextUtils.equals(action, "task_center")
                || TextUtils.equals(action, "task_center_awake")
                || TextUtils.equals(action, "task_center_distribute")
                || TextUtils.equals(action, "screenshot")
                || TextUtils.equals(action, "game")
                || TextUtils.equals(action, "web_game")
                || TextUtils.equals(action, "kuwen")
                || TextUtils.equals(action, "web_task");
    }

    /**
     * 启动广告DeepLink Activity
     * @param data 广告DeepLink数据
     */
    private void startCloudDeepLinkActivity(Uri data) {
        if (null == data) {
            return;
        }
        try {
            // The explicit target hands the original, unconverted URI to the in-app ad handler.
            Intent intent = new Intent(this, CloudDeepLinkActivity.class);
            intent.setData(data);
            startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 启动云端任务Act
     */
    private void startCloudTaskDeepLink(Uri uri) {
        if (null == uri) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setData(uri);
            // When no activity handles the mobtask link, resolveActivity returns null and the
            // launch is skipped, so startActivity cannot throw ActivityNotFoundException.
            if (null != intent.resolveActivity(getPackageManager())) {
                startActivity(intent);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
