/*
 * Serializable region node holding an id, a name and a list of child regions of the same type, so
 * regions nest as a tree.
 */
package com.jalbenia.guanxinbing.patient.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
*
* 一级区域
*
*/
public class AreaBean implements Serializable {
    public String area_id;
    /** 区域名称 */
    public String area_name;
    /** 下级区域 */
    public ArrayList<AreaBean> cityAreaBeans;
}
