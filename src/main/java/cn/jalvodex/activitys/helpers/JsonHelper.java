/*
 * Fills a new instance of a bean class from a JSONObject by reflection, matching each declared
 * field name to a JSON key and calling the matching public setter.
 */
package cn.jalvodex.activitys.helpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class JsonHelper{
	/**
	 * 用json对象填充实体类
	 * 
	 * @param <T>
	 * 
	 * @param class1
	 *            实体类类型
	 * @param jsonObject
	 *            json对象
	 * @return 返回实体类
	 */
	public static synchronized <T> T getBeans(Class<T> class1,
			JSONObject jsonObject) throws Exception {
		// Requires an accessible no-argument constructor. getDeclaredFields sees only this class's
		// own fields, not inherited ones.
		T t = class1.newInstance();
		Field field[] = class1.getDeclaredFields();
		int i = 0;
		int len = field.length;

		while (i < len) {
			// 获得属性
			String name = field[i].getName();
			// 获得属性类型
			String type = field[i].getGenericType().toString();
			String methodName = setFrist(name);

			if (type.equals("class java.lang.String")) {
				if (!jsonObject.isNull(name)) {
					String valuse = jsonObject.getString(name);
					// For a field named userName, setFrist gives UserName, so a public
					// setUserName(String) must exist or getMethod throws.
					Method m = class1.getMethod("set" + methodName,
							new Class[] { String.class });
					m.invoke(t, new Object[] { valuse });
				}
			} else if (type.equals("int")) {
				int valuse = jsonObject.getInt(name);
				Method m = class1.getMethod("set" + methodName,
						new Class[] { int.class });
				m.invoke(t, new Object[] { valuse });
			}
			i++;
		}
		return t;
	}

	/**
	 * 首字母大写处理
	 * 
	 * @param src
	 * @return
	 */
	private static String setFrist(String src) {

		String first;
		if (src != null && !src.equals("")) {
			first = src.substring(0, 1).toUpperCase();
			String other = src.substring(1);
			StringBuffer sbBuffer = new StringBuffer();
			sbBuffer.append(first);
			sbBuffer.append(other);
			return sbBuffer.toString();
		} else {
			return null;
		}
	}

}
