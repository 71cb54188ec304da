// Stand-in for the B4A core library: only what this app calls, written from its callers.
package anywheresoftware.b4a;

import android.app.AlertDialog;

/** The message box that Common.Msgbox shows last. */
public class Msgbox {
    public static boolean isDismissing;
    public static AlertDialog dialog;

    /** Closes the open message box, if any. */
    public static void dismiss(boolean onlyMsgbox) {
        if (dialog != null && dialog.isShowing()) {
            isDismissing = true;
            dialog.dismiss();
        }
        dialog = null;
    }
}
