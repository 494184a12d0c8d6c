package cn.ixleren.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON辅助类: beans to JSON text and answers to beans, field by field.
 */
public class Zytx_AnyJSONHelper {

	/**
	 * The JSON text of the bean's own fields, under their names.
	 */
	public static String toJSON(Object bean) {
		JSONObject json = new JSONObject();
		try {
			for (Field field : bean.getClass().getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					Object value = field.get(bean);
					json.put(field.getName(), value == null ? JSONObject.NULL : value);
				}
			}
		} catch (IllegalAccessException | JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}

	/**
	 * Builds a bean of that class from a JSON answer: each field takes the member of its name,
	 * ints and strings as they are, other types as nested beans. A null or non-JSON answer
	 * throws JSONException.
	 */
	public static <T> T parseObject(String text, Class<T> type) throws JSONException {
		if (text == null) {
			throw new JSONException("no answer");
		}
		return fill(new JSONObject(text), type);
	}

	private static <T> T fill(JSONObject json, Class<T> type) throws JSONException {
		try {
			T bean = type.getDeclaredConstructor().newInstance();
			for (Field field : type.getDeclaredFields()) {
				String name = field.getName();
				if (Modifier.isStatic(field.getModifiers()) || !json.has(name) || json.isNull(name)) {
					continue;
				}
				Class<?> fieldType = field.getType();
				Object value;
				if (fieldType == int.class || fieldType == Integer.class) {
					value = json.getInt(name);
				} else if (fieldType == String.class) {
					value = json.getString(name);
				} else {
					value = fill(json.getJSONObject(name), fieldType);
				}
				field.setAccessible(true);
				field.set(bean, value);
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new JSONException(e.toString());
		}
	}
}
