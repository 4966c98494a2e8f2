package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

/**
 * Description： for columns of order details in order list
 */

public class PatientInfoBeanForOrderDetail implements Serializable {

    //"user_id": "5563e71743a0c15d0f8b4567",
    //"patient_age": "37",
    //"patient_gender": "1",
    //"patient_relate": "自己",
    //"area_id": "20",
    //"area_name": "北京市"
    public String user_id;
    public String patient_age;
    public String patient_gender;
    public String patient_relate;
    public String area_id;
    public String area_name;
    /**
     * patient_name is not in the sample and stays null when the server omits it.
     */
    public String patient_name;
}
