/*
 * A full-screen, transparent dialog with a title, a close button, a content frame and up to three
 * optional buttons (ok, cancel, prepare). The constructors inflate the frame and put the default
 * message layout into dialog_content. Callers then set the message or a custom layout, the
 * listeners and the button texts. show() configures the buttons just before display, so all of
 * these must be set before it. Taps on the close button or the full-screen root dismiss the
 * dialog. Taps on a button go to the matching DialogInterface listener.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.R;

/**
 * 自定义对话框<br>
 */

public class CommonDialog extends Dialog implements View.OnClickListener {

	/**
	 * Inflated into dialog_content by initView, and again by setMessage when its text view is no
	 * longer attached.
	 */
	private static final int default_layout_id = R.layout.pubblico_layout_common_dialog_default_layout;
	private FrameLayout dialog_content;
	private TextView dialog_title;
	private ImageButton dialog_close;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener cancelListener;
	private DialogInterface.OnClickListener prepareListener;
	private CharSequence showMsg;
	/**
	 * 0 means no custom layout has been set; show() uses it to choose its path.
	 */
	private int customLayoutId;
	private String positiveBtnTxt;
	private String cancelBtnTxt;
	private String prepareBtnTxt;
	/**
	 * 0 keeps the text size from the layout; setMessage applies only nonzero values.
	 */
	private float mMessageTextSize = 0;
	// 是否显示对话框操作按钮
	private boolean isShowOperateBtn = true;

	public CommonDialog(Context context) {
		this(context, R.style.YaoDianDialog);
	}

	public CommonDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		setContentView(R.layout.pubblico_widget_common_dialog);
		initView();
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.pubblico_widget_common_dialog);
		initView();

	}

	/**
	 * The window is sized MATCH_PARENT both ways with transparent backgrounds. The root view
	 * therefore covers the whole screen, and its click listener handles taps around the visible
	 * box.
	 */
	private void initView() {
		dialog_title = (TextView) findViewById(R.id.dialog_title_txt);
		dialog_close = (ImageButton) findViewById(R.id.dialog_close);
		dialog_content = (FrameLayout) findViewById(R.id.dialog_content);
		dialog_close.setOnClickListener(this);

		// 触发消失事件
		View layoutDialogRoot = findViewById(R.id.layout_dialog_root);
		layoutDialogRoot.setOnClickListener(this);

		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		// 消除 Dialog 周围灰色边框。
		window.getDecorView().setBackgroundResource(android.R.color.transparent);

		// 设置dialog的显示效果为充满屏幕，使点击对话框外部时触发 layout_dialog_root 的点击事件。
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setWindowAnimations(R.style.CommonDialogAnimation);

		// 点击非对话框区域dialog消失
		setCanceledOnTouchOutside(true);

		LayoutInflater lf = getLayoutInflater();
		// Inflating with a null parent drops the layout_* attributes of the inflated root.
		View layout = lf.inflate(default_layout_id, null);
		// removeAllViews keeps exactly one child in the frame.
		dialog_content.removeAllViews();
		dialog_content.addView(layout);
	}

	public void setMessageTextSize(float messageTextSize) {
		this.mMessageTextSize = messageTextSize;
	}

	@Override
	public void setTitle(CharSequence title) {
		dialog_title.setText(title);
	}

	/**
	 * Button listeners are called without null checks. show() attaches this handler only to
	 * buttons whose listener is non-null. The listener gets the view id as `which`, not a
	 * DialogInterface.BUTTON_* constant.
	 */
	@Override
	public void onClick(View view) {

		int btnId = view.getId();
		if (btnId == R.id.dialog_close) {
			dismiss();
			return;

		} else if (btnId == R.id.btn_ok) {
			// The dialog is not dismissed here; the listener must dismiss it if needed.
			positiveListener.onClick(this, R.id.btn_ok);

			return;
		} else if (btnId == R.id.btn_cancel) {
			cancelListener.onClick(this, R.id.btn_cancel);
			return;
		} else if (btnId == R.id.btn_prepare) {
			prepareListener.onClick(this, R.id.btn_prepare);
			return;
		} else if (btnId == R.id.layout_dialog_root) {
			dismiss();
			return;
		}

	}

	/**
	 * 设置自定义的内容区域
	 * 
	 * @param layoutId
	 */
	public void setContentLayout(int layoutId) {
		setContentLayout(layoutId, true);
	}

	/**
	 * With buttons, the custom view replaces the children of layout_default_layout_content, so the
	 * default layout and its button bar must still be attached. Without buttons, it replaces the
	 * whole default layout in dialog_content, and the message view and button bar go with it.
	 */
	public void setContentLayout(int layoutId, boolean isShowOperateBtn) {
		this.isShowOperateBtn = isShowOperateBtn;
		customLayoutId = layoutId;
		LayoutInflater layoutInflater = getLayoutInflater();
		View layout = layoutInflater.inflate(layoutId, null);

		if (isShowOperateBtn) {

			ViewGroup layoutDefaultLayoutContent = (ViewGroup) findViewById(R.id.layout_default_layout_content);
			layoutDefaultLayoutContent.removeAllViews();
			layoutDefaultLayoutContent.addView(layout);

		} else {
			dialog_content.removeAllViews();
			dialog_content.addView(layout);
		}
	}

	@Override
	public void show() {

		// A custom layout without buttons has no button bar to configure, so the dialog is shown
		// directly.
		if ((customLayoutId != 0) && (!isShowOperateBtn)) {

			try {
				// BadTokenException comes from showing against a window token that is no longer
				// valid; the dialog is dismissed instead of crashing.
				super.show();
			} catch (WindowManager.BadTokenException e) {
				dismiss();
			} catch (IllegalStateException e) {
				dismiss();
			}
		} else {
			if (isShowOperateBtn) {

				// With no listener set at all, layout_btn keeps the visibility it has in the
				// layout.
				if (positiveListener != null || cancelListener != null
						|| prepareListener != null) {

					LinearLayout layoutBtn = (LinearLayout) findViewById(R.id.layout_btn);
					layoutBtn.setVisibility(View.VISIBLE);
					{

						Button positiveBtn = (Button) findViewById(R.id.btn_ok);
						if (positiveListener == null) {
							positiveBtn.setVisibility(View.GONE);
						} else {
							positiveBtn.setOnClickListener(this);
							// A null or empty text keeps the label from the layout.
							if (positiveBtnTxt != null
									&& !positiveBtnTxt.equals("")) {
								positiveBtn.setText(positiveBtnTxt);
							}
							positiveBtn.setVisibility(View.VISIBLE);
						}
					}

					{
						Button cancelBtn = (Button) findViewById(R.id.btn_cancel);

						if (cancelListener == null) {
							cancelBtn.setVisibility(View.GONE);
						} else {
							if (cancelBtnTxt != null && !cancelBtnTxt.equals("")) {
								cancelBtn.setText(cancelBtnTxt);
							}
							cancelBtn.setOnClickListener(this);
							cancelBtn.setVisibility(View.VISIBLE);
						}

					}

					{
						Button prepareBtn = (Button) findViewById(R.id.btn_prepare);
						if (prepareListener == null) {
							prepareBtn.setVisibility(View.GONE);
						} else {
							if (prepareBtnTxt != null && !prepareBtnTxt.equals("")) {
								prepareBtn.setText(prepareBtnTxt);
							}
							prepareBtn.setOnClickListener(this);
							prepareBtn.setVisibility(View.VISIBLE);
						}
					}

				}
			}
			// Also reached when buttons are enabled but no listener exists.
			try {
				super.show();
			} catch (WindowManager.BadTokenException e) {
				dismiss();
			} catch (IllegalStateException e) {
				dismiss();
			}
		}
	}

	/**
	 * 设置对话框的显示内容
	 * 
	 * @param text
	 * @return 设置后的ContentText
	 */
	public TextView setMessage(CharSequence text) {

		TextView view = null;
		// Null or empty text changes nothing and returns null; showMsg keeps its old value.
		if ((text == null) || ("".equals(text))) {
			return view;
		}

		this.showMsg = text;

		// This is found only while the default layout is attached. After setContentLayout(id,
		// false) it is gone, and the else branch re-inflates the default layout in place of the
		// custom view.
		view = (TextView) this.findViewById(R.id.txt_default_dialog_content);

		if (view != null) {
			if (mMessageTextSize != 0) {
				view.setTextSize(mMessageTextSize);
			}
			view.setText(text);
		} else {

			LayoutInflater lf = getLayoutInflater();
			View layout = lf.inflate(default_layout_id, null);
			dialog_content.removeAllViews();
			dialog_content.addView(layout);
			// customLayoutId and isShowOperateBtn are left unchanged here, so show() keeps taking
			// the direct path afterwards.
			view = (TextView) this.findViewById(R.id.txt_default_dialog_content);
			if (mMessageTextSize != 0) {
				view.setTextSize(mMessageTextSize);
			}
			view.setText(text);
		}

		return view;

	}

	/**
	 * 取消按钮监听
	 * 
	 * @param listener
	 */
	public void setCancelBtnListener(DialogInterface.OnClickListener listener) {
		cancelListener = listener;
	}

	/**
	 * 确定按钮监听
	 * 
	 * @param listener
	 */
	public void setPositiveBtnListener(DialogInterface.OnClickListener listener) {
		positiveListener = listener;
	}

	/**
	 * @param listener
	 *            prepare 按钮监听
	 */
	public void setPrepareBtnListener(DialogInterface.OnClickListener listener) {
		prepareListener = listener;
	}

	/**
	 * @param text
	 *            设置确认按钮文字
	 */
	public void setPositiveBtnTxt(String text) {
		// Null or empty input is ignored, so a label once set cannot be cleared by these setters.
		if ((text != null) && (!"".equals(text))) {
			positiveBtnTxt = text;
		}
	}

	/**
	 * @param text
	 *            设置取消按钮文字
	 */
	public void setCancelBtnTxt(String text) {
		if ((text != null) && (!"".equals(text))) {
			cancelBtnTxt = text;
		}
	}

	/**
	 * @param text
	 *            设置 prepare 按钮文字
	 */
	public void setPrepareBtnTxt(String text) {
		if ((text != null) && (!"".equals(text))) {

			prepareBtnTxt = text;
		}
	}

	/**
	 * @return 获取默认的文本对象
	 */
	public TextView getDefaultText() {
		// Returns null once the default layout has been replaced.
		return (TextView) findViewById(R.id.txt_default_dialog_content);
	}

	/**
	 * @return 获取对应的布局对象
	 */
	public ViewGroup getContentView() {
		return dialog_content;
	}

	/**
	 * 关闭按钮是否可用
	 * 
	 * @param state
	 */
	public void setCloseEnable(boolean state) {

		dialog_close.setEnabled(state);
	}

	/**
	 * @return 返回当前提示message
	 */
	public String getMessage() {
		// showMsg is set only by setMessage with non-empty text, so call this only after that.
		return showMsg.toString();
	}

	/**
	 * @param is_show
	 *            是否显示右上方的关闭按钮
	 */
	public void setCloseShow(boolean is_show) {
		if (is_show) {
			dialog_close.setVisibility(View.VISIBLE);
		} else {
			dialog_close.setVisibility(View.GONE);
		}
	}

}
