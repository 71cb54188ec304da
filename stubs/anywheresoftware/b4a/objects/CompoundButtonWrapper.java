// Stand-in for the B4A core library: only what this app calls, written from its callers.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import anywheresoftware.b4a.BA;

/** Sends a checked change to the sub "<eventname>_checkedchange" with the new state. */
public abstract class CompoundButtonWrapper<T extends CompoundButton> extends TextViewWrapper<T> {
    protected void wireEvents(final BA ba, final String event) {
        if (ba.subExists(event + "_checkedchange")) {
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    ba.raiseEvent(button, event + "_checkedchange", checked);
                }
            });
        }
    }

    public boolean getChecked() {
        return view.isChecked();
    }

    public void setChecked(boolean checked) {
        view.setChecked(checked);
    }

    public static class CheckBoxWrapper extends CompoundButtonWrapper<CheckBox> {
        protected CheckBox newView(Context context) {
            return new CheckBox(context);
        }
    }
}
