/*
 * A single-button dialog configured by chained setters that only store strings and a callback.
 * onCreate runs when the dialog is first shown: it inflates the layout, finds the views, applies
 * the stored texts and wires the button, in that order. Setters called after that point do not
 * update the visible text. Constructors are private, so instances come from create.
 */
package com.seltarel.light2345.baseservice.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltarel.light2345.baseservice.R;

/**
 *
 * 单按钮弹窗
 */
public class OneButtonDialog extends BaseLayerDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView hintView;
    private TextView confirmView;
    private String titleText;
    private String contentText;
    private String confirmText;
    private String hintText;
    /**
     * Read when the button is clicked, so setting it after the dialog is shown still takes effect.
     */
    private ClickListener clickListener;

    public interface ClickListener{
        void onConfirm(OneButtonDialog dialog);
    }

    /**
     * A null or empty title or confirm text keeps the layout's own text. The content and hint
     * views are hidden when their text is empty.
     */
    private void applyTexts(){
        if(!TextUtils.isEmpty(titleText)){
            titleView.setText(titleText);
        }
        // The title drops to 16 dip when content is empty or a hint is set. With title and content
        // but no hint it keeps the layout size; with title only it becomes 16; with title, content
        // and hint it becomes 16.
        if(TextUtils.isEmpty(contentText)){
            contentView.setVisibility(View.GONE);
            if(TextUtils.isEmpty(hintText)){
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            }
        }else{
            contentView.setText(contentText);
        }
        if(TextUtils.isEmpty(hintText)){
            hintView.setVisibility(View.GONE);
        }else{
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            hintView.setText(hintText);
        }
        if(!TextUtils.isEmpty(confirmText)){
            confirmView.setText(confirmText);
        }
    }

    private void bindViews(){
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        hintView = findViewById(R.id.tv_hint);
        confirmView = findViewById(R.id.tv_know);
    }

    private void bindConfirmClick(){
        // The dialog dismisses before the callback runs. The callback receives this dialog, and
        // with no listener the button only closes it.
        confirmView.setOnClickListener(view -> {
            dismiss();
            if(clickListener != null){
                clickListener.onConfirm(this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.base_dialog_one_button,null);
        ViewGroup.LayoutParams layoutParams = createLayoutParams();
        setContentView(view, layoutParams);
        // bindViews has to come first, because applyTexts and bindConfirmClick both use the views
        // it finds.
        bindViews();
        applyTexts();
        bindConfirmClick();
    }

    public static OneButtonDialog create(Context context){
        return new OneButtonDialog(context);
    }

    private OneButtonDialog(Context context) {
        this(context, R.style.Base_CustomDialog);
        this.context = context;
    }

    private OneButtonDialog(Context context,int style) {
        super(context, style);
        this.context = context;
    }

    public OneButtonDialog setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public OneButtonDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public OneButtonDialog setTitleText(int titleTextId) {
        // The resource setters resolve the string at call time, using the context stored by the
        // constructor.
        this.titleText = this.context.getString(titleTextId);
        return this;
    }

    public OneButtonDialog setContentText(int contentTextId){
        this.contentText = this.context.getString(contentTextId);
        return this;
    }

    public OneButtonDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public OneButtonDialog setConfirmText(int confirmTextId) {
        this.confirmText = this.context.getString(confirmTextId);
        return this;
    }

    public OneButtonDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public OneButtonDialog setHint(String text){
        this.hintText = text;
        return this;
    }

    public OneButtonDialog setHint(int resId){
        this.hintText = this.context.getString(resId);
        return this;
    }
}
