// Stand-in for the B4A core library: only what this app calls, written from its callers.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.EditText;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    protected EditText newView(Context context) {
        return new EditText(context);
    }
}
