// Stand-in for the B4A core library: only what this app calls, written from its callers.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;

/** Holds a view and sends its click to the sub "<eventname>_click". */
public abstract class ViewWrapper<T extends View> {
    public static int lastId;
    protected T view;

    protected abstract T newView(Context context);

    /** Creates the view and wires its events to the activity's subs. */
    public void Initialize(final BA ba, String eventName) {
        view = newView(ba.context);
        view.setId(++lastId);
        final String event = eventName.toLowerCase(BA.cul);
        if (ba.subExists(event + "_click")) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ba.raiseEvent(v, event + "_click");
                }
            });
        }
        wireEvents(ba, event);
    }

    protected void wireEvents(BA ba, String event) {
    }

    public T getObject() {
        return view;
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        view.setEnabled(enabled);
    }

    /** Sets the background colour. */
    public void setColor(int color) {
        view.setBackgroundColor(color);
    }

    public void RemoveView() {
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
    }
}
