// Stand-in for the B4A core library: only what this app calls, written from its callers.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.TextView;

public class LabelWrapper extends TextViewWrapper<TextView> {
    protected TextView newView(Context context) {
        return new TextView(context);
    }
}
