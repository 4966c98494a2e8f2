/*
 * A Serializable pair of strings, name and value.
 */
package com.jalbenia.guanxinbing.patient.consult.bean;

import java.io.Serializable;

public class QuestionKeyBean implements Serializable {

    private static final long serialVersionUID = 1;
    public String name;
    public String value;

}
