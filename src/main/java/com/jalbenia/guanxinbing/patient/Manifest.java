/*
 * Holds the custom permission name string used for JPush messages.
 */
package com.jalbenia.guanxinbing.patient;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.jalbenia.guanxinbing.patient.permission.JPUSH_MESSAGE";
  }
}
