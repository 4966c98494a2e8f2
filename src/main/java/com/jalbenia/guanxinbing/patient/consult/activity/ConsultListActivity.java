/*
 * Declares an activity with no members beyond what BaseActivity provides.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import com.jalbenia.guanxinbing.patient.activity.BaseActivity;

public class ConsultListActivity extends BaseActivity{
}
