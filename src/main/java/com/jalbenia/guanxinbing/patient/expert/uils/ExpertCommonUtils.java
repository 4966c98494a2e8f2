/*
 * Lazily created shared helper that turns a fee-unit code into a Chinese time unit and formats
 * prices for display.
 */
package com.jalbenia.guanxinbing.patient.expert.uils;

import java.text.DecimalFormat;

public class ExpertCommonUtils {
	 private static ExpertCommonUtils agency = null;
	 
	 public static ExpertCommonUtils getAgency() {
	     if (agency == null) {
	    	 agency = new ExpertCommonUtils();
	        }
	     return agency;
	    }
	 
	 /**
	  * Maps "0" to 周, "1" to 月, "2" to 年 and "3" to 天. A null code becomes an empty string, and
	  * any other code is returned unchanged, so "5" stays "5".
	  */
	 public String getPrivateFeeUnitText(String private_fee_unit) {
			if (private_fee_unit != null) {
				if (private_fee_unit.equals("0")) {
					private_fee_unit = "周";
				} else if (private_fee_unit.equals("1")) {
					private_fee_unit = "月";
				} else if (private_fee_unit.equals("2")) {
					private_fee_unit = "年";
				} else if (private_fee_unit.equals("3")) {
					private_fee_unit = "天";
				}
			} else {
				private_fee_unit = "";
			}
			return private_fee_unit;
		}


/**
* 获取标准化的金额，最多保留两位小数
* @param orig  原始金额
* @return         String       
*/
public String formatPrice(double orig) {  
	  // The # pattern drops trailing zeros and keeps at most two decimals, so 12.0 gives "12" and
	  // 3.456 gives "3.46".
	  DecimalFormat df = new DecimalFormat("#.##");
	  return df.format(orig);
  }
	 
	 
}
