package com.melnodex.passenger;

/**
 * Constants for app permissions.
 */
public final class Permissions {
  /**
   * Both permission names embed the application id com.melnodex.passenger.
   */
  public static final class PushPermissions {
    public static final String getuiServicePermission = "getui.permission.GetuiService.com.melnodex.passenger";
    public static final String mipushReceivePermission = "com.melnodex.passenger.permission.MIPUSH_RECEIVE";
  }
}
