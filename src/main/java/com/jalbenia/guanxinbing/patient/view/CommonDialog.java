/*
 * A dialog built on R.layout.dialog, with a title bar, a content frame and up to three buttons
 * (ok, cancel, prepare). Callers first set either the message or a custom content layout, then the
 * listeners and button texts; show() reads that stored state. Only on the default-content path,
 * with a non-empty message and at least one listener, does show() reveal the button row and attach
 * this dialog as the click handler. onClick maps the pressed button id back to its stored
 * listener.
 */
package com.jalbenia.guanxinbing.patient.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbenia.guanxinbing.patient.R;

/*
 * 自定义的通用Dialog
 */

public class CommonDialog extends Dialog implements View.OnClickListener {
    /**
     * Inflated by setMessage when the current content has no default_dialog_content_txt view.
     */
    private static final int default_layout_id = R.layout.common_default_dialog_layout;
    private TextView dialog_title; //title
    private RelativeLayout dialog_title_layout; //title
    private FrameLayout dialog_content;
    /**
     * Zero means keep the layout's own text size. Set it before setMessage, because setMessage is
     * where it gets applied.
     */
    private float mMessageTextSize = 0;
    /**
     * Stays null until setMessage receives non-empty text; show() wires the buttons only when it
     * is set.
     */
    private CharSequence showMsg; //显示的信息
    private DialogInterface.OnClickListener positiveListener; //确定监听
    private DialogInterface.OnClickListener cancelListener; //取消监听
    private DialogInterface.OnClickListener prepareListener; //预约监听
    private String positiveBtnTxt;
    private String cancelBtnTxt;
    private String prepareBtnTxt;
    /**
     * Zero until setContentLayout is called. Any non-zero value makes show() skip button setup.
     */
    private int customLayoutId;

    /**
     * @param context
     * @param theme 对话框主题
     */
    public CommonDialog(Context context, int theme) {
        super(context, theme);
        // The content view must be set before initView, because findViewById searches it.
        setContentView(R.layout.dialog);
        initView();
    }

    /**
     * @param context
     * @param cancelable 是否可以取消
     * @param cancelListener 可取消监听
     */
    public CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setContentView(R.layout.dialog);
        initView();
    }

    public CommonDialog(Context context) {
        // Default theme for the one-argument constructor.
        this(context, R.style.YaoDianDialog);
    }

    /**
     * 初始化，定义对话框的一些属性
     */
    private void initView() {
        dialog_title_layout = (RelativeLayout) findViewById(R.id.dialog_title_layout);
        dialog_title = (TextView) findViewById(R.id.dialog_title_txt);
        dialog_content = (FrameLayout) findViewById(R.id.dialog_content);
    }

    public void setMessageTextSize(float mMessageTextSize) {
        this.mMessageTextSize = mMessageTextSize;
    }

    /**
     * 设置标题
     *
     * @param title 标题内容
     */
    @Override
    public void setTitle(CharSequence title) {
        dialog_title.setText(title);
    }

    /**
     * 不显示标题
     */
    public void setTitleDismiss() {
        dialog_title_layout.setVisibility(View.GONE);

    }

    /**
     * 点击确定或取消 会执行相应的监听事件
     */
    @Override
    public void onClick(View v) {
        // show() attaches this handler only to buttons whose listener was set at that time. Each
        // listener receives the button's view id as its which argument.
        switch (v.getId()) {
            case R.id.btn_ok:
                positiveListener.onClick(this, R.id.btn_ok);
                break;
            case R.id.btn_cancel:
                cancelListener.onClick(this, R.id.btn_cancel);
                break;
            case R.id.btn_prepare:
                prepareListener.onClick(this, R.id.btn_prepare);
                break;
        }

    }

    /**
     * 设置自定义布局id
     *
     * @param layout_id 布局id
     */
    public void setContentLayout(int layout_id) {
        customLayoutId = layout_id;
        // Inflated with no parent, it replaces whatever the content frame held, including a
        // message view added by setMessage.
        View child = getLayoutInflater().inflate(layout_id, null);
        dialog_content.removeAllViews();
        dialog_content.addView(child);
    }

    /*
     * 显示
     */
    @Override
    public void show() {
        // Custom content skips all button handling, so listeners and button texts have no effect
        // on this path.
        if (customLayoutId != 0) {
            try {
                super.show();
            } catch (WindowManager.BadTokenException | IllegalStateException e) {
                dismiss();
            }
        } else {
            // 以展示布局的形式展示dialog
            if (null != showMsg && !"".equals(showMsg) && (positiveListener != null || cancelListener != null || prepareListener != null)) {
                LinearLayout ok_cancel_layout = (LinearLayout) findViewById(R.id.ok_cancel_layout);
                ok_cancel_layout.setVisibility(View.VISIBLE);
                Button positiveBtn = (Button) findViewById(R.id.btn_ok);
                Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
                Button prepareBtn = (Button) findViewById(R.id.btn_prepare);
                if (positiveListener == null) { // 如果确定监听为空
                    positiveBtn.setVisibility(View.GONE);// 则隐藏确定按钮
                } else {
                    positiveBtn.setOnClickListener(this);
                    // Stored texts are applied only here, so calling setPositiveBtnTxt after
                    // show() changes nothing until show() runs again.
                    if (null != positiveBtnTxt && !positiveBtnTxt.equals("")) {
                        positiveBtn.setText(positiveBtnTxt);
                    }
                    positiveBtn.setVisibility(View.VISIBLE);
                }
                if (cancelListener == null) { // 如果取消监听为空
                    // Without a cancel button, the ok button takes the bottom-corner background
                    // and the divider ivLine1 is hidden.
                    cancelBtn.setVisibility(View.GONE);// 则隐藏取消按钮
                    positiveBtn.setBackgroundResource(R.drawable.common_corner_bottom_bg_selector);

                    ImageView ivLine1 = (ImageView) findViewById(R.id.ivLine1);
                    ivLine1.setVisibility(View.GONE);
                } else {
                    if (null != cancelBtnTxt && !cancelBtnTxt.equals("")) {

                        cancelBtn.setText(cancelBtnTxt);
                    }

                    cancelBtn.setOnClickListener(this);
                    cancelBtn.setVisibility(View.VISIBLE);
                }
                if(prepareListener == null){ // 如果中间按钮监听为空
                    prepareBtn.setVisibility(View.GONE);// 则隐藏中间按钮
                } else {
                    if (null !=prepareBtnTxt  && !prepareBtnTxt .equals("")) {
                        prepareBtn.setText(prepareBtnTxt );
                    }
                    prepareBtn.setOnClickListener(this);
                    prepareBtn.setVisibility(View.VISIBLE);
                }

            }

            try {
                super.show();
            } catch (WindowManager.BadTokenException | IllegalStateException e) {
                dismiss();
            }
        }
    }

    /**
     * 设置Dialog的展示信息
     * 如果当前布局里含有default_dialog_content_txt的TextView控件，则显示在该控件上
     * 如果没有，则使用默认控件显示
     * 默认控件位于common_default_dialog_layout布局文件
     *
     * @param message 显示的信息
     * @return TextView 布局中含有default_dialog_content_txt的TextView
     */
    public TextView setMessage(CharSequence message) {
        // Null or empty input returns null and leaves the previous message and views untouched.
        if (null != message && !"".equals(message)) {
            showMsg = message;
            // Searches the whole dialog, so a custom layout or the base layout that contains this
            // id is used before falling back to the default layout.
            TextView txt = (TextView) findViewById(R.id.default_dialog_content_txt);//在布局默认的内容控件上设置信息
            if (null != txt) {
                if (mMessageTextSize != 0) {
                    txt.setTextSize(mMessageTextSize);
                }
                txt.setText(message);
            } else {//获取默认布局，设置它的显示信息
                // Replaces the content frame, removing any custom layout in it. customLayoutId
                // keeps any earlier non-zero value, so show() still skips the buttons.
                View child = getLayoutInflater().inflate(default_layout_id, null);
                dialog_content.removeAllViews();
                dialog_content.addView(child);
                txt = (TextView) findViewById(R.id.default_dialog_content_txt);
                if (mMessageTextSize != 0) {
                    txt.setTextSize(mMessageTextSize);
                }
                txt.setText(message);
            }
            return txt;
        }
        return null;
    }

    /**
     * 设置取消按钮的监听事件
     *
     * @param listener
     */
    public void setCancelBtnListener(DialogInterface.OnClickListener listener) {
        cancelListener = listener;
    }

    /**
     * 设置确定按钮的监听事件
     *
     * @param listener
     */
    public void setPositiveBtnListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }
    
    /**
     * 设置预约按钮的监听事件
     *
     * @param listener OnClickListener
     */
    public void setPrepareBtnListener(DialogInterface.OnClickListener listener){
    	prepareListener = listener;
    }

    /**
     * 设置确定按钮的显示文字
     *
     * @param txt
     */
    public void setPositiveBtnTxt(String txt) {
        // Null or empty text is ignored, keeping the earlier text or, failing that, the layout's
        // default.
        if (null != txt && !"".equals(txt))
            positiveBtnTxt = txt;
    }
    
    /**
     * 设置取消按钮的显示文字
     *
     * @param txt
     */
    public void setCancelBtnTxt(String txt) {
        if (null != txt && !"".equals(txt))
            cancelBtnTxt = txt;
    }
    
    /**
     * 设置预约按钮的显示文字
     *
     * @param txt
     */
    public void setPrepareBtnTxt(String txt){
    	if(null != txt && !"".equals(txt))
    		prepareBtnTxt = txt;
    }

    /**
     * 获取默认布局中的控件TextView
     *
     * @return common_default_dialog_layout布局中的TextView
     */
    public TextView getDefaultText() {
        // May return null when no content with this id has been added.
        return (TextView) findViewById(R.id.default_dialog_content_txt);
    }

    public ViewGroup getContentView() {
        return dialog_content;
    }

    /**
     * 获取设置的dialog展示信息
     *
     * @return dialog——message
     */
    public String getMessage() {
        // Requires setMessage to have stored non-empty text first; until then showMsg is null.
        return showMsg.toString();
    }

}
