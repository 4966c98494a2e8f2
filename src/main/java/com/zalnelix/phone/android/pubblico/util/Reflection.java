package com.zalnelix.phone.android.pubblico.util;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Builds an object of a named class and fills it through its setters, as JsonReflection asks.
 */
public class Reflection {

	/**
	 * For each i, calls "set" + keys[i] with values[i] converted to types[i], the text of the
	 * field's Class (for example "int" or "class java.lang.String"). A value that does not convert,
	 * or a field without a matching setter, is skipped. Returns null when the class cannot be
	 * made.
	 */
	public static Object get(String className, List<String> keys, List<String> values,
			List<String> types) {
		Object obj;
		Class<?> cls;
		try {
			cls = Class.forName(className);
			obj = cls.newInstance();
		} catch (Exception e) {
			Logger.e("Reflection: " + e.getMessage());
			return null;
		}
		for (int i = 0; i < keys.size() && i < values.size() && i < types.size(); i++) {
			try {
				Class<?> type = typeOf(types.get(i));
				if (type == null) {
					continue;
				}
				Method setter = cls.getMethod("set" + keys.get(i), type);
				setter.invoke(obj, convert(values.get(i), type));
			} catch (Exception e) {
				// no setter for this field, or a value of the wrong kind
			}
		}
		return obj;
	}

	private static Class<?> typeOf(String type) throws ClassNotFoundException {
		if ("int".equals(type)) return int.class;
		if ("long".equals(type)) return long.class;
		if ("boolean".equals(type)) return boolean.class;
		if ("float".equals(type)) return float.class;
		if ("double".equals(type)) return double.class;
		if (type.startsWith("class ")) return Class.forName(type.substring("class ".length()));
		return null;
	}

	private static Object convert(String value, Class<?> type) {
		if (type == int.class || type == Integer.class) return Integer.parseInt(value);
		if (type == long.class || type == Long.class) return Long.parseLong(value);
		if (type == boolean.class || type == Boolean.class) return "1".equals(value) || Boolean.parseBoolean(value);
		if (type == float.class || type == Float.class) return Float.parseFloat(value);
		if (type == double.class || type == Double.class) return Double.parseDouble(value);
		return value;
	}
}
