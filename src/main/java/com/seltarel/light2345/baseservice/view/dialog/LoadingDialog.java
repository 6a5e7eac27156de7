/*
 * Shows a wrap-content loading view with an optional message. Instances come only from the static
 * factories, because every constructor is private. setMessage only stores its values, and
 * bindViews reads them when onCreate runs, so they must be set before the dialog is first shown.
 * onCreate also applies a requested window type, but only when that type lies in the application
 * window range.
 */
package com.seltarel.light2345.baseservice.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.seltarel.light2345.baseservice.R;

/**
 *
 * 加载中弹窗。可通过windowType指定应用层级的窗口类型。
 */
public class LoadingDialog extends BaseLayerDialog {

    private boolean showMessage = true;
    private String message;
    private TextView messageView;

    /**
     * Used only by createWithWindowType; dialogs built through create keep TYPE_APPLICATION.
     */
    private int windowType = WindowManager.LayoutParams.TYPE_APPLICATION;

    private void bindViews(){
        messageView = findViewById(R.id.loading_text_view);
        // When showMessage is false, the text view is hidden whatever message holds. Otherwise a
        // null or empty message keeps the layout's own text.
        if(!showMessage){//没有Message
            messageView.setVisibility(View.GONE);
        }else{//有Message
            if(!TextUtils.isEmpty(message)){
                messageView.setText(message);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.base_dialog_loading,null);
        setContentView(view,layoutParams);
        Window window = getWindow();
        if (window != null) {
            try {
                // Values from TYPE_APPLICATION through LAST_APPLICATION_WINDOW are applied. Any
                // other value, such as a system window type, leaves the window's default type in
                // place.
                if (windowType >= WindowManager.LayoutParams.TYPE_APPLICATION
                        && windowType <= WindowManager.LayoutParams.LAST_APPLICATION_WINDOW) {
                    window.setType(windowType);
                }
            } catch (Exception e) {
                // A failure here is printed and swallowed, and the dialog still goes on to bind
                // its views.
                e.printStackTrace();
            }
        }
        bindViews();
    }

    public static LoadingDialog create(Context context){
        return new LoadingDialog(context);
    }

    public static LoadingDialog createWithWindowType(Context context, int windowType) {
        // Uses the same transparent style as create; only the window type differs.
        return new LoadingDialog(context, R.style.Base_CustomDialogTransparent, windowType);
    }

    private LoadingDialog(Context context) {
        this(context, R.style.Base_CustomDialogTransparent);
        this.context = context;
    }

    private LoadingDialog(Context context,int style) {
        super(context, style);
        this.context = context;
    }

    private LoadingDialog(Context context,int style,int windowLayer) {
        super(context,style);
        this.context = context;
        this.windowType = windowLayer;
    }

    public LoadingDialog setMessage(String message,boolean showMessage) {
        this.message = message;
        this.showMessage = showMessage;
        return this;
    }

}
