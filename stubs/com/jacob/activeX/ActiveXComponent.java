/*
 * Stand-in for JACOB's ActiveXComponent, for machines without Windows and Excel: it starts no
 * program; its properties are printed by the stand-in Dispatch.
 */
package com.jacob.activeX;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public class ActiveXComponent extends Dispatch {

	public ActiveXComponent(String programId) {
		super("");
	}

	public Variant getProperty(String name) {
		return Dispatch.get(this, name);
	}

	public void setProperty(String name, Variant value) {
		Dispatch.put(this, name, value);
	}
}
