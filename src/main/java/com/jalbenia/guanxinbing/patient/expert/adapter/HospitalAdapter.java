/*
 * Binds a list of HospitalBean entries to list rows, and opens a detail screen when a row is
 * tapped. Each row always shows the hospital name and grade. It can also show a formatted distance
 * and tags marking referral (转诊) and consultation (会诊) services. The four constructors differ only
 * in which display switches they set: isShowDistance (false by default) and showHosType (null by
 * default). getView stores each row's bean in the view tag, and the click listener reads it back
 * from there. When showHosType is "1", a tap starts HospitalDetailNewActivity; otherwise it starts
 * HospitalDetailActivity.
 */
package com.jalbenia.guanxinbing.patient.expert.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.view.MarqueeTextView;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.expert.activity.HospitalDetailActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.HospitalDetailNewActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HospitalAdapter extends BaseAdapter {

	/**
	 * The list is held by reference, so getCount and getView always read its current contents; a
	 * null list makes getCount throw.
	 */
	private ArrayList<HospitalBean> hospitalBeans;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * 是否显示距离
	 */
	private boolean isShowDistance;

	/**
	 * 是否区分医院类型
	 * 1 显示
	 */
	private String showHosType;

	public HospitalAdapter(Context context, LayoutInflater mInflater,
			ArrayList<HospitalBean> hospitalBeans) {
		this.context = context;
		this.hospitalBeans = hospitalBeans;
		this.mInflater = mInflater;
	}
	
	public HospitalAdapter(Context context, LayoutInflater mInflater,
			ArrayList<HospitalBean> hospitalBeans, boolean isShowDistance) {
		this.context = context;
		this.hospitalBeans = hospitalBeans;
		this.mInflater = mInflater;
		this.isShowDistance =isShowDistance;
	}

	public HospitalAdapter(Context context, LayoutInflater mInflater,
						   ArrayList<HospitalBean> hospitalBeans,String showHosType) {
		this.context = context;
		this.mInflater = mInflater;
		this.hospitalBeans = hospitalBeans;
		this.showHosType = showHosType;
	}

	public HospitalAdapter(Context context, LayoutInflater mInflater,
						   ArrayList<HospitalBean> hospitalBeans, boolean isShowDistance, String showHosType) {
		this.context = context;
		this.mInflater = mInflater;
		this.hospitalBeans = hospitalBeans;
		this.isShowDistance = isShowDistance;
		this.showHosType = showHosType;
	}

	@Override
	public int getCount() {
		return hospitalBeans.size();
	}

	@Override
	public Object getItem(int i) {
		// Every position gives a null item and id 0; the bean for a row reaches the click handler
		// through the row view's tag instead.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
	
		HospitalBean hospitalBean = hospitalBeans.get(i);
		// Recycled rows are reused and only a null view is inflated, so every view touched below
		// must be reset on each bind.
		if (view == null) {
			view = mInflater.inflate(R.layout.hospital_list_item_layout, null);
		}
		// The cast needs tv_hospital_name in the layout to be a MarqueeTextView, or a
		// ClassCastException is thrown.
		TextView tvHospitalName = (MarqueeTextView) view
				.findViewById(R.id.tv_hospital_name);
		TextView tvHospitalClass = (TextView) view
				.findViewById(R.id.tvHospitalClass);
		TextView tvHospitalDistance = (TextView) view
				.findViewById(R.id.tvHospitalDistance);
		TextView tvHosZhuanZhenType = (TextView) view
				.findViewById(R.id.tvHosZhuanZhenType);
		TextView tvHosHuiZhenType = (TextView) view
				.findViewById(R.id.tvHosHuiZhenType);

		tvHospitalName.setText(hospitalBean.hos_name);
		// String concatenation turns a null hos_class_name into the text "等级：null".
		tvHospitalClass.setText("等级：" + hospitalBean.hos_class_name);

		// When the flag is false, the distance view's visibility is never set here and keeps its
		// layout default.
		if (isShowDistance) {
			// A null or empty distance hides the view. Any other value must parse as a
			// float, or NumberFormatException is thrown.
			if (hospitalBean.distance != null
					&& !"".equals(hospitalBean.distance)) {
				tvHospitalDistance.setVisibility(View.VISIBLE);
				// The pattern keeps at most two decimals and drops trailing zeros, e.g. "3.456"
				// becomes 3.46km, "12" becomes 12km and "0.50" becomes 0.5km.
				DecimalFormat df = new DecimalFormat("#0.##");
				float distance = Float.parseFloat(hospitalBean.distance);
				tvHospitalDistance.setText(df.format(distance) + "km");
			} else {
				tvHospitalDistance.setVisibility(View.GONE);
			}
		}
		// 1转诊 2 会诊 4 转+会
		if (showHosType != null
				&& showHosType.equals("1")) {//区分转诊和会诊
			// Both tags are hidden first so a recycled row never keeps the tags of a previous
			// hospital; a null, empty or unmatched hos_type leaves them hidden.
			tvHosZhuanZhenType.setVisibility(View.GONE);
			tvHosHuiZhenType.setVisibility(View.GONE);
			if (hospitalBean.hos_type != null
					&& !hospitalBean.hos_type.equals("")) {
				// "1" shows one green 转诊 tag; "2" shows one yellow 会诊 tag; "4" shows both, with 会诊
				// in the first view and 转诊 in the second; "3" keeps both hidden.
				if (hospitalBean.hos_type.equals("1")) {
					tvHosZhuanZhenType.setVisibility(View.VISIBLE);
					tvHosHuiZhenType.setVisibility(View.GONE);
					tvHosZhuanZhenType.setText("转诊");
					tvHosZhuanZhenType.setBackgroundResource(R.drawable.green_icon);
				} else if (hospitalBean.hos_type.equals("2")) {
					tvHosZhuanZhenType.setVisibility(View.VISIBLE);
					tvHosHuiZhenType.setVisibility(View.GONE);
					tvHosZhuanZhenType.setText("会诊");
					tvHosZhuanZhenType.setBackgroundResource(R.drawable.yellow_icon);
				} else if (hospitalBean.hos_type.equals("4")) {
					tvHosZhuanZhenType.setVisibility(View.VISIBLE);
					tvHosHuiZhenType.setVisibility(View.VISIBLE);
					tvHosZhuanZhenType.setText("会诊");
					tvHosZhuanZhenType.setBackgroundResource(R.drawable.yellow_icon);
					tvHosHuiZhenType.setText("转诊");
					tvHosHuiZhenType.setBackgroundResource(R.drawable.green_icon);
				} else if (hospitalBean.hos_type.equals("3")) {
					tvHosHuiZhenType.setVisibility(View.GONE);
					tvHosZhuanZhenType.setVisibility(View.GONE);
				}
			}
		}
		// The listener reads the bean from the tag at tap time, so it always gets the bean of the
		// row's latest bind.
		view.setTag(hospitalBean);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the new detail screen gets the extra boolean showHosType=true; both screens
				// receive the bean under the key "hospitalBean".
				if(showHosType!=null && showHosType.equals("1")){
					Intent intent = new Intent(context,HospitalDetailNewActivity.class);
					intent.putExtra("hospitalBean",(HospitalBean)v.getTag());
					intent.putExtra("showHosType", true);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context,HospitalDetailActivity.class);
					intent.putExtra("hospitalBean",(HospitalBean)v.getTag());
					context.startActivity(intent);
				}
			}
		});
		return view;
	}

}
