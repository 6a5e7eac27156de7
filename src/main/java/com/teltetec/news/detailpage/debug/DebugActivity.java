/*
 * Shows and copies the detail-page debug info collected by DetailDebugTracker, and offers switches
 * for the SDK debug flag and a saved launch_switch preference. onCreate first checks by reflection
 * whether a grey theme is wanted, and if so desaturates the whole window before setting up the
 * content. It then disables the tracker, shows its collected text, and wires up the copy button,
 * the tracker's openDebug action, a route to /app/debugInfo and the two checkboxes. infoText is
 * read only once in onCreate, so copying always gives the text as it stood when the screen opened.
 */
package com.teltetec.news.detailpage.debug;

import com.alneria.util.CommonLogger;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.teltetec.api.StarNewsSdk;
import com.beltemex.R;
import com.veltetor.utils.ClipboardUtil;
import com.beltemex.utils.ResourceUtils;

import java.lang.reflect.Field;

/**
 * 调试信息界面
 */
public class DebugActivity extends FragmentActivity {

    /**
     * debugText
     */
    private TextView debugText;

    /**
     * debugPage
     */
    private View debugPageView;

    /**
     * copyView
     */
    private View copyView;

    /**
     * openCheckBox
     */
    private CheckBox openCheckBox;

    /**
     * openDebugView
     */
    private View openDebugView;

    /**
     * launchSwitchBox
     */
    private CheckBox launchSwitchBox;

    /**
     * 调试信息文本
     */
    private String infoText;

    /**
     * copyInfo
     */
    private void copyInfo() {
        // With no tracker info there is nothing to copy, and no toast is shown either.
        if (TextUtils.isEmpty(infoText)) {
            return;
        }
        ClipboardUtil.copyText(infoText);
        ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_copy_url_success));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        /**
         * 读取配置，决定是否需要灰度模式
         */
        boolean isGrey = false;
        try {
            // The switch is looked up by reflection, so a missing class, a missing field or a
            // wrong type only lands in the catch and leaves isGrey false. getField needs a public
            // field, and get(null) needs it to be static.
            Class clazz = Class.forName("com.aop2345.grep.GrepThemeSwitch", true, this.getClass().getClassLoader());
            Field field = clazz.getField("needGrepTheme");
            field.setAccessible(true);
            // A null value would throw on unboxing and be caught, which also leaves isGrey false.
            isGrey = (boolean) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isGrey) {
            Window window = getWindow();
            Paint paint = null;
            if (window != null) {
                paint = new Paint();
                ColorMatrix colorMatrix = new ColorMatrix();
                // Saturation 0 turns every colour grey. Setting it as the paint of a hardware
                // layer on the decor view greys everything the window draws.
                colorMatrix.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                window.getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            }
        }
        super.onCreate(savedInstanceState);
        setTheme(R.style.News2345Custom_debug_Theme);
        setContentView(R.layout.news2345_activity_debug);

        debugText = findViewById(R.id.debug_text);
        debugPageView = findViewById(R.id.debug_page);
        copyView = findViewById(R.id.debug_copy);
        openCheckBox = findViewById(R.id.debug_is_open);
        openDebugView = findViewById(R.id.tv_open_debug);

        // The tracker is disabled before its info is read, and nothing in this activity enables it
        // again.
        DetailDebugTracker.getInstance().setEnabled(false);
        infoText = DetailDebugTracker.getInstance().getDebugInfo();
        // An empty result leaves the layout's own text in place.
        if (!TextUtils.isEmpty(infoText)) {
            debugText.setText(infoText);
        }

        // The box is checked before its listener is attached, so loading the current flag does not
        // call StarNewsSdk.setDebug.
        openCheckBox.setChecked(StarNewsSdk.sIsDebug);

        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyInfo();
            }
        });

        openCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommonLogger.logDebugWithTag("DebugManager", "onCheckedChanged--" + isChecked);
                // The news module's one debug switch, which the feed's debug logs read.
                StarNewsSdk.setDebug(isChecked);
            }
        });

        openDebugView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // debugText is handed to the tracker, but infoText is not refreshed, so the copy
                // button is unaffected.
                DetailDebugTracker.getInstance().openDebug(debugText);
            }
        });

        debugPageView.setOnClickListener(view ->
                ARouterNavigator.getInstance()
                        .route(
                                RouterRequest.builder()
                                        .context(DebugActivity.this)
                                        .path("/app/debugInfo")
                                        .build()));

        launchSwitchBox = findViewById(R.id.cb_launch_switch);
        // Reads the application's private launch preferences, and the box stays unchecked when
        // launch_switch was never saved.
        SharedPreferences prefs = CommonUtil.getApplication().getSharedPreferences("launch", MODE_PRIVATE);
        launchSwitchBox.setChecked(prefs.getBoolean("launch_switch", false));
        // The listener is attached after setChecked, so restoring the saved state does not write
        // it back. Each toggle saves through apply, which writes in the background.
        launchSwitchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("launch_switch", isChecked);
                edit.apply();
            }
        });
    }
}
