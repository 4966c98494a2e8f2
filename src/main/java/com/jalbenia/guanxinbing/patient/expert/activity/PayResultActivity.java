/*
 * Shows the outcome of a payment or booking and offers the next step. init reads type, orderId and
 * payResult from the intent. payResult picks the title, the result text and whether the retry or
 * view-order button shows. type picks the tip text and, for type 4, swaps the order button for a
 * bill button. The back key is always consumed, so the screen is left only through its buttons.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.activity.StartActivity;
import com.jalbenia.guanxinbing.patient.member.activity.HuizhenDetailAcitivty;
import com.jalbenia.guanxinbing.patient.member.activity.MyBillActivity;
import com.jalbenia.guanxinbing.patient.member.activity.SirenExpertDetailActivity;
import com.jalbenia.guanxinbing.patient.member.activity.ZhuanzhenDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tvPayResult)
    private TextView tvPayResult;

    @ViewInject(R.id.btnPayAgain)
    private Button btnPayAgain;

    @ViewInject(R.id.btnViewOrder)
    private Button btnViewOrder;

    @ViewInject(R.id.btnReturnExpert)
    private Button btnReturnExpert;

    @ViewInject(R.id.btnViewBill)
    private Button btnViewBill;

    @ViewInject(R.id.tvPayTips)
    private TextView tvPayTips;

    private int type;
    private String orderId;
    private String orderSn;
    private int payResult = 0;//0=支付成功 1=预约成功 -1=支付失败


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_layout);
        ViewUtils.inject(this);
        init();
    }


    private void init() {
        Intent gIntent = getIntent();
        type = gIntent.getIntExtra("type", 0);
        orderId = gIntent.getStringExtra("orderId");
        orderSn = gIntent.getStringExtra("orderSn");
        payResult = gIntent.getIntExtra("payResult", 0);
        // A payResult other than 0, 1 or -1 matches no branch, so the title, texts and button
        // visibility stay as the layout defines them.
        if (payResult == 0 || payResult == 1) {
            btnPayAgain.setVisibility(View.GONE);
            btnViewOrder.setVisibility(View.VISIBLE);

            if (payResult == 0) {
                setTitle(R.string.pay_success);
                tvPayResult.setText(R.string.pay_success2);
            } else if (payResult == 1) {
                setTitle(R.string.book_success);
                tvPayResult.setText(R.string.book_success2);
            }

            // Only type 4 shows the bill button. It also hides the order button, whose detail
            // screens are chosen only for types 0, 1 and 2.
            if (type == 2) {
                tvPayTips.setText(R.string.pay_success_message);
            } else if (type == 1) {
                tvPayTips.setText(R.string.pay_success_message3);
            }else if(type == 4){
                tvPayTips.setText(R.string.pay_success_message4);
                btnViewBill.setVisibility(View.VISIBLE);
                btnViewOrder.setVisibility(View.GONE);
            }else {
                tvPayTips.setText(R.string.pay_success_message2);
            }
        } else if (payResult == -1) {
            setTitle(R.string.pay_failed);
            tvPayResult.setText(R.string.pay_failed2);
            if(type==4) {
                tvPayTips.setText(R.string.pay_failed_tips4);
            }else{
                tvPayTips.setText(R.string.pay_failed_tips);
            }
            // On failure the retry button replaces the order button whatever the type, so a failed
            // type 4 shows neither the order nor the bill button.
            btnPayAgain.setVisibility(View.VISIBLE);
            btnViewOrder.setVisibility(View.GONE);
        }
        btnPayAgain.setOnClickListener(this);
        btnViewOrder.setOnClickListener(this);
        btnViewBill.setOnClickListener(this);
        btnReturnExpert.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReturnExpert:
                // If StartActivity is already in the task, the flag clears every activity above
                // it, this one included. Unlike the offline screen, this branch does not call
                // finish itself.
                Intent expertIntent = new Intent(this, StartActivity.class);
                expertIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(expertIntent);
                break;
            case R.id.btnPayAgain:
                // Retrying just closes this screen and returns to whichever activity started it.
                finish();
                break;
            case R.id.btnViewBill:
                Intent billIntent = new Intent(this,MyBillActivity.class);
                // Passes result true, the same flag the order detail path sends.
                billIntent.putExtra("result",true);
                startActivity(billIntent);
                break;
            case R.id.btnViewOrder:
                Intent intent = new Intent();
                if (type == 0) {//私人医生
                    intent.setClass(this, SirenExpertDetailActivity.class);
                } else if (type == 2) {//会诊
                    intent.setClass(this, HuizhenDetailAcitivty.class);
                } else if (type == 1) {//转诊
                    intent.setClass(this, ZhuanzhenDetailActivity.class);
                }
                intent.putExtra("result",true);
                // Detail screens receive the order under order_id. A type outside 0 to 2 leaves
                // the intent without a target class.
                intent.putExtra("order_id", orderId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed here, while PayOfflineActivity blocks it only after a
        // successful commit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
