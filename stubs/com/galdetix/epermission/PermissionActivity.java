/*
 * Stand-in for the EPermission SDK (outside code, not served): a see-through page that asks
 * Android for a request's permissions and hands the answer back to the request.
 */
package com.galdetix.epermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galdetix.epermission.base.PermissionRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Parks each request in a static map under an id carried by the intent, removing it if launching
 * fails; onCreate takes it out and asks, finishing when none is found, and any answer finishes the
 * page.
 */
public class PermissionActivity extends Activity {
    private static final String EXTRA_ID = "request_id";
    private static final Map<Integer, PermissionRequest<?>> REQUESTS = new HashMap<>();
    private static int nextId;

    private PermissionRequest<?> request;

    public static boolean start(Context context, PermissionRequest<?> request) {
        if (context == null) {
            return false;
        }
        int id;
        synchronized (REQUESTS) {
            id = ++nextId;
            REQUESTS.put(id, request);
        }
        Intent intent = new Intent(context, PermissionActivity.class).putExtra(EXTRA_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            synchronized (REQUESTS) {
                REQUESTS.remove(id);
            }
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (REQUESTS) {
            request = REQUESTS.remove(getIntent().getIntExtra(EXTRA_ID, 0));
        }
        if (request == null) {
            finish();
            return;
        }
        request.requestPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (request != null) {
            // An empty answer means the system dialog was dismissed without a choice.
            if (grantResults == null || grantResults.length == 0) {
                request.notifyDenied();
            } else {
                request.dispatchResult(permissions, grantResults);
            }
            request = null;
        }
        finish();
    }
}
