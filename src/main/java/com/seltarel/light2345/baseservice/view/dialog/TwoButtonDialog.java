/*
 * A two-button dialog whose chained setters store texts, colours, sizes, gravity and a callback.
 * onCreate, which runs when the dialog is first shown, binds the views and then applies these
 * values once. Numeric settings use 0 to mean not set. Empty strings either keep the layout's
 * defaults or hide the content and hint views. Both buttons dismiss the dialog first and then
 * report to the one ClickListener, passing this dialog.
 */
package com.seltarel.light2345.baseservice.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.seltarel.light2345.baseservice.R;

/**
 *
 * 两按钮弹窗，支持自定义文案/颜色
 */

public class TwoButtonDialog extends BaseLayerDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView hintView;
    private TextView confirmView;
    private TextView cancelView;
    private String titleText;
    private String contentText;
    private String confirmText;
    private String cancelText;
    private String hintText;
    /**
     * 0 means the colour was not set, so a colour of 0 (fully transparent) is never applied to
     * either button.
     */
    private int confirmTextColor; //确定文案颜色
    private int cancelTextColor; //取消文案颜色

    /**
     * 0 means no gravity was set, and the layout's gravity is kept.
     */
    private int contentGravity;

    private int contentColor;
    /**
     * Measured in dip, where 0 means the layout size is kept. A later rule in applyTexts can still
     * override it.
     */
    private float titleTextSize;//标题字号
    private int titleColor;//标题颜色
    /**
     * When non-empty, this is shown instead of contentText.
     */
    private CharSequence richContent;


    private void applyTexts(){
        if(!TextUtils.isEmpty(titleText)){
                titleView.setText(titleText);
        }
        // The explicit size is applied first and can be replaced by 16 dip below.
        // setTitleTextSize(20) with a hint ends at 16; with content and no hint it stays at 20.
        if(titleTextSize != 0){
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,titleTextSize);
        }
        if(titleColor != 0){
            titleView.setTextColor(titleColor);
        }
        // The content view is hidden only when both the plain and the rich content are empty.
        if(TextUtils.isEmpty(contentText)&&TextUtils.isEmpty(richContent)){
            contentView.setVisibility(View.GONE);
            if(TextUtils.isEmpty(hintText)){
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            }
        }else{
            // The content colour and gravity apply to whichever content is shown, plain or rich.
            if(contentColor != 0){
                contentView.setTextColor(contentColor);
            }

            if (!TextUtils.isEmpty(richContent))
            {
                contentView.setText(richContent);
                // LinkMovementMethod lets clickable spans in the rich text respond to taps. The
                // transparent highlight colour removes the tint that would otherwise show when a
                // span is pressed.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                contentView.setHighlightColor(context.getResources().getColor(R.color.base_transparent));//去除高亮文本的背景颜色
            }else
            {
                contentView.setText(this.contentText);
            }
            if(contentGravity != 0){
                contentView.setGravity(contentGravity);
            }
        }
        if(TextUtils.isEmpty(hintText)){
            hintView.setVisibility(View.GONE);
        }else{
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            hintView.setText(hintText);
        }

        // Null or empty button texts keep the layout's labels.
        if(!TextUtils.isEmpty(confirmText)){
            confirmView.setText(confirmText);
        }

        if(confirmTextColor != 0){
            confirmView.setTextColor(confirmTextColor);
        }
        if(!TextUtils.isEmpty(cancelText)){
            cancelView.setText(cancelText);
        }
        if(cancelTextColor != 0){
            cancelView.setTextColor(cancelTextColor);
        }
    }

    private void bindClicks(){
        // Each button dismisses the dialog before calling back. With no listener set, the buttons
        // only close it.
        cancelView.setOnClickListener(v -> {
            dismiss();
            if(clickListener != null){
                clickListener.onCancel(TwoButtonDialog.this);
            }
        });
        confirmView.setOnClickListener(v -> {
            dismiss();
            if(clickListener != null){
                clickListener.onConfirm(TwoButtonDialog.this);
            }
        });
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        hintView = findViewById(R.id.tv_hint);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
    }

    public interface ClickListener{
        void onCancel(TwoButtonDialog dialog);
        void onConfirm(TwoButtonDialog dialog);
    }

    /**
     * Read at click time, so a listener set after the dialog is shown is still used.
     */
    private TwoButtonDialog.ClickListener clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without attaching to a parent. The layout params passed to setContentView then
        // size the view.
        View dialogContentView = LayoutInflater.from(getContext()).inflate(R.layout.base_dialog_two_button,null,false);
        ViewGroup.LayoutParams params = createLayoutParams();
        setContentView(dialogContentView, params);
        bindViews();
        applyTexts();
        bindClicks();
    }

    public static TwoButtonDialog create(Context context){
        return new TwoButtonDialog(context);
    }

    private TwoButtonDialog(Context context) {
        this(context, R.style.Base_CustomDialog);
        this.context = context;
    }

    private TwoButtonDialog(Context context,int style) {
        super(context, style);
        this.context = context;
    }

    public TwoButtonDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * The string is resolved when this setter is called, not when the dialog is created.
     */
    public TwoButtonDialog setTitleText(int titleTextId) {
        this.titleText = this.context.getString(titleTextId);
        return this;
    }

    public TwoButtonDialog setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public TwoButtonDialog setContentText(int contentTextId){
        this.contentText = this.context.getString(contentTextId);
        return this;
    }

    /**
     * Taking a CharSequence keeps spans such as clickable links, which applyTexts then makes
     * tappable.
     */
    public TwoButtonDialog setRichContent(CharSequence richContent) {
        this.richContent = richContent;
        return this;
    }

    public TwoButtonDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public TwoButtonDialog setConfirmText(int confirmTextId){
        this.confirmText = this.context.getString(confirmTextId);
        return this;
    }

    public TwoButtonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public TwoButtonDialog setCancelText(int cancelTextId){
        this.cancelText = this.context.getString(cancelTextId);
        return this;
    }


    public TwoButtonDialog setTitleColor(@ColorInt int color){
        titleColor = color;
        return this;
    }
    /**
     * Applied in dip. 0 leaves the layout size.
     */
    public TwoButtonDialog setTitleTextSize(float textSize){
        titleTextSize = textSize;
        return this;
    }
    public TwoButtonDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public TwoButtonDialog setConfirmTextColor(@ColorInt int confirmTextColor){
        this.confirmTextColor = confirmTextColor;
        return this;
    }

    public TwoButtonDialog setCancelTextColor(@ColorInt int cancelTextColor){
        this.cancelTextColor = cancelTextColor;
        return this;
    }

    public TwoButtonDialog setHintText(String text){
        this.hintText = text;
        return this;
    }

    public TwoButtonDialog setHintText(int textId){
        this.hintText = this.context.getString(textId);
        return this;
    }

    public TwoButtonDialog setContentGravity(int contentGravity){
        this.contentGravity = contentGravity;
        return this;
    }

    public TwoButtonDialog setContentColor(@ColorInt int contentColor){
        this.contentColor = contentColor;
        return this;
    }
}
