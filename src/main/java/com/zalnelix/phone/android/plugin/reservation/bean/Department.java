package com.zalnelix.phone.android.plugin.reservation.bean;

/**
 * One entry of the department list, filled by Gson from the list's "content" array; no field of it
 * is read yet.
 */
public class Department {
}
