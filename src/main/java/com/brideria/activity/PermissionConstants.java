/*
 * Holds the permission name used for push messages, built by joining two literals.
 */
package com.brideria.activity;

public final class PermissionConstants {

	public static final class PushPermission {

		public static final String JPUSH_MESSAGE_PERMISSION = "com.brideria.activity"
				+ ".permission.JPUSH_MESSAGE";

	}

}
