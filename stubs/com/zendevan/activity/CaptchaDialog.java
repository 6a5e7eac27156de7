/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the image-captcha dialog:
 * the image (tap to reload), an input, cancel and confirm, a progress view and an error line.
 */
package com.zendevan.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CaptchaDialog extends Dialog {

    private final ImageView captchaImage;
    private final EditText captchaInput;
    private final Button cancelButton;
    private final Button confirmButton;
    private final ProgressBar progressView;
    private final TextView errorView;

    public CaptchaDialog(Context context, int theme) {
        super(context, theme);
        captchaImage = new ImageView(context);
        captchaInput = new EditText(context);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        progressView = new ProgressBar(context);
        progressView.setVisibility(View.GONE);
        errorView = new TextView(context);
        errorView.setText("验证码错误");
        errorView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(captchaImage);
        root.addView(captchaInput);
        root.addView(errorView);
        root.addView(progressView);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        root.addView(buttons);
        setContentView(root);
    }

    /** Readies the shown dialog for a new try: empty input, no error line, no progress. */
    public void initViews() {
        captchaInput.setText("");
        errorView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    public void setBackgroundDrawable(Drawable background) {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(background);
        }
    }

    public ImageView getCaptchaImage() {
        return captchaImage;
    }

    public EditText getCaptchaInput() {
        return captchaInput;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public View getProgressView() {
        return progressView;
    }

    public View getErrorView() {
        return errorView;
    }
}
