/*
 * A popup window that shows a caller's adapter as a list with item clicks routed to the caller's
 * listener. Every constructor first calls the matching PopupWindow constructor and then
 * initContentView, so the list, its styling, the sizing and the background are set up the same way
 * whichever constructor is used.
 */
package com.jalbenia.guanxinbing.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalbenia.guanxinbing.common.R;
import com.jalbenia.guanxinbing.common.util.DimensionUtils;

public class TitlePopupMenu extends PopupWindow {

	public TitlePopupMenu(Context context, ListAdapter adapter,
			OnItemClickListener listener) {
		super(context);
		initContentView(context, adapter,listener);
	}

	public TitlePopupMenu(Context context, AttributeSet attrs,
			ListAdapter adapter,OnItemClickListener listener) {
		super(context, attrs);
		initContentView(context, adapter,listener);
	}

	public TitlePopupMenu(Context context, AttributeSet attrs, int defStyleAttr,
			ListAdapter adapter,OnItemClickListener listener) {
		super(context, attrs, defStyleAttr);
		initContentView(context, adapter,listener);
	}

	public TitlePopupMenu(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes, ListAdapter adapter,OnItemClickListener listener) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initContentView(context, adapter,listener);
	}

	private void initContentView(Context context, ListAdapter adapter, OnItemClickListener listener){
		LinearLayout llContentView = new LinearLayout(context);

		ListView lvTitlePopupMenu = new ListView (context);
		// A cache color hint of 0 keeps the list background transparent while it scrolls.
		lvTitlePopupMenu.setCacheColorHint(0);
		lvTitlePopupMenu.setDivider(new ColorDrawable(context.getResources().getColor(R.color.line_bg)));
		// The divider is 1dp tall, converted to pixels for the current screen density.
		lvTitlePopupMenu.setDividerHeight(DimensionUtils.dp2px(context, 1));
		lvTitlePopupMenu.setAdapter(adapter);
		lvTitlePopupMenu.setOnItemClickListener(listener);
		int padding = DimensionUtils.dp2px(context , 16);
		// The horizontal padding is 16dp, while the vertical padding is 2 raw pixels with no dp
		// conversion.
		lvTitlePopupMenu.setPadding(padding, 2, padding, 2);
		
		llContentView.addView(lvTitlePopupMenu);
		
		setContentView(llContentView);
		
		// The popup sizes itself to the list's content in both directions.
		setWidth (ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight (ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// A focusable popup takes input focus, so its list receives key events while it is
		// showing.
		setFocusable(true);
		
		// On PopupWindow, a background drawable is needed for touches outside the window to
		// dismiss it.
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.title_bg_popup_menu));
	}
	
	
	
}
