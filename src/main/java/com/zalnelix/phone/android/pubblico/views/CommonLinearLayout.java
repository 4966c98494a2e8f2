/*
 * A LinearLayout that inflates pullbar_layout into itself and offers dialog-like accessors for a
 * title, a close button and a content frame. A tap on the close button goes to closeListener. Taps
 * on the text view and on the pull bar both go to goListener. Both listeners are called without
 * null checks, so set them before these views can be tapped.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.R;

/**
 * 与自定义对话框相似的布局。
 * 
 */

public class CommonLinearLayout extends LinearLayout implements
		View.OnClickListener {

	private static final int default_layout_id = R.layout.yaodian_default_dialog_layout;
	private TextView dialog_title;
	private FrameLayout dialog_content;
	private TextView layout_textView;
	private CharSequence showMsg;
	private View.OnClickListener closeListener;
	private ImageButton dialog_close;
	private DialogInterface.OnClickListener prepareListener;
	private View.OnClickListener goListener;
	private RelativeLayout pull_bar;
	private int customLayoutId;
	private String cancelBtnTxt;
	private String prepareBtnTxt;

	public CommonLinearLayout(Context context) {
		this(context, null);
	}

	public CommonLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs);
		// Passing this as the root attaches the inflated views as children, so initView's
		// findViewById calls find them.
		inflate(context, R.layout.pullbar_layout, this);

		initView();

	}
	/**
	 * Maps a 0–255 value onto View.setAlpha(float); for example, 255 gives 1.0 and 51 gives 0.2.
	 */
	public void setAlpha(int i){
		setAlpha(i / 255f);
	}
	private void initView() {
		this.dialog_title = ((TextView) findViewById(R.id.dialog_title_txt));
		this.dialog_close = ((ImageButton) findViewById(R.id.dialog_close));
		this.layout_textView= ((TextView) findViewById(R.id.layout_textView));
		this.pull_bar = ((RelativeLayout) findViewById(R.id.pull_bar));
		this.dialog_content = ((FrameLayout) findViewById(R.id.dialog_content));
		this.layout_textView.setOnClickListener(this);
		this.dialog_close.setOnClickListener(this);
		this.pull_bar.setOnClickListener(this);
	}
	/**
	 * This overload sets dialog_title. A String argument resolves to setTitle(String) at compile
	 * time, which sets layout_textView instead, so only a non-String CharSequence reaches here.
	 */
	public void setTitle(CharSequence title) {
		this.dialog_title.setText(title);
	}



	@Override
	public void onClick(View view) {
		int btnId = view.getId();
		if (btnId == R.id.dialog_close) {
			this.closeListener.onClick(this);
		} else if (btnId == R.id.layout_textView) {

			this.goListener.onClick(this);
		} else if (btnId == R.id.pull_bar) {

			this.goListener.onClick(this);
		}
	}
	public void setTitle(String text) {

		this.layout_textView.setText(text);
	}
	/**
	 * Reads layout_textView, not dialog_title, and returns "" when its text is null.
	 */
	public String getTitle() {

		return this.layout_textView.getText() != null ? this.layout_textView
				.getText().toString() : "";
	}

	public void setCloseBtnListener(View.OnClickListener listener) {
		this.closeListener = listener;
	}
	public void setGoBtnListener(View.OnClickListener listener) {
		this.goListener = listener;
	}
	public void setPrepareBtnListener(
			DialogInterface.OnClickListener listener) {
		this.prepareListener = listener;
	}


	public void setCancelBtnTxt(String text) {
		if ((text != null) && (!"".equals(text))) {
			this.cancelBtnTxt = text;
		}
	}

	public void setPrepareBtnTxt(String text) {
		if ((text != null) && (!"".equals(text))) {

			this.prepareBtnTxt = text;
		}
	}

	public TextView getDefaultText() {
		return (TextView) findViewById(R.id.default_dialog_content_txt);
	}

	public ViewGroup getContentView() {
		return this.dialog_content;
	}

	public void setCloseEnable(boolean state) {
		this.dialog_close.setEnabled(state);
	}

	public String getMessage() {
		return this.showMsg != null ? this.showMsg.toString() : "";
	}

	public void setCloseShow(boolean is_show) {
		if (is_show) {
			this.dialog_close.setVisibility(View.VISIBLE);
		} else
			this.dialog_close.setVisibility(View.GONE);
	}
}
