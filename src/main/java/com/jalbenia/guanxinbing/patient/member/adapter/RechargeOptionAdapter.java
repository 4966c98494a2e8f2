/*
 * Lists recharge options as rows showing the amount and its bonus in yuan. The option whose bean
 * is selected gets white text on the selected background. Each row is inflated through the
 * inflater cached in the constructor and reused through a view-holder kept in its tag.
 */
package com.jalbenia.guanxinbing.patient.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.member.bean.RechargeOptionBean;

import java.util.List;

public class RechargeOptionAdapter extends BaseAdapter {
    private Context context;
    /**
     * The inflater is created once from the context, so getView does not look it up for every row.
     */
    private LayoutInflater inflater;
    private List<RechargeOptionBean> rechargeOptionBeanList;

    public RechargeOptionAdapter(Context context, List<RechargeOptionBean> rechargeOptionBeanList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.rechargeOptionBeanList = rechargeOptionBeanList;
    }

    @Override
    public int getCount() {
        return rechargeOptionBeanList.size();
    }

    @Override
    public RechargeOptionBean getItem(int position) {
        return rechargeOptionBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_recharge_option_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RechargeOptionBean optionBean = getItem(position);
        // The values are joined as the bean returns them, so an amount of 100 with a bonus of 10
        // reads 100元 and (赠10元).
        viewHolder.tvRechargeAmount.setText(optionBean.getAmount() + "元");
        viewHolder.tvRechargeBonusAmount.setText("(赠" + optionBean.getBonusAmount() + "元)");
        // Both branches set both text colors and the background because a recycled row may still
        // carry the other state's styling. Selection comes from the bean, so moving the highlight
        // means changing isSelected on the entries and refreshing the adapter.
        if (optionBean.isSelected()) {
            viewHolder.tvRechargeAmount.setTextColor(Color.WHITE);
            viewHolder.tvRechargeBonusAmount.setTextColor(Color.WHITE);
            convertView.setBackgroundResource(R.drawable.member_bg_recharge_option_selected);
        } else {
            viewHolder.tvRechargeAmount.setTextColor(context.getResources().getColor(R.color.dark_gray2));
            viewHolder.tvRechargeBonusAmount.setTextColor(context.getResources().getColor(R.color.dark_gray2));
            convertView.setBackgroundResource(R.drawable.member_bg_recharge_option_normal);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvRechargeAmount;
        TextView tvRechargeBonusAmount;

        public ViewHolder(View convertView) {
            tvRechargeAmount = (TextView) convertView.findViewById(R.id.tv_recharge_amount);
            tvRechargeBonusAmount = (TextView) convertView.findViewById(R.id.tv_recharge_bonus_amount);
        }
    }
}
