/*
 * A pull-to-refresh header that moves its inflated bar down by adding top padding and picks an
 * arrow, a spinner and title text for its current state. A caller passes drag distances to move,
 * then calls moveToUpdate while refreshing and moveToClose when done. Each of these paths ends in
 * updateView, which redraws the bar from mState and the stored date.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.R;

public class UpdateBar extends FrameLayout
{	
	public static final int STATE_CLOSE = 1;
	public static final int STATE_OPEN = 2;
	public static final int STATE_OPEN_MAX = 4;
	public static final int STATE_UPDATE = 6;
	/**
	 * It is static, so every new instance overwrites it with the dimension resource, and all
	 * instances share the value.
	 */
	public static int MAX_HEIGHT = 0;
	
	private int mPadding = 0;
	private int mState = STATE_CLOSE;
	
	private View bar = null;
	private TextView tvTitle = null;
	private ImageView ivArrow =null;
	private ProgressBar pBar =null ;
	private String mDate = "";
	
	public UpdateBar(Context context){
		super(context);
		init();
	}

	public UpdateBar(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}

	public UpdateBar(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		final Resources res = getResources();
		
		MAX_HEIGHT = res.getDimensionPixelSize(R.dimen.updatebar_height);
		
		bar = LayoutInflater.from(getContext()).inflate(R.layout.vw_update_bar, null);
		addView(bar);
	
		tvTitle = (TextView) bar.findViewById(R.id.bar_tv_title);
		ivArrow = (ImageView) bar.findViewById(R.id.bar_iv_arrow);
		pBar = (ProgressBar) bar.findViewById(R.id.bar_pbbar);
		
		updateView();
	}
	
	public int getState()
	{
		return mState;
	}
	
	/**
	 * The new date appears only after the next move, moveToUpdate or moveToClose refreshes the
	 * text.
	 */
	public void setDate(String date)
	{
		mDate = date;
	}
	
	public String getDate()
	{
		return mDate;
	}
	
	/**
	 * The 124-pixel threshold splits the states: move(-30) clamps to 0 and closes, move(80) opens,
	 * and move(150) reaches the release state. move(0) and move(124) keep the previous state.
	 */
	public void move(int distanceY)
	{
		mPadding = distanceY;
		if(mPadding < 0)
		{
			mPadding = 0;
			mState = STATE_CLOSE;
		}
		if(mPadding > 0){
			if(mPadding<124)
			{
				mState = STATE_OPEN;
			}else if(mPadding>124)
			{
				mState = STATE_OPEN_MAX;
			}
		}
		updateView();
		
		setPadding(0, mPadding, 0, 0);
		invalidate();
	}

	public void moveToClose()
	{
		mPadding = 0;
		setPadding(0, mPadding, 0, 0);
		mState = STATE_CLOSE;
		invalidate();
		updateView();
	}
	
	public void moveToUpdate()
	{
		// Holds the bar at the same 124-pixel offset that move uses as its release threshold.
		mPadding = 124;
		setPadding(0, mPadding, 0, 0);
		mState = STATE_UPDATE;
		invalidate();
		updateView();
	}
	
	/**
	 * A state outside the four constants leaves the views unchanged; in each of the four cases the
	 * title ends with the stored date.
	 */
	private void updateView()
	{
		if(mState == STATE_UPDATE)
		{
			ivArrow.setVisibility(View.INVISIBLE);		
			pBar.setVisibility(View.VISIBLE);
			tvTitle.setText("正在更新...\n更新于：" + mDate);
		}else if(mState == STATE_OPEN)
		{
			pBar.setVisibility(View.INVISIBLE);
			ivArrow.setVisibility(View.VISIBLE);
			ivArrow.setImageResource(R.drawable.z_arrow_down);
			tvTitle.setText("下拉可刷新\n更新于：" + mDate);
		}else if(mState == STATE_OPEN_MAX)
		{
			pBar.setVisibility(View.INVISIBLE);
			ivArrow.setVisibility(View.VISIBLE);
			ivArrow.setImageResource(R.drawable.z_arrow_up);
			tvTitle.setText("松开可刷新\n更新于：" + mDate);
		}else if(mState == STATE_CLOSE)
		{
			pBar.setVisibility(View.INVISIBLE);
			ivArrow.setVisibility(View.VISIBLE);
			ivArrow.setImageResource(R.drawable.z_arrow_down);
			tvTitle.setText("下拉可刷新\n更新于：" + mDate);
		}
	}
	
}
