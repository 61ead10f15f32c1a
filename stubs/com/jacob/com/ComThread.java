/*
 * Stand-in for JACOB's ComThread, for machines without Windows and Excel: there is no COM
 * thread, so Release has nothing to release.
 */
package com.jacob.com;

public abstract class ComThread {

	public static void Release() {
	}
}
