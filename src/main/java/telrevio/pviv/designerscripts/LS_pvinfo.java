/*
 * Sets a scale rate of 0.3, then scales all views in the given map for this layout.
 */
package telrevio.pviv.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.HashMap;

public class LS_pvinfo {
    public static void LS_general(HashMap<String, ViewWrapper<?>> views, int width, int height, float scale) {
        LayoutBuilder.setScaleRate(0.3d);
        // Swapping these two calls would scale with whatever rate was set before.
        LayoutBuilder.scaleAll(views);
    }
}
