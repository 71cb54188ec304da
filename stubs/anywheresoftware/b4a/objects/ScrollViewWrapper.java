// Stand-in for the B4A core library: only what this app calls, written from its callers.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.ScrollView;

import anywheresoftware.b4a.BALayout;

/** A vertical scroll view around one panel, as tall as the views in it. */
public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
    private final PanelWrapper panel = new PanelWrapper();

    protected ScrollView newView(Context context) {
        ScrollView scrollView = new ScrollView(context);
        panel.view = new BALayout(context);
        scrollView.addView(panel.view);
        return scrollView;
    }

    public PanelWrapper getPanel() {
        return panel;
    }
}
