/*
 * Binds a list of HospitalBean items to list rows and opens the next screen when a row is tapped.
 * getView reuses or inflates a row, fills the name and grade, optionally shows the distance and
 * the 转诊/会诊 badges, then stores the bean as the row's tag. The click listener reads that tag and
 * sends it, with the schedule, expert, price and type values given at construction, as Intent
 * extras to either the order form or the hospital detail activity. The list is kept by reference,
 * so the caller must call notifyDataSetChanged after changing it.
 */
package com.jalbenia.guanxinbing.patient.consult.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.view.MarqueeTextView;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.consult.activity.NewFillOrderActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.NewHospitalDetailActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class NewHospitalAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<HospitalBean> hospitalBeans;
    /**
     * Set only by the second and fourth constructors. When false, getView never touches the
     * distance view, so it keeps whatever visibility the layout or a recycled row left on it.
     */
    private boolean isShowDistance;
    /**
     * Only the value "1" turns on badge handling. Null, the default from the first two
     * constructors, leaves both badge views alone.
     */
    private String showHosType;
    private DoctorNewBean expertBean;
    private String scheduleSelected;
    private String sch_id;
    /**
     * Chooses the click target: 1 opens NewFillOrderActivity and any other value opens
     * NewHospitalDetailActivity. It is also passed on as the "type" extra.
     */
    private int type;
    private String price;
    /**
     * The four constructors differ only in whether isShowDistance and showHosType are supplied;
     * any that are left out stay false and null.
     */
    public NewHospitalAdapter(Context mContext, LayoutInflater mInflater,ArrayList<HospitalBean> hospitalBeans,
                              DoctorNewBean expertBean,String scheduleSelected,String sch_id,int type,String price){
        this.context = mContext;
        this.hospitalBeans = hospitalBeans;
        this.mInflater = mInflater;
        this.expertBean = expertBean;
        this.scheduleSelected = scheduleSelected;
        this.sch_id = sch_id;
        this.type = type;
        this.price = price;
    }
    public NewHospitalAdapter(Context mContext,LayoutInflater mInflater,ArrayList<HospitalBean> hospitalBeans,
                              boolean isShowDistance,DoctorNewBean expertBean,String scheduleSelected,String sch_id,int type,String price){
        this.context = mContext;
        this.hospitalBeans = hospitalBeans;
        this.mInflater = mInflater;
        this.isShowDistance = isShowDistance;
        this.expertBean = expertBean;
        this.scheduleSelected = scheduleSelected;
        this.sch_id = sch_id;
        this.type = type;
        this.price = price;
    }

    public NewHospitalAdapter(Context mContext, LayoutInflater mInflater, ArrayList<HospitalBean> hospitalBeans,
                              String showHosType,DoctorNewBean expertBean,String scheduleSelected,String sch_id,int type,String price) {
        this.context = mContext;
        this.mInflater = mInflater;
        this.hospitalBeans = hospitalBeans;
        this.showHosType = showHosType;
        this.expertBean = expertBean;
        this.scheduleSelected = scheduleSelected;
        this.sch_id = sch_id;
        this.type = type;
        this.price = price;
    }

    public NewHospitalAdapter(Context mContext, LayoutInflater mInflater, ArrayList<HospitalBean> hospitalBeans,
                              boolean isShowDistance,String showHosType,DoctorNewBean expertBean,String scheduleSelected,String sch_id,int type,String price) {
        this.context = mContext;
        this.mInflater = mInflater;
        this.hospitalBeans = hospitalBeans;
        this.isShowDistance = isShowDistance;
        this.showHosType = showHosType;
        this.expertBean = expertBean;
        this.scheduleSelected = scheduleSelected;
        this.sch_id = sch_id;
        this.type = type;
        this.price = price;
    }

    @Override
    public int getCount() {
        return hospitalBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HospitalBean hospitalBean = hospitalBeans.get(position);
        // A recycled convertView keeps its previous item's text and visibility on every view that
        // is not set again below.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.hospital_list_item_layout,null);
        }
        TextView tvHospitalName = (MarqueeTextView) convertView.findViewById(R.id.tv_hospital_name);
        TextView tvHospitalClass = (TextView) convertView.findViewById(R.id.tvHospitalClass);
        TextView tvHospitalDistance = (TextView) convertView.findViewById(R.id.tvHospitalDistance);
        TextView tvHosZhuanZhenType = (TextView) convertView.findViewById(R.id.tvHosZhuanZhenType);
        TextView tvHosHuiZhenType = (TextView) convertView.findViewById(R.id.tvHosHuiZhenType);

        tvHospitalName.setText(hospitalBean.hos_name);
        tvHospitalClass.setText("等级："+hospitalBean.hos_class_name);
        // Distance appears only when it is enabled and non-empty, and it must parse as a float,
        // since Float.parseFloat throws NumberFormatException otherwise. "#0.##" keeps at least
        // one integer digit and at most two decimals: "3.456" gives "3.46km", "12" gives "12km"
        // and "0.5" gives "0.5km".
        if(isShowDistance==true && hospitalBean.distance!=null && !"".equals(hospitalBean.distance)){
            tvHospitalDistance.setVisibility(View.VISIBLE);
            DecimalFormat df = new DecimalFormat( "#0.##" );
            tvHospitalDistance.setText(df.format(Float.parseFloat(hospitalBean.distance))+"km");
        }else if(isShowDistance==true){
            tvHospitalDistance.setVisibility(View.GONE);
        }
        // Badges are only updated when showHosType is "1". Both are hidden first; hos_type 1, 2 or 4
        // then shows the matching badges.
        if(showHosType!=null && showHosType.equals("1")){
            tvHosZhuanZhenType.setVisibility(View.GONE);
            tvHosHuiZhenType.setVisibility(View.GONE);
        }
        // A non-empty hos_type outside 1, 2 and 4, such as "3", matches no branch, so the row
        // shows no badge.
        if(showHosType!=null && showHosType.equals("1") && hospitalBean.hos_type!=null && !hospitalBean.hos_type.equals("")){
            if(hospitalBean.hos_type.equals("1")){//1是转诊
                tvHosZhuanZhenType.setVisibility(View.VISIBLE);
                tvHosHuiZhenType.setVisibility(View.GONE);
                tvHosZhuanZhenType.setText("转诊");
                tvHosZhuanZhenType.setBackgroundResource(R.drawable.green_icon);
            }else if(hospitalBean.hos_type.equals("2")){//2是会诊
                tvHosZhuanZhenType.setVisibility(View.VISIBLE);
                tvHosHuiZhenType.setVisibility(View.GONE);
                tvHosZhuanZhenType.setText("会诊");
                tvHosZhuanZhenType.setBackgroundResource(R.drawable.yellow_icon);
            }else if(hospitalBean.hos_type.equals("4")){//4是转诊会诊
                tvHosZhuanZhenType.setVisibility(View.VISIBLE);
                tvHosHuiZhenType.setVisibility(View.VISIBLE);
                tvHosZhuanZhenType.setText("转诊");
                tvHosZhuanZhenType.setBackgroundResource(R.drawable.green_icon);
                tvHosHuiZhenType.setText("会诊");
                tvHosHuiZhenType.setBackgroundResource(R.drawable.yellow_icon);
            }
        }

        // The tag is refreshed on every bind, so the listener reads the bean the row shows now,
        // not the one it was first inflated for.
        convertView.setTag(hospitalBean);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if(1 == type) {
                     intent = new Intent(context,NewFillOrderActivity.class);
                } else {
                    intent = new Intent(context,NewHospitalDetailActivity.class);
                }
                // The target activity reads these extras under these exact keys. The bean comes
                // from the tapped view's tag, not from a captured position.
                intent.putExtra("hospitalBean",(HospitalBean)v.getTag());
                intent.putExtra("scheduleSelected",scheduleSelected);
                intent.putExtra("sch_id",sch_id);
                intent.putExtra("type",type);
                intent.putExtra("expertBean",expertBean);
                intent.putExtra("price", price);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
