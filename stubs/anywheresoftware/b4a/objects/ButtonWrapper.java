// Stand-in for the B4A core library: only what this app calls, written from its callers.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.Button;

public class ButtonWrapper extends TextViewWrapper<Button> {
    protected Button newView(Context context) {
        return new Button(context);
    }
}
