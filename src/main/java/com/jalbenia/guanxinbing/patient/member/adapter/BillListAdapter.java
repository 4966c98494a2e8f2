/*
 * Feeds a ListView with one flat list of BillBean entries that mixes month header rows and single
 * bill rows, and picks the row kind from whether the entry's month date is empty. getView inflates
 * or reuses the layout for that kind through a view-holder kept in the view's tag, then fills it
 * using the private formatters for month labels, monthly totals, prices and bill names. The list
 * given to the constructor is held by reference, so its order decides which rows are headers and
 * where the separator lines appear.
 */
package com.jalbenia.guanxinbing.patient.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.DateUtils;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.member.bean.BillBean;
import com.jalbenia.guanxinbing.patient.util.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

public class BillListAdapter extends BaseAdapter {
    /**
     * View-type ids returned by getItemViewType; ListView uses them as indexes into its recycle
     * pools, so they must stay within 0 to getViewTypeCount() - 1.
     */
    private final static int TYPE_MONTH_TITLE = 0;
    private final static int TYPE_BILL_ITEM = 1;


    private List<BillBean> billBeanList;
    private Context context;

    public BillListAdapter(Context context, List<BillBean> billBeanList) {
        this.context = context;
        this.billBeanList = billBeanList;
    }


    @Override
    public int getCount() {
        return billBeanList.size();
    }

    @Override
    public BillBean getItem(int position) {
        return billBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthTitleViewHolder monthTitleViewHolder = null;
        ViewHolder viewHolder = null;
        // The type is resolved before convertView is touched because ListView only hands back a
        // recycled view of the same view type, which is what makes the tag casts below valid.
        int type = getItemViewType(position);

        if (convertView == null) {
            switch (type) {
                case TYPE_MONTH_TITLE:
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_my_bill_list_item_month_title, null);
                    monthTitleViewHolder = new MonthTitleViewHolder(convertView);
                    convertView.setTag(monthTitleViewHolder);
                    break;
                case TYPE_BILL_ITEM:
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_my_bill_list_item, null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_MONTH_TITLE:
                    monthTitleViewHolder = (MonthTitleViewHolder) convertView.getTag();
                    break;
                case TYPE_BILL_ITEM:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        // Past this point only the holder matching type is non-null, so each branch below
        // dereferences just its own holder.
        BillBean billBean = getItem(position);
        switch (type) {
            case TYPE_MONTH_TITLE:
                // The top margin line is hidden only for a header in the very first row. Both
                // branches set visibility because a recycled view may carry the other state.
                if (position == 0) {
                    monthTitleViewHolder.ivTopMarginLine.setVisibility(View.GONE);
                } else {
                    monthTitleViewHolder.ivTopMarginLine.setVisibility(View.VISIBLE);
                }
                // Totals go through manipulateMonthAmount, so a month with 35000.0 in shows
                // 充值3.50万, and one with 120.0 out shows 支出120.
                monthTitleViewHolder.tvMonth.setText(manipulateMonthDate(billBean.getMonthDate()));
                monthTitleViewHolder.tvRechargeTotalAmount.setText("充值" + manipulateMonthAmount(billBean.getMonthTotalIn()));
                monthTitleViewHolder.tvPayTotalAmount.setText("支出" + manipulateMonthAmount(billBean.getMonthTotalOut()));
                break;
            case TYPE_BILL_ITEM:
                // The separator above a bill is hidden for the month's top bill. The bottom line
                // shows only on the last row of the whole list.
                if (billBean.isMonthlyTopBill()) {
                    viewHolder.ivBillLine.setVisibility(View.GONE);
                } else {
                    viewHolder.ivBillLine.setVisibility(View.VISIBLE);
                }
                if (position == billBeanList.size() - 1) {
                    viewHolder.ivBottomLine.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivBottomLine.setVisibility(View.GONE);
                }
                viewHolder.tvBillName.setText(manipulateBillName(billBean));
                // payDate is parsed as a long and passed to the same formatter that
                // manipulateMonthDate feeds with seconds. A non-numeric value throws
                // NumberFormatException.
                viewHolder.tvBillDate.setText(DateUtils.formatPhpTime("MM-dd", Long.parseLong(billBean.getPayDate())));
                // Merchant type "40" rows show a plus sign and a fixed success label in gray
                // without reading the order state. All other rows show a minus sign and a label
                // that depends on the state.
                if ("40".equals(billBean.getMerchantType())) {
                    viewHolder.tvBillAmount.setText("+" + formatPrice(billBean.getPayAmount()));
                    viewHolder.tvBillState.setText("交易成功");
                    viewHolder.tvBillState.setTextColor(context.getResources().getColor(R.color.dark_gray2));
                } else {
                    viewHolder.tvBillAmount.setText("-" + formatPrice(billBean.getPayAmount()));
                    if (("10".equals(billBean.getMerchantType()) && "90".equals(billBean.getOrderState()))
                            || ("20".equals(billBean.getMerchantType()) && "80".equals(billBean.getOrderState()))
                            || ("30".equals(billBean.getMerchantType()) && "70".equals(billBean.getOrderState()))
                            || "4".equals(billBean.getOrderState())) {
                        // Only the three merchant-type/order-state pairs, not state "4", overwrite
                        // the bean's state name with the success text. This changes the entry in
                        // the shared list, so the new name also shows on later rebinds.
                        if (("10".equals(billBean.getMerchantType()) && "90".equals(billBean.getOrderState()))
                                || ("20".equals(billBean.getMerchantType()) && "80".equals(billBean.getOrderState()))
                                || ("30".equals(billBean.getMerchantType()) && "70".equals(billBean.getOrderState()))) {
                            billBean.setOrderStateName("交易成功");
                        }
                        viewHolder.tvBillState.setTextColor(context.getResources().getColor(R.color.dark_gray2));
                    } else {
                        viewHolder.tvBillState.setTextColor(context.getResources().getColor(R.color.price_color));
                    }
                    viewHolder.tvBillState.setText(billBean.getOrderStateName());
                }
                break;
        }


        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty month date marks a bill row; any other value makes the entry a month header.
        return "".equals(getItem(position).getMonthDate()) ? TYPE_BILL_ITEM : TYPE_MONTH_TITLE;
    }


    /**
     * Joins two parts with "---". For type "40" these are the merchant name and the pay channel
     * name. For "10" they are the consulting doctor's true_name and the merchant name. Every other
     * type uses the doctor's true_name and the merchant name.
     */
    private String manipulateBillName(BillBean billBean) {
        String billName = "";
        if ("40".equals(billBean.getMerchantType())) {
            billName = billBean.getMerchantName() + "---" + CommonUtils.getPayChannelName(billBean.getPayChannel());
        } else {
            if ("10".equals(billBean.getMerchantType())) {
                billName = billBean.getConsultDoctorInfo().true_name + "---" + billBean.getMerchantName();
            } else {
                billName = billBean.getDoctorInfo().true_name + "---" + billBean.getMerchantName();
            }

        }
        return billName;
    }


    /**
     * 处理月份收支和充值额度
     */
    private String manipulateMonthAmount(double money) {
        String moneyStr = "";
        // There are three bands. Below 10000, whole values print without decimals, so 2500.0 gives
        // "2500" and 2500.5 gives "2500.50". Up to 100000 the value is shown in 万, so 30000 gives
        // "3万" and 35000 gives "3.50万". Anything from 100000 up gives "10万+".
        if (money < 10000) {
            int temp = (int) money;
            // The int cast drops the fraction, so this holds only for whole values.
            if (temp == money) {
                moneyStr = temp + "";
            } else {
                DecimalFormat df = new DecimalFormat("0.00");
                moneyStr = df.format(money);
            }

        } else if (money >= 10000 & money < 100000) {
            int temp = (int) (money / 10000);
            if (temp == money / 10000) {
                moneyStr = temp + "万";
            } else {
                DecimalFormat df = new DecimalFormat("0.00'万'");
                moneyStr = df.format(money / 10000);
            }
        } else {
            moneyStr = "10万+";
        }
        return moneyStr;
    }

    private String formatPrice(String priceStr) {
        String priceStrFormatted = "";
        // Uses the same whole-or-two-decimals rule without the 万 bands, so "12.0" gives "12" and
        // "12.5" gives "12.50". A non-numeric string throws NumberFormatException.
        double price = Double.parseDouble(priceStr);
        int temp = (int) price;
        if (temp == price) {
            priceStrFormatted = temp + "";

        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            priceStrFormatted = df.format(price);
        }
        return priceStrFormatted;
    }

    /**
     * 格式化月份，结果为：本月、11月、2013年11月
     *
     * @param monthDate
     * @return
     */
    private String manipulateMonthDate(String monthDate) {
        String result = monthDate;
        // Strings without "-" are returned as given. Otherwise the value is split as year and
        // month, so it needs at least two parts.
        if (monthDate.contains("-")) {
            // The current month is built as yyyy-MM from the time in seconds, so the 本月 match
            // needs monthDate in that exact zero-padded form.
            String currMonthDate = DateUtils.formatPhpTime("yyyy-MM", System.currentTimeMillis() / 1000);
            String[] currMonthDateArr = currMonthDate.split("-");
            String currYear = currMonthDateArr[0];
            String[] monthDateArr = monthDate.split("-");
            String year = monthDateArr[0];
            String month = monthDateArr[1];
            int iMonth = Integer.parseInt(month);
            if (currMonthDate.equals(monthDate)) {
                result = "本月";
            } else if (currYear.equals(year)) {
                // In the current year the month goes through Integer.parseInt, so "03" becomes
                // "3月". Another year keeps the month text as given, as in year + "年03月".
                result = iMonth + "月";
            } else {
                result = year + "年" + month + "月";
            }
        }
        return result;
    }


    /**
     * The bill row's views are found once per inflation and reused through the tag.
     */
    static class ViewHolder {
        ImageView ivBillLine;
        ImageView ivBottomLine;
        TextView tvBillName;
        TextView tvBillDate;
        TextView tvBillAmount;
        TextView tvBillState;

        public ViewHolder(View convertView) {
            ivBillLine = (ImageView) convertView.findViewById(R.id.iv_bill_line);
            ivBottomLine = (ImageView) convertView.findViewById(R.id.iv_bottom_line);
            tvBillName = (TextView) convertView.findViewById(R.id.tv_bill_name);
            tvBillDate = (TextView) convertView.findViewById(R.id.tv_bill_date);
            tvBillAmount = (TextView) convertView.findViewById(R.id.tv_bill_amount);
            tvBillState = (TextView) convertView.findViewById(R.id.tv_bill_state);
        }
    }

    static class MonthTitleViewHolder {
        ImageView ivTopLine;
        ImageView ivTopMarginLine;
        TextView tvMonth;
        TextView tvRechargeTotalAmount;
        TextView tvPayTotalAmount;

        public MonthTitleViewHolder(View convertView) {
            ivTopLine = (ImageView) convertView.findViewById(R.id.iv_top_line);
            ivTopMarginLine = (ImageView) convertView.findViewById(R.id.iv_top_margin_line);
            tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
            tvRechargeTotalAmount = (TextView) convertView.findViewById(R.id.tv_recharge_total_amount);
            tvPayTotalAmount = (TextView) convertView.findViewById(R.id.tv_pay_total_amount);
        }
    }
}
