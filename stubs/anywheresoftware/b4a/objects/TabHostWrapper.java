// Stand-in for the B4A core library: only what this app calls, written from its callers.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

public class TabHostWrapper extends ViewWrapper<TabHost> {
    protected TabHost newView(Context context) {
        TabHost host = new TabHost(context, null);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        TabWidget tabs = new TabWidget(context);
        tabs.setId(android.R.id.tabs);
        FrameLayout content = new FrameLayout(context);
        content.setId(android.R.id.tabcontent);
        column.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        host.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        host.setup();
        return host;
    }

    /** Adds a tab with that title that shows the view. */
    public void AddTab2(String title, final View content) {
        view.addTab(view.newTabSpec(title).setIndicator(title).setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return content;
            }
        }));
        // Android puts the first tab's view in the content frame; Robolectric's TabHost does not.
        if (content.getParent() == null)
            view.getTabContentView().addView(content);
    }
}
