package vn.me.magestrike.util;

import android.content.Context;

/**
 * The device id sent to the server at login: the ANDROID_ID, or "" when there is none.
 */
public final class DeviceInfo {
    public static String getDeviceId(Context context) {
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
