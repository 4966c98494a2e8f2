package com.jalbenia.guanxinbing.patient.consult.activity;

import com.jalbenia.guanxinbing.patient.activity.BaseActivity;

/**
 * 专家文章页（没有）
 */
public class ExpertArticleActivity extends BaseActivity {

}
