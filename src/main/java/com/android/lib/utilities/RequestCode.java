/*
 * Request codes that tell login (0) and register (1) results apart.
 */
package com.android.lib.utilities;

public class RequestCode {

	public static final int GO_LOGIN = 0;

	public static final int GO_REGISTER = 1;
}
