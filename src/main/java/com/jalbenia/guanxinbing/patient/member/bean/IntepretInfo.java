package com.jalbenia.guanxinbing.patient.member.bean;

//"interpret_doc_id": "1159",
//"hos_name": "安志医院",
//"interpret_content": "就看看吧，没想好",
//"interpret_time": "1457597717"

public class IntepretInfo {
    /**
     * Not Serializable, unlike most beans here. interpret_time is epoch seconds, e.g. 1457597717;
     * multiply by 1000L before building a java.util.Date.
     */
    public String interpret_doc_id;
    /**
     * doc_name is not in the sample and stays null when it is omitted.
     */
    public String doc_name;
    public String hos_name;
    public String interpret_content;
    public String interpret_time;


//    interpret_info": [
//    {
//        "BPs": "122/79",
//        "Hr": "109",
//        "interpret_doc_id": 827,
//        "interpret_hos_name": "北京同仁医院",
//        "interpret_lifestyle": [
//    {
//        "salt": "1",
//            "sport": "0",
//            "mood": "1",
//            "smoke": "1",
//            "alcohol": "1"
//    }
//        ],
//        "interpret_sleep": "2",
//        "interpret_leghealth": "0",
//        "interpret_bg": "12",
//        "interpret_bs": "5",
//        "interpret_ho": "1",
//        "interpret_stool": "1",
//        "interpret_drug": "1",
//        "interpret_drudes": "1\n1",
//        "interpret_nextot": "3",
//        "interpret_date": "1454899661",
//        "interpret_id": "56b4528d87863757ff8b4567"
//    }
//   ],
}
