/*
 * Renders one row per ScheduleDateBean, showing the weekday and three time-slot cells coloured by
 * each slot's state string. A ViewHolder kept in the row's tag is created only when a row is first
 * inflated, so recycled rows skip findViewById. The list is used as passed in, without a copy.
 */
package com.jalbenia.guanxinbing.patient.consult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.expert.bean.ScheduleDateBean;

import java.util.ArrayList;

public class ScheduleAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ScheduleDateBean> scheduleDateBeans;


    public ScheduleAdapter(Context context,
                           ArrayList<ScheduleDateBean> scheduleDateBeans) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.scheduleDateBeans = scheduleDateBeans;
    }
    @Override
    public int getCount() {
        return scheduleDateBeans.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it carries nothing
     * between calls.
     */
    ViewHolder viewHolder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ScheduleDateBean scheduleDateBean = scheduleDateBeans.get(position);
        // A new row is inflated and given a holder. A recycled row gets its holder back from the
        // tag, which relies on nothing else setting this view's tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.doctor_shcedule_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvDate.setText(scheduleDateBean.dayOfWeek);//"周一"
        // The same rule is applied to the morning, afternoon and night slots: "0" or "-2" paints
        // the cell white, and any other value, such as "1", uses bg_schedule_can_not_click. Each
        // state must be non-null, because equals is called on it.
        if(scheduleDateBean.morningState.equals("0") || scheduleDateBean.morningState.equals("-2")){
            viewHolder.tvMorning.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else{
            viewHolder.tvMorning.setBackgroundColor(mContext.getResources().getColor(R.color.bg_schedule_can_not_click));
        }
        if(scheduleDateBean.afternoonState.equals("0") || scheduleDateBean.afternoonState.equals("-2")){
            viewHolder.tvAfternoon.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else{
            viewHolder.tvAfternoon.setBackgroundColor(mContext.getResources().getColor(R.color.bg_schedule_can_not_click));
        }
        if(scheduleDateBean.nightState.equals("0") || scheduleDateBean.nightState.equals("-2")){
            viewHolder.tvNight.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else{
            viewHolder.tvNight.setBackgroundColor(mContext.getResources().getColor(R.color.bg_schedule_can_not_click));
        }
        return convertView;
    }

    /**
     * Caches the four TextViews of one row so that binding a recycled row needs no lookups.
     */
    static class ViewHolder{
        TextView tvDate;//周一
        TextView tvMorning;//上午
        TextView tvAfternoon;//下午
        TextView tvNight;//晚上
        public ViewHolder(View convertView){
            tvDate= (TextView) convertView.findViewById(R.id.tvDate);
            tvMorning= (TextView) convertView.findViewById(R.id.tvMorning);
            tvAfternoon= (TextView) convertView.findViewById(R.id.tvAfternoon);
            tvNight= (TextView) convertView.findViewById(R.id.tvNight);
        }
    }
}
