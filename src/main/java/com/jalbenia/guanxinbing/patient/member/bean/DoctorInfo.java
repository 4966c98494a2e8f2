package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

//"order_id": "200",
//"order_sn": "201509080000",
//"payment_type": "3",
//"pay_sn": "1441675793084052",
//"pay_time": "1441675793",
//"order_price": "100.00",
//
//"order_type": "3",
//"order_state": "30",
//"order_state_name": "支付成功",
//"field_doc_info": {
//    "hos_name": "上海第十人民医院",
//    "hos_area_name": "上海市",
//    "department": "信息科"
//},

//"add_time": "1441675345",
//"field_doc_id": "776",
//"service_date": "2015-09-13",
//"service_day_stage": "3",
//"refund_state": "0",
//
//"consult_conclusion": "疑似肝尖腺样囊性癌",
//"consult_conclusion_pic": [
//      {
//          "pic_name": "报告1",
//          "pic_path": "http://203.0.113.1:8000/mba-gxb/upload/tkz.jpg"
//      },
//      {
//          "pic_name": "报告2",
//          "pic_path": "http://203.0.113.1:8000/mba-gxb/upload/camp/152/2015/10/26/152_2229578678306299.jpg"
//      }
//],
//"field_conclusion": "患者已详细体检，高血压。",
//"field_conclusion_pic": [
//      {
//          "pic_name": "报告1",
//          "pic_path": "http://203.0.113.1:8000/mba-gxb/upload/tkz.jpg"
//      },
//      {
//          "pic_name": "报告2",
//          "pic_path": "http://203.0.113.1:8000/mba-gxb/upload/camp/152/2015/10/26/152_2229578678306299.jpg"
//      }
//],
//"doc_remark": "医生补充外送材料",
//"case_content": "老年男性，黄疸3个月，发现右上腹肿物3周入院。患者3个月前无明显诱因出现尿黄、巩膜黄染，故后出现皮肤黄染，无腹痛、发热等不适，3周前发现右上腹可触及一，质硬，无压痛，其阻梗渐变黄，无腹胀、恶心、呕吐，无腹泻、便秘，无头晕、心慌，无胸痛等不适。",
//"case_pic": [
//      {
//          "pic_name": "病例1",
//          "pic_path": "http://203.0.113.1:8000/mba-gxb/upload/tkz.jpg"
//      },
//      {
//          "pic_name": "病例2",
//          "pic_path": "http://203.0.113.1:8000/mba-gxb/upload/camp/152/2015/10/26/152_2229578678306299.jpg"
//      }
//],
//"user_id": "559b506209f9a447a5bd863b",
//"patient_id": "21",
//"consult_time": "1441675345",
//"consult_doc_info": {
//    "hos_name": "上海第十人民医院",
//    "hos_area_name": "上海市",
//    "department": "信息科"
//},-->>


public class DoctorInfo implements Serializable {
    //{"hos_name":"复兴医院","hos_area_name":"上海市","department":"内一科"}]
    public String doc_name;
    /**
     * doc_name, above, is missing from the samples and stays null when it is omitted. Field names
     * double as JSON keys, so renaming one leaves it unfilled.
     */
    public String hos_name;
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
     * removing a field makes earlier serialized copies fail to load.
     */
    public String hos_area_name;
    public String department;
}
