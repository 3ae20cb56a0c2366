// Stand-in for the WiEngine class of this name (the native engine can't be had):
// "name(float, int, Object)" resolved by reflection on the target and invoked with the given args.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	Object target;
	String selector;
	Object[] args;

	public TargetSelector(Object target, String selector, Object[] args) {
		this.target = target;
		this.selector = selector;
		this.args = args;
	}

	/** Calls the selector on its target (what the engine does on a click, a CallFunc or a timer). */
	public void invoke() {
		String name = selector.substring(0, selector.indexOf('(')).trim();
		String list = selector.substring(selector.indexOf('(') + 1, selector.lastIndexOf(')')).trim();
		String[] names = list.length() == 0 ? new String[0] : list.split(",");
		Class<?>[] types = new Class<?>[names.length];
		Object[] values = new Object[names.length];
		for (int i = 0; i < names.length; i++) {
			String type = names[i].trim();
			Object v = args != null && i < args.length ? args[i] : null;
			if (type.equals("float")) {
				types[i] = float.class;
				values[i] = v == null ? 0f : ((Number) v).floatValue();
			} else if (type.equals("int")) {
				types[i] = int.class;
				values[i] = v == null ? 0 : ((Number) v).intValue();
			} else {
				types[i] = Object.class;
				values[i] = v;
			}
		}
		try {
			Method m = target.getClass().getMethod(name, types);
			m.invoke(target, values);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("no selector " + selector + " on " + target.getClass().getName(), e);
		}
	}
}
