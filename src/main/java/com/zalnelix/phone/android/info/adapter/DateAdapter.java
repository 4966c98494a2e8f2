/*
 * Backs a grid or list of channel entries, each a map whose "channel_name" value is shown in an
 * inflated text cell. deleteItem, addItem and exchange edit the shared list in place and call
 * notifyDataSetChanged. The flags they set steer the next getView pass: the first count entries
 * get one style, a just-added last entry animates in, and after exchange the moved entry stays
 * hidden while showDropItem(false) is in effect and no add or delete has run since.
 */
package com.zalnelix.phone.android.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.R;
import com.zalnelix.phone.android.info.util.AnimationPool;
import com.zalnelix.phone.android.info.widget.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class DateAdapter extends BaseAdapter{
	private ArrayList<HashMap<String, String>> lstDate;
	private Context context;
	private TextView txtAge;
	private boolean isChanged = false;
	private boolean ShowItem = false;
	private boolean addFlag = false;
	private int count = 0;
	private int type = 0;//假设删除或添加item不改变每个item的背景type设置为1，表示改变
	private int holdPosition;//拖动Item可连续运动


	/**
	 * The list is kept by reference, so getAllItem and the caller see every edit made here; count
	 * is how many leading entries get the first style.
	 */
	public DateAdapter(Context context, ArrayList<HashMap<String, String>> array,int count) {
		this.context = context;
		this.lstDate = array;
		this.count = count;
	}

	/**
	 * 移除某一项
	 * @param position
	 */
	public void deleteItem(int position) {
		type = 1;
		lstDate.remove(position);
		isChanged = true;
		notifyDataSetChanged();
	}
	/**
	 * 添加项
	 * @param item
	 */
	public void addItem(HashMap<String, String> item) {
		type = 1;
		lstDate.add(item);
		isChanged = true;
		addFlag = true;
		notifyDataSetChanged();
	}
	/**
	 * 交换两项
	 * @param startPosition
	 * @param endPosition
	 */
	public void exchange(int startPosition, int endPosition) {
		type = 0;
		holdPosition = endPosition;
		HashMap<String, String> startObject = getItem(startPosition);
		// Moves one entry rather than swapping two: with [A,B,C,D,E], start 1 and end 3 inserts B
		// at 4 then removes index 1, giving [A,C,D,B,E]; start 3 and end 1 inserts D at 1, which
		// shifts the old D to index 4, so start+1 is removed, giving [A,D,B,C,E].
		if(startPosition < endPosition){
			lstDate.add(endPosition + 1, startObject);
			lstDate.remove(startPosition);
		} else{
			lstDate.add(endPosition, startObject);
			lstDate.remove(startPosition + 1);
		}
		isChanged = true;
		notifyDataSetChanged();
	}

	/**
	 * 点击拖动后，设置对应item不显示
	 * @param showItem，true:显示；false:不显示
	 */
	public void showDropItem(boolean showItem){
		// Only stores the flag; nothing is redrawn until the next notifyDataSetChanged or layout
		// pass.
		ShowItem = showItem;
	}

	@Override
	public int getCount() {
		return lstDate.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return lstDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<HashMap<String, String>> getAllItem(){
		return lstDate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.info_item_subscription, null);
		txtAge = (MyTextView) convertView.findViewById(R.id.txt_userAge);
		txtAge.setText(lstDate.get(position).get("channel_name"));
		if(position < count){
			txtAge.setTextColor(0xffc4c4c4);
			txtAge.setBackgroundResource(R.drawable.info_subscription_item_btn1_bg);
		}else{
			txtAge.setTextColor(0xff4f4f4f);
			txtAge.setBackgroundResource(R.drawable.info_subscription_item_btn_bg);
		}
		// Only the last position animates, and the flag is cleared on that first draw so the
		// animation plays once per addItem.
		if(addFlag && position == lstDate.size() - 1){
			txtAge.startAnimation(AnimationPool.getAnimation(AnimationPool.AnimationType.VIEW_IN_ANIMATION));
			addFlag = false;
		}
		//拖动item已经在remove和add中互换位置，这里只需隐藏拖动的item
		if(isChanged && (position == holdPosition) && !ShowItem && type == 0){
			convertView.setVisibility(View.INVISIBLE);
		} 
		return convertView;
	}
}
