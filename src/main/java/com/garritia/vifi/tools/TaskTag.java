/*
 * Defines string tags S0001 through S0006, each equal to its own name, for labelling tasks.
 */
package com.garritia.vifi.tools;

public class TaskTag {

	private static final String TAG = TaskTag.class.getSimpleName();

	public static final String S0001 = "S0001";

	public static final String S0002 = "S0002";

	public static final String S0003 = "S0003";

	public static final String S0004 = "S0004";

	public static final String S0005 = "S0005";

	public static final String S0006 = "S0006";
}
