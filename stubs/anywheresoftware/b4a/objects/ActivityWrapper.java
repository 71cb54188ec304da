// Stand-in for the B4A core library: only what this app calls, written from its callers.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

/** The activity's own layout, as a panel. */
public class ActivityWrapper extends PanelWrapper {
    public ActivityWrapper(BA ba, String eventName) {
        view = ba.vg;
    }
}
