// Stand-in for the B4A Phone library: only what this app calls, written from its callers.
package anywheresoftware.b4a.phone;

import android.provider.Settings;

import anywheresoftware.b4a.BA;

public class Phone {
    /** The Settings.Secure value of that name, null where the device has none. */
    public static String GetSettings(String settingName) {
        return Settings.Secure.getString(BA.applicationContext.getContentResolver(), settingName);
    }

    /**
     * PhoneId is empty here, unlike B4A's, which has GetDeviceId and similar methods.
     */
    public static class PhoneId {
    }
}
