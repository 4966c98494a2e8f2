/*
 * Pairs a department name with its id; both are strings.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import java.io.Serializable;

public class DepartmentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String department;
	public String dept_id;
}
