/*
 * Binds each CouponBean to a reused coupon row, filling in the title, the expiry and a description
 * split into lines. The type given to the constructor picks how the background is chosen: 1 by
 * whether the coupon is still usable, 0 by the bean's selection flag.
 */
package com.jalbenia.guanxinbing.patient.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.member.bean.CouponBean;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {
    private List<CouponBean> couponBeans;
    private Context context;
    /**
     * The display mode is fixed at construction. Any value other than 0 or 1 sets no background,
     * so a recycled row keeps the background it last had.
     */
    private int type;

    public CouponListAdapter(Context context, List<CouponBean> couponBeans, int type) {
        this.context = context;
        this.couponBeans = couponBeans;
        this.type = type;
    }

    @Override
    public int getCount() {
        return couponBeans.size();
    }

    @Override
    public CouponBean getItem(int position) {
        return couponBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_my_wallet_coupon_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CouponBean couponBean = getItem(position);
        viewHolder.tvCouponTitle.setText(couponBean.getTitle());
        viewHolder.tvCouponEffectiveData.setText("有效期至：" + couponBean.getDateEnd());
        // A newline is added after each full-width semicolon, so every clause of the description
        // starts on its own line.
        viewHolder.tvCouponDescription.setText(couponBean.getCouponDescription().replaceAll("；", "；\n"));
        if (type == 1) {
            // Only a coupon whose timeout flag and use flag are both "0" gets the usable
            // background. Any other combination gets the unusable one.
            if ("0".equals(couponBean.getTimeoutFlag()) && "0".equals(couponBean.getUseFlag())) {
                //表示可用优惠券
                convertView.setBackgroundResource(R.drawable.member_bg_coupon_effective);
            } else {
                //表示不可用优惠券
                convertView.setBackgroundResource(R.drawable.member_bg_coupon_expired);
            }
        } else if (type == 0) {
            // Selection is read from the bean on every bind, so changing it in the list and
            // refreshing the adapter redraws the background.
            if (couponBean.isSelected()) {
                convertView.setBackgroundResource(R.drawable.member_bg_coupon_selected);
            } else {
                convertView.setBackgroundResource(R.drawable.member_bg_coupon_not_selected);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tvCouponTitle;
        TextView tvCouponEffectiveData;
        TextView tvCouponDescription;

        public ViewHolder(View convertView) {
            tvCouponTitle = (TextView) convertView.findViewById(R.id.tv_coupon_title);
            tvCouponEffectiveData = (TextView) convertView.findViewById(R.id.tv_coupon_effective_date);
            tvCouponDescription = (TextView) convertView.findViewById(R.id.tv_coupon_description);
        }
    }
}
