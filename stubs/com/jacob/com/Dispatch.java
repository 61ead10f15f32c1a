/*
 * Stand-in for JACOB's Dispatch, for machines without Windows and Excel: it starts no Excel.
 * Each get, put and call prints one line with the object's path, the member and its arguments,
 * and answers a Variant whose Dispatch carries the longer path.
 */
package com.jacob.com;

import java.io.File;
import java.util.Arrays;

public class Dispatch {

	private final String path;

	protected Dispatch(String path) {
		this.path = path;
	}

	public static Variant get(Dispatch dispatch, String name) {
		return answer(dispatch.member(name));
	}

	public static void put(Dispatch dispatch, String name, Object value) {
		print(dispatch.member(name) + " = " + value);
	}

	public static Variant call(Dispatch dispatch, String name) {
		return answer(dispatch.member(name) + "()");
	}

	/**
	 * An array stands for the list of arguments. Open fails, as Excel would, on a file that is
	 * not there.
	 */
	public static Variant call(Dispatch dispatch, String name, Object argument) {
		final Object[] arguments = argument instanceof Object[] ? (Object[]) argument : new Object[] { argument };
		final String text = Arrays.toString(arguments);
		final String call = dispatch.member(name) + "(" + text.substring(1, text.length() - 1) + ")";
		if ("Open".equals(name) && !new File(String.valueOf(arguments[0])).isFile()) {
			throw new IllegalStateException("Excel: " + call + " failed: the file is not there");
		}
		return answer(call);
	}

	private String member(String name) {
		return path.isEmpty() ? name : path + "." + name;
	}

	private static Variant answer(String path) {
		print(path);
		return new Variant(new Dispatch(path));
	}

	private static void print(String line) {
		System.out.println("Excel: " + line);
	}
}
