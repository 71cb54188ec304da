// Stand-in for the B4A core library: only what this app calls, written from its callers.
package anywheresoftware.b4a.keywords;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.util.TypedValue;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads a layout from the app's assets, "name.layout" with the name lowercased. Its format is this
 * stand-in's own: a line a view, "name|left|top|width|height|text", in dip, then "|checked" for a
 * check box that starts checked. An EditText shows the text as its hint. Lines starting with # are
 * comments.
 */
public class LayoutBuilder {
    private static double scaleRate;
    private static int width, height;

    public static void loadLayout(String name, BA ba, PanelWrapper panel) throws Exception {
        HashMap<String, ViewWrapper<?>> views = new HashMap<String, ViewWrapper<?>>();
        ArrayList<CompoundButton> checked = new ArrayList<CompoundButton>();
        float scale = BALayout.getDeviceScale();
        String lowerName = name.toLowerCase(BA.cul);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                ba.context.getAssets().open(lowerName + ".layout"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#"))
                    continue;
                String[] f = line.split("\\|", -1);
                String viewName = f[0].toLowerCase(BA.cul);
                // The activity's field of that name holds the wrapper, which takes the new view.
                ViewWrapper<?> wrapper = (ViewWrapper<?>) ba.activity.getClass().getField("_" + viewName).get(ba.activity);
                wrapper.Initialize(ba, f[0]);
                View view = wrapper.getObject();
                if (view instanceof EditText) {
                    ((EditText) view).setHint(f[5]);
                    // No padding above and below, so that the text shows in a row as low as a label.
                    view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), 0);
                } else if (view instanceof TextView)
                    ((TextView) view).setText(f[5]);
                if (f.length > 6 && f[6].equals("checked"))
                    checked.add((CompoundButton) view);
                panel.AddView(view, (int) (Integer.parseInt(f[1]) * scale), (int) (Integer.parseInt(f[2]) * scale),
                        (int) (Integer.parseInt(f[3]) * scale), (int) (Integer.parseInt(f[4]) * scale));
                views.put(viewName, wrapper);
            }
        }
        // Boxes are checked once every view exists, as their events reach the partner boxes.
        for (CompoundButton box : checked)
            box.setChecked(true);
        width = ba.vg.getWidth();
        height = ba.vg.getHeight();
        Class<?> script;
        try {
            script = Class.forName(ba.packageName + ".designerscripts.LS_" + lowerName);
        } catch (ClassNotFoundException e) {
            return;
        }
        script.getMethod("LS_general", HashMap.class, int.class, int.class, float.class)
                .invoke(null, views, width, height, scale);
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales each view's place, size and text size by the designer's auto-scale factor. */
    public static void scaleAll(HashMap<String, ViewWrapper<?>> views) {
        float scale = BALayout.getDeviceScale();
        double factor = 1 + scaleRate * ((width + height) / scale / (320 + 430) - 1);
        for (ViewWrapper<?> wrapper : views.values()) {
            View view = wrapper.getObject();
            BALayout.LayoutParams lp = (BALayout.LayoutParams) view.getLayoutParams();
            lp.left = (int) (lp.left * factor);
            lp.top = (int) (lp.top * factor);
            lp.width = (int) (lp.width * factor);
            lp.height = (int) (lp.height * factor);
            view.setLayoutParams(lp);
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (text.getTextSize() * factor));
            }
        }
    }
}
