/*
 * Common base for server replies: a result code and a message, both strings; subclasses add
 * payload fields.
 */
package com.jalbenia.guanxinbing.patient.bean;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /** 编码 */
    public String code;
    /** 描述 */
    public String message;

}
