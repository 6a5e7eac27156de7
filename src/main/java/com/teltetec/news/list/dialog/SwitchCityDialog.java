/*
 * Shows a full-width dialog asking to switch to a named city and forwards the user's choice to an
 * OnSwitchCityDialogClickCallback. The constructor already inflates the layout and wires the
 * buttons, so setCityNameAndCallback can be called at any time before a click. With no callback
 * set, clicks just dismiss the dialog. Confirm dismisses first and then calls onConfirm, while the
 * cancel button calls onCancel and then dismisses. onCreate can render the whole window in
 * grayscale when a flag read by reflection is set.
 */
package com.teltetec.news.list.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;

import java.lang.reflect.Field;

public class SwitchCityDialog extends Dialog {

    private TextView okButton;
    private TextView cancelButton;
    private View rootView;
    private TextView cityNameView;

    private TextView titleView;
    private ImageView iconView;
    private View line1;
    private View line2;
    private TextView descView;



    private OnSwitchCityDialogClickCallback callback;

    public SwitchCityDialog(@NonNull Activity context) {
        super(context, R.style.News2345_dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the root's layout params are not applied; show() sets the
        // window width and height instead.
        View view = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.news2345_switch_city_dialog, null);
        rootView = view.findViewById(R.id.ll_root);
        okButton = view.findViewById(R.id.news2345_switch_city_dialog_btn_ok);
        cancelButton = view.findViewById(R.id.news2345_switch_city_dialog_btn_cancel);
        cityNameView = view.findViewById(R.id.tv_switch_city_name);

        titleView = view.findViewById(R.id.tv_switch_city_title);
        iconView = view.findViewById(R.id.iv_switch_city_icon);
        line1 = view.findViewById(R.id.v_switch_city_line1);
        line2 = view.findViewById(R.id.v_switch_city_line2);
        descView = view.findViewById(R.id.tv_switch_city_desc);

        setContentView(view);
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    // dismiss, unlike cancel, does not fire the cancel listener, so onCancel runs
                    // only once for this button.
                    dismiss();
                }
            });
        }
        // Fires on back presses and on outside touches, both of which the constructor enables, and
        // routes them to onCancel.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public void setCityNameAndCallback(String name, OnSwitchCityDialogClickCallback callback) {
        this.callback = callback;
        // A null or empty name keeps whatever text the city view already shows.
        if (cityNameView != null) {
            if (!TextUtils.isEmpty(name)) {
                cityNameView.setText(name);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean needGrep = false;
        try{
            // Reads a public static boolean by reflection; if the class or field is absent, the
            // exception is printed and needGrep stays false.
            Class<?> switchClass = Class.forName("com.aop2345.grep.GrepThemeSwitch", true, this.getClass().getClassLoader());
            Field field = switchClass.getField("needGrepTheme");
            field.setAccessible(true);
            needGrep = (boolean) field.get(null);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(needGrep){
            Window window = getWindow();
            if(window != null){
                Paint paint = new Paint();
                ColorMatrix colorMatrix = new ColorMatrix();
                // Saturation 0 removes all color, so the hardware layer paints the entire dialog
                // in grayscale.
                colorMatrix.setSaturation(0.0f);
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                window.getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // The attributes are changed after super.show(), stretching the window to full width while
        // its height wraps the content.
        super.show();
        WindowManager.LayoutParams param = getWindow().getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(param);
    }



    /**
     * onConfirm comes only from the confirm button; onCancel comes from the cancel button, a back
     * press or an outside touch.
     */
    public interface OnSwitchCityDialogClickCallback {

        void onConfirm();
        void onCancel();
    }
}
