// Stand-in for the B4A core library: only what this app calls, written from its callers.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
    public static final int Red = Color.RED;
    public static final int Black = Color.BLACK;
    public static final int White = Color.WHITE;
    public static final int Green = Color.GREEN;
    public static final int Magenta = Color.MAGENTA;
}
