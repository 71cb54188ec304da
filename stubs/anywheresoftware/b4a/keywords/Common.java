// Stand-in for the B4A core library: only what this app calls, written from its callers.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;

import java.text.NumberFormat;

public class Common {
    public static void Log(String message) {
        android.util.Log.i("B4A", message);
    }

    /** That percent of the activity's width. */
    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getWidth() * percent / 100);
    }

    /** That percent of the activity's height. */
    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getHeight() * percent / 100);
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * BALayout.getDeviceScale());
    }

    /** Shows a message box with the title, the message and an OK button. */
    public static void Msgbox(String message, String title, BA ba) {
        // Returns as soon as the box is showing, unlike B4A's Msgbox, which waits until the user
        // closes it.
        Msgbox.dialog = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    /** Finishes the activity and ends the process. */
    public static void ExitApplication() {
        Activity activity = BA.lastActivity == null ? null : BA.lastActivity.get();
        if (activity != null)
            activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static double Logarithm(double number, double base) {
        return Math.log(number) / Math.log(base);
    }

    public static double Power(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    public static double Abs(double number) {
        return Math.abs(number);
    }

    public static long Round(double number) {
        return Math.round(number);
    }

    /** With grouping: 76.5 with 3 and 3 gives "076.5". */
    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        NumberFormat format = NumberFormat.getInstance(BA.cul);
        format.setMinimumIntegerDigits(minimumIntegers);
        format.setMaximumFractionDigits(maximumFractions);
        format.setGroupingUsed(true);
        return format.format(number);
    }
}
