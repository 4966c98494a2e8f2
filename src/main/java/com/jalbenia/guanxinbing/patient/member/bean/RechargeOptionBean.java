/*
 * Holds one recharge option filled by Gson. Its getters pass every text value through
 * StringUtil.escapeNull, and an isSelected flag is kept outside the payload.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import com.jalbenia.guanxinbing.common.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description：返回充值选项
 */

public class RechargeOptionBean implements Serializable {

    /**
     * id : 1
     * title : 30元
     * amount : 30
     * bonus_amount : 50
     */

    private String id;
    private String title;
    private String amount;
    @SerializedName("bonus_amount")
    private String bonusAmount;

    /**
     * Selection state only: it starts false and changes through setIsSelected.
     */
    private boolean isSelected;

    public String getId() {
        return StringUtil.escapeNull(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return StringUtil.escapeNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * amount and bonus_amount stay text, such as "30" and "50" in the first sample option, so
     * parse them before adding.
     */
    public String getAmount() {
        return StringUtil.escapeNull(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBonusAmount() {
        return StringUtil.escapeNull(bonusAmount);
    }

    public void setBonusAmount(String bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
