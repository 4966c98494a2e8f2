/*
 * Maps JSON objects onto entity subclasses by reflection, copying into each public field the value
 * under the key of the same name. Lists are built by creating a fresh instance per array element
 * from a prototype.
 */
package com.zalnelix.phone.android.pubblico.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseEntity {

	public BaseEntity() {

	}

	/**
	 * Every public field, inherited ones included, receives a String, and a missing key gives "".
	 * A field that can't hold a String ends the loop, leaving the later fields unset.
	 */
	public BaseEntity jsonToEntity(JSONObject json) {
		Field[] fieldArray = this.getClass().getFields();
		int len = fieldArray.length;
		for (int i = 0; i < len; i++) {
			Field field = fieldArray[i];
			field.setAccessible(true);
			String fieldName = field.getName();
			try {
				field.set(this, json.optString(fieldName, ""));
			} catch (Exception e) {
				e.printStackTrace();
				return this;
			}
			field.setAccessible(false);
		}

		return this;
	}

	public static <T> ArrayList<T> jsonAryToEntityList(JSONArray jsonAry,
			T t) {
		ArrayList<T> list = new ArrayList<T>();
		// Null or empty input gives an empty list, and so does a malformed element at any index,
		// which discards the items already built.
		if (jsonAry == null || jsonAry.length() == 0) {
			return list;
		}
		int aryLen = jsonAry.length();
		for (int i = 0; i < aryLen; i++) {

			try {
				// t must be a BaseEntity, or the cast throws. When newLike falls back to t, every
				// element is that same object, overwritten in turn.
				T item = (T) ((BaseEntity) newLike(t)).jsonToEntity(jsonAry.getJSONObject(i));
				list.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
				return new ArrayList<T>();
			}
		}
		return list;
	}

	/**
	 * Calls the no-argument constructor, even a private one, and returns t itself on any failure.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T newLike(T t) {
		try {
			Constructor<?> c = t.getClass().getDeclaredConstructor();
			c.setAccessible(true);
			return (T) c.newInstance();
		} catch (Exception e) {
			return t;
		}
	}
}
