/*
 * Runs a solar-module calculator as a B4A activity. onCreate waits for the first real layout, then
 * afterFirstLayout builds the activity context, creates the view wrappers in _globals and raises
 * activity_create, which stacks six full-screen panels and opens either registration or the serial
 * check. The click handlers switch which panel is visible. The chart button reads datasheet
 * fields, fits single-diode parameters, corrects them for temperature and irradiance, and solves
 * one current per volt into _voltagesteps and _currentsteps; _showresults then compares measured
 * power with that curve. The numeric methods talk through shared static doubles, so they must run
 * in that order.
 */
package telrevio.pviv;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.TabHostWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class main extends Activity implements B4AActivity {
	/**
	 * The instance now in the foreground: set in onCreate and onResume, cleared in onPause. Every
	 * static handler reaches its views through it, so handlers must only run while it is non-null.
	 */
	public static main mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a non-zero width; it stops further polling for this
	 * layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised, and that event receives it as its
	 * first-time flag.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the process-wide initializers run at most once per
     * process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, built once on the first creation and kept across activity instances; events
	 * are raised through it.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to this activity's layout; null until afterFirstLayout runs, which
	 * onResume checks.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	private static final boolean fullScreen = false;
	private static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing, so the next onCreate can
     * finish it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached answers to whether the key handlers exist; null means not yet looked up.
     */
    private Boolean onKeySubExist = null, onKeyUpSubExist = null;
    
public Common __c = null;
public ButtonWrapper _bntinfoclose = null;
public ButtonWrapper _btnchart = null;
public ButtonWrapper _btngotopv = null;
public ButtonWrapper _btngotoreal = null;
public ButtonWrapper _btnstart = null;
public ButtonWrapper _btnchrtback = null;
public ButtonWrapper _btnserial = null;
public CompoundButtonWrapper.CheckBoxWrapper _rbtmisc100 = null;
public CompoundButtonWrapper.CheckBoxWrapper _rbtmiscv = null;
public CompoundButtonWrapper.CheckBoxWrapper _rbtmvoc100 = null;
public CompoundButtonWrapper.CheckBoxWrapper _rbtmvocv = null;
public CompoundButtonWrapper.CheckBoxWrapper _rbttstcc = null;
public CompoundButtonWrapper.CheckBoxWrapper _rbttstck = null;
public CompoundButtonWrapper.CheckBoxWrapper _rbttpvc = null;
public CompoundButtonWrapper.CheckBoxWrapper _rbttpvk = null;
public EditTextWrapper _txti = null;
public EditTextWrapper _txttpv = null;
public EditTextWrapper _txtgpv = null;
public EditTextWrapper _txtv = null;
public EditTextWrapper _txtgstc = null;
public EditTextWrapper _txtimp = null;
public EditTextWrapper _txtisc = null;
public EditTextWrapper _txtmisc = null;
public EditTextWrapper _txtmvoc = null;
public EditTextWrapper _txtns = null;
public EditTextWrapper _txttstc = null;
public EditTextWrapper _txtvmp = null;
public EditTextWrapper _txtvoc = null;
public EditTextWrapper _txtserial = null;
public LabelWrapper _lblserial = null;
public LabelWrapper _lbldev = null;
public LabelWrapper _lblpreal = null;
public LabelWrapper _lblptheor = null;
/**
 * Model parameters shared by the numeric methods. Each of _compute_4_params, _diodederivative,
 * _dioderesidual and _newtonraphson overwrites some of them with its arguments, so their values
 * depend on the last call made.
 */
public static double _saturationcurrent = 0;
public static double _thermalvoltage = 0;
public static double _shortcircuitcurrent = 0;
public static double _idealityfactor = 0;
public static double _seriesresistance = 0;
/**
 * Holds the current of the latest Newton-Raphson step, and after a solve the answer for that
 * voltage point.
 */
public static double _my_new = 0;
public static double _inversethermalvoltage = 0;
public PanelWrapper _panelwelcome = null;
public PanelWrapper _panelmeasurement = null;
public PanelWrapper _panelpvinfo = null;
public PanelWrapper _panelinfo = null;
public PanelWrapper _panelivchart = null;
public PanelWrapper _panelregister = null;
public PanelWrapper _panellines = null;
/**
 * Parallel arrays of numbers stored as text: index i holds the voltage and the current of the same
 * curve point. Entries past the filled points stay "".
 */
public static String[] _voltagesteps = null;
public static String[] _currentsteps = null;
public TabHostWrapper _tabhost = null;
public Phone.PhoneId _phoneid = null;
public Phone _phone = null;
public static String _deviceid = "";
public ScrollViewWrapper _scrollview = null;
public LabelWrapper _label1 = null;
public LabelWrapper _label2 = null;
public LabelWrapper _label3 = null;
public LabelWrapper _label4 = null;
public LabelWrapper _label6 = null;
public LabelWrapper _label7 = null;
public LabelWrapper _label8 = null;
public LabelWrapper _lblgstc = null;
public LabelWrapper _lblimp = null;
public LabelWrapper _lblisc = null;
public LabelWrapper _lblmisc = null;
public LabelWrapper _lblmvoc = null;
public LabelWrapper _lblns = null;
public LabelWrapper _lbltstc = null;
public LabelWrapper _lblvmp = null;
public LabelWrapper _lblvoc = null;
public charts _chartmodule = null;
public manolis _serialmodule = null;

/**
 * True only while some instance of this activity is current, that is, between its onResume or
 * onCreate and its onPause.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);return vis;}
 public static Class<?> getObject() {
  return main.class;
 }
	/**
	 * On the first creation, builds the process BA and records the display density. A later
	 * creation finishes a paused earlier instance that is still referenced. Either way it installs
	 * an empty BALayout and polls until the layout has a size; the real setup is in
	 * afterFirstLayout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        
		super.onCreate(savedInstanceState);
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "telrevio.pviv", "telrevio.pviv.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                Common.Log("Killing previous instance (main).");
				p.finish();
			}
		}
        mostCurrent = this;
        // Clears the shared activity context so nothing reaches the old instance's BA before the
        // new one is built.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
	    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the layout reports a non-zero width. It then pins the
	 * layout params to the measured size, so that percentage-based sizes in activity_create use
	 * real dimensions. It stops early if the layout was already handled or no instance is current.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * The order of steps matters. The wrappers made by _globals must exist before activity_create
	 * calls Initialize and LoadLayout on them, and process globals must be set before either. The
	 * instance check drops a stale callback whose activity was replaced.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "telrevio.pviv", "telrevio.pviv.main");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering, so views created for this instance get ids from the start
        // again.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        initializeProcessGlobals();		
        initializeGlobals();
        
        Common.Log("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared only after the create event, so that event sees true on the first creation and
		// false on every later one.
		isFirst = false;
		// If mostCurrent changed while the create event ran, for example because onPause cleared
		// it, the resume event is not raised for this instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        Common.Log("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection on API 11 and above, so menu items added
        // during create are shown; a failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	/**
	 * Collects menu items in order in a list that is created on first use; onCreateOptionsMenu
	 * later turns them into real menu entries.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null) {
			menuItems = new ArrayList<B4AMenuItem>();
		}
		menuItems.add(item);
	}
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
			            // Calls setShowAsAction with 1 by reflection so the call is only made on
			            // API 11 and above.
			            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}	
	/**
	 * Raises the click event for one menu item, with the item title as the sender, and always
	 * reports the click as handled.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (onKeySubExist == null)
	    onKeySubExist = processBA.subExists("activity_keypress");
	if (onKeySubExist) {
		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
		if (res == null || res == true)
            return true;
        else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
			finish();
			return true;
		}
	}
	return super.onKeyDown(keyCode, event);
}
@Override
public boolean onKeyUp(int keyCode, KeyEvent event) {
	if (onKeyUpSubExist == null)
	    onKeyUpSubExist = processBA.subExists("activity_keyup");
	if (onKeyUpSubExist) {
		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
		if (res == null ||res == true)
			return true;
	}
	return super.onKeyUp(keyCode, event);
}
	@Override
	public void onNewIntent(Intent intent) {
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        Msgbox.dismiss(true);
        Common.Log("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    /**
     * Posted resume event. It is dropped if, by the time it runs, no instance is current or a
     * different one is current.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            if (mostCurrent == null || mostCurrent != activity.get()) //Not resuming for main
				return;
			processBA.setActivityPaused(false);
            Common.Log("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// Results from started activities go to the process BA, which dispatches them.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
 /**
  * Raises the globals event, which by its name corresponds to _globals below; that method creates
  * the per-instance wrappers.
  */
 private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
 }
/**
 * Each panel is initialized, filled from its named layout, added at full size and hidden, in a
 * fixed order. Views added later draw above earlier ones, so the registration panel is on top and
 * is the only one left visible. If the serial file exists, _checkserial decides what to show.
 * Otherwise the device's android_id is shown for registration.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._panelwelcome.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelwelcome.LoadLayout("welcome",mostCurrent.activityBA);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelwelcome.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._panelwelcome.setVisible(false);
mostCurrent._panelmeasurement.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelmeasurement.LoadLayout("measurement",mostCurrent.activityBA);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelmeasurement.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._panelmeasurement.setVisible(false);
mostCurrent._panelpvinfo.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelpvinfo.LoadLayout("pvinfo",mostCurrent.activityBA);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelpvinfo.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._panelpvinfo.setVisible(false);
mostCurrent._panelinfo.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelinfo.LoadLayout("info",mostCurrent.activityBA);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelinfo.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._panelinfo.setVisible(false);
mostCurrent._panelivchart.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelivchart.LoadLayout("IVChart",mostCurrent.activityBA);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelivchart.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._panelivchart.setVisible(false);
mostCurrent._panelregister.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelregister.LoadLayout("register",mostCurrent.activityBA);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelregister.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._panelregister.setVisible(true);
if (File.Exists(File.getDirDefaultExternal(),"PVmodCons.pv")) { 
_checkserial();
 }else {
_deviceid = Phone.GetSettings("android_id");
mostCurrent._lblserial.setText(_deviceid);
mostCurrent._panelwelcome.setVisible(false);
mostCurrent._panelmeasurement.setVisible(false);
mostCurrent._panelpvinfo.setVisible(false);
mostCurrent._panelinfo.setVisible(false);
mostCurrent._panelivchart.setVisible(false);
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Shows only the PV info panel, hiding the other five.
 */
public static String  _bntinfoclose_click() throws Exception{
mostCurrent._panelwelcome.setVisible(false);
mostCurrent._panelmeasurement.setVisible(false);
mostCurrent._panelpvinfo.setVisible(true);
mostCurrent._panelinfo.setVisible(false);
mostCurrent._panelivchart.setVisible(false);
mostCurrent._panelregister.setVisible(false);
return "";
}
/**
 * Parses every field with Double.parseDouble, so an empty or non-numeric field throws and no curve
 * is computed. Each paired checkbox decides how a field is read. When neither box of a pair is
 * checked, that value stays 0.
 */
public static String  _btnchart_click() throws Exception{
double _isc = 0;
double _voc = 0;
double _imp = 0;
double _vmp = 0;
double _misc = 0;
double _mvoc = 0;
double _ns = 0;
double _tstc = 0;
double _gstc = 0;
double _tpv = 0;
double _gpv = 0;
int _error = 0;
mostCurrent._panelwelcome.setVisible(false);
_isc = Double.parseDouble(mostCurrent._txtisc.getText());
_voc = Double.parseDouble(mostCurrent._txtvoc.getText());
_imp = Double.parseDouble(mostCurrent._txtimp.getText());
_vmp = Double.parseDouble(mostCurrent._txtvmp.getText());
_mvoc = 0;
_misc = 0;
if (mostCurrent._rbtmvocv.getChecked()) { 
_mvoc = Double.parseDouble(mostCurrent._txtmvoc.getText());};
if (mostCurrent._rbtmvoc100.getChecked()) { 
// Percent form: 0.35 entered with Voc 22 gives 0.35/100*22 = 0.077 per kelvin.
_mvoc = Double.parseDouble(mostCurrent._txtmvoc.getText())/100*_voc;};
if (mostCurrent._rbtmiscv.getChecked()) { 
_misc = Double.parseDouble(mostCurrent._txtmisc.getText());};
if (mostCurrent._rbtmisc100.getChecked()) { 
_misc = Double.parseDouble(mostCurrent._txtmisc.getText())/100*_isc;};
_ns = Double.parseDouble(mostCurrent._txtns.getText());
_tstc = 0;
if (mostCurrent._rbttstcc.getChecked()) { 
// Celsius is converted by adding 273, so 25 °C becomes 298 K.
_tstc = Double.parseDouble(mostCurrent._txttstc.getText())+273;};
if (mostCurrent._rbttstck.getChecked()) { 
_tstc = Double.parseDouble(mostCurrent._txttstc.getText());};
_gstc = Double.parseDouble(mostCurrent._txtgstc.getText());
_tpv = 0;
if (mostCurrent._rbttpvc.getChecked()) { 
_tpv = Double.parseDouble(mostCurrent._txttpv.getText())+273;};
if (mostCurrent._rbttpvk.getChecked()) { 
_tpv = Double.parseDouble(mostCurrent._txttpv.getText());};
_gpv = Double.parseDouble(mostCurrent._txtgpv.getText());
_error = 0;
// Only the panel temperature is range-checked: -20 to 100 in Celsius or 253 to 373 in Kelvin. Each
// pair uses the same bounds shifted by 273. If neither unit is checked, _error stays 0.
if (mostCurrent._rbttpvc.getChecked()) { 
if (((Double.parseDouble(mostCurrent._txttpv.getText())>100) || (Double.parseDouble(mostCurrent._txttpv.getText())<-20))) { 
Common.Msgbox("Tpv, out ot bounds ","Correct value or units",mostCurrent.activityBA);
_error = 1;
 }else {
_error = 0;
 };
 };
if (mostCurrent._rbttpvk.getChecked()) { 
if (((Double.parseDouble(mostCurrent._txttpv.getText())>373) || (Double.parseDouble(mostCurrent._txttpv.getText())<253))) { 
Common.Msgbox("Tpv, out ot bounds ","Correct value or units",mostCurrent.activityBA);
_error = 1;
 }else {
_error = 0;
 };
 };
if (_error==0) { 
// Fills the curve arrays, then compares against the measured voltage and current fields.
// _showresults needs the arrays from this call.
_computeivcurve(_isc,_voc,_imp,_vmp,_mvoc,_misc,_ns,_tstc,_gstc,_tpv,_gpv);
_showresults(Double.parseDouble(mostCurrent._txtv.getText()),Double.parseDouble(mostCurrent._txti.getText()));
 };
return "";
}
/**
 * Shows the measurement panel. The welcome panel is left as it is.
 */
public static String  _btnchrtback_click() throws Exception{
mostCurrent._panelmeasurement.setVisible(true);
mostCurrent._panelpvinfo.setVisible(false);
mostCurrent._panelinfo.setVisible(false);
mostCurrent._panelivchart.setVisible(false);
mostCurrent._panelregister.setVisible(false);
return "";
}
public static String  _btngotopv_click() throws Exception{
mostCurrent._panelwelcome.setVisible(false);
mostCurrent._panelmeasurement.setVisible(false);
mostCurrent._panelpvinfo.setVisible(true);
mostCurrent._panelinfo.setVisible(false);
mostCurrent._panelivchart.setVisible(false);
mostCurrent._panelregister.setVisible(false);
return "";
}
/**
 * Shows the measurement panel. The IV chart panel's visibility is not changed here.
 */
public static String  _btngotoreal_click() throws Exception{
mostCurrent._panelwelcome.setVisible(false);
mostCurrent._panelmeasurement.setVisible(true);
mostCurrent._panelpvinfo.setVisible(false);
mostCurrent._panelinfo.setVisible(false);
mostCurrent._panelregister.setVisible(false);
return "";
}
/**
 * A non-empty entry is written to the serial file and the app exits, so the next launch goes
 * through _checkserial. An empty entry only shows a message and writes nothing.
 */
public static String  _btnserial_click() throws Exception{
if ((mostCurrent._txtserial.getText()).equals("") == false) { 
File.WriteString(File.getDirDefaultExternal(),"PVmodCons.pv",mostCurrent._txtserial.getText());
Common.Msgbox("The application restarts. Please Run Again!","Resister Code",mostCurrent.activityBA);
Common.ExitApplication();
 }else {
Common.Msgbox("Enster Serial","Resistration",mostCurrent.activityBA);
 };
return "";
}
/**
 * Shows the info panel. The IV chart panel's visibility is not changed here.
 */
public static String  _btnstart_click() throws Exception{
mostCurrent._panelwelcome.setVisible(false);
mostCurrent._panelmeasurement.setVisible(false);
mostCurrent._panelpvinfo.setVisible(false);
mostCurrent._panelinfo.setVisible(true);
mostCurrent._panelregister.setVisible(false);
return "";
}
/**
 * Empties the measurement fields and sets the defaults Ns 36, Gstc 1000 and Tstc 25. Of each
 * checkbox pair, only the absolute or Celsius box is left enabled.
 */
public static String  _clearinputs() throws Exception{
mostCurrent._txtvoc.setText("");
mostCurrent._txtisc.setText("");
mostCurrent._txtvmp.setText("");
mostCurrent._txtimp.setText("");
mostCurrent._txtmisc.setText("");
mostCurrent._txtmvoc.setText("");
mostCurrent._txtns.setText("36");
mostCurrent._txtgstc.setText("1000");
mostCurrent._txttstc.setText("25");
mostCurrent._txti.setText("");
mostCurrent._txtv.setText("");
mostCurrent._rbtmisc100.setEnabled(false);
mostCurrent._rbtmiscv.setEnabled(true);
mostCurrent._rbtmvoc100.setEnabled(false);
mostCurrent._rbtmvocv.setEnabled(true);
mostCurrent._rbttstcc.setEnabled(true);
mostCurrent._rbttstck.setEnabled(false);
return "";
}
/**
 * Results are passed back only through the statics _inversethermalvoltage, _seriesresistance,
 * _saturationcurrent, _shortcircuitcurrent and _idealityfactor. The last four are overwritten here
 * whatever was passed in. Requires _isc != _imp, _imp < _isc so the logarithm is defined, and
 * 2*_vmp != _voc.
 */
public static String  _compute_4_params(double _isc,double _imp,double _vmp,double _voc,double _tpv,double _e,double _k,double _idealityfactorp,double _shortcircuitcurrentp,double _saturationcurrentp,double _seriesresistancep) throws Exception{
_idealityfactor = _idealityfactorp;
_shortcircuitcurrent = _shortcircuitcurrentp;
_saturationcurrent = _saturationcurrentp;
_seriesresistance = _seriesresistancep;
// Worked example: Isc 5, Imp 4.5, Vmp 17, Voc 21. Then 1-Imp/Isc = 0.1 and ln 0.1 = -2.3026; (10 -
// 2.3026)/(34 - 21) gives about 0.5921 per volt. With these numbers and Tpv 298 K, the ideality
// factor below comes to about 65.8.
_inversethermalvoltage = ((_isc/(_isc-_imp)+Common.Logarithm(1-_imp/_isc,Math.E))/(2*_vmp-_voc));
_seriesresistance = ((1/_inversethermalvoltage*Common.Logarithm(1-_imp/_isc,Math.E)+_voc-_vmp)/_imp);
// This value replaces the one from the line above, so only this expression reaches
// _seriesresistance.
_seriesresistance = (1-_isc/_imp)*(_vmp/_imp)+(-((-5.411*(_imp*_vmp)/(_isc*_voc)+6.45*(_vmp/_voc)+_imp/_isc*3.417-4.422))*(_voc/_isc))*(_isc/_imp);
// Is = Isc*e^(-Voc/Vt), using the inverse thermal voltage just computed.
_saturationcurrent = Common.Power(Math.E,-_inversethermalvoltage*_voc)*_isc;
// In the same example, Is = e^(-0.5921*21)*5, about 1.99e-5 A. In the temperature pass this stores
// the corrected short-circuit current, because that is what is passed as _isc.
_shortcircuitcurrent = _isc;
// The ideality factor follows from the inverse thermal voltage at the panel temperature.
_idealityfactor = _e/(_inversethermalvoltage*_k*_tpv);
return "";
}
/**
 * Builds a full-screen TabHost with one "IV Chart" tab. The tab holds a newly initialized chart
 * panel with a line panel 95% wide and 100 dip shorter than the screen. It plots points 0 to
 * _numberofcoordinates-1 from the two arrays. That count must not exceed the filled entries,
 * because an "" entry fails to parse and a larger index is out of bounds. With Voc 21, 22 points
 * are filled.
 */
public static String  _drawivchart(double _numberofcoordinates) throws Exception{
telrevio.pviv.charts._linedata _myline = null;
double _limit = 0;
telrevio.pviv.charts._graph _mygraph = null;
mostCurrent._tabhost.Initialize(mostCurrent.activityBA,"TabHost1");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._tabhost.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._panelivchart.Initialize(mostCurrent.activityBA,"");
mostCurrent._panellines.Initialize(mostCurrent.activityBA,"pnl2Lines");
mostCurrent._panelivchart.AddView((android.view.View)(mostCurrent._panellines.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (95),mostCurrent.activityBA),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (100))));
mostCurrent._tabhost.AddTab2("IV Chart",(android.view.View)(mostCurrent._panelivchart.getObject()));
_myline = new telrevio.pviv.charts._linedata();
_myline.Initialize();
_myline.Target = mostCurrent._panellines;
charts._initline(mostCurrent.activityBA,_myline,Colors.Red);
_limit = (int) (_numberofcoordinates-1);
for (int _index = 0; _index <= _limit; _index++) {
charts._addpoint(mostCurrent.activityBA,_myline,BA.NumberToString(Double.parseDouble(_voltagesteps[_index])),(float) (Double.parseDouble(_currentsteps[_index])),false);
}
_mygraph = new telrevio.pviv.charts._graph();
_mygraph.Initialize();
_mygraph.Title /*String*/  = "I-V Chart";
_mygraph.XAxis /*String*/  = "Volt";
_mygraph.YAxis /*String*/  = "Ahmpere";
_mygraph.YStart /*float*/  = (float) (0);
// The Y axis runs from 0 to the current at the first point plus 1, which is the current at 0 V
// from _computeivcurve; about 5 A gives an axis up to 6.
_mygraph.YEnd /*float*/  = (float) (Double.parseDouble(_currentsteps[0])+1);
_mygraph.YInterval /*float*/  = (float) (.5);
_mygraph.AxisColor /*int*/  = Colors.Black;
charts._drawchart(mostCurrent.activityBA,_mygraph,_myline,Colors.White);
return "";
}
/**
 * Derivative of _dioderesidual with respect to current: Is*e*Rs/(n*k*T) * exp((I*Rs+V)*e/(n*k*T))
 * + 1. It also writes three of its arguments into the shared statics.
 */
public static double  _diodederivative(double _current,double _saturationcurrentp,double _e,double _seriesresistancep,double _idealityfactorp,double _k,double _tpv,double _pointvoltage) throws Exception{
double _factor = 0;
_saturationcurrent = _saturationcurrentp;
_seriesresistance = _seriesresistancep;
_idealityfactor = _idealityfactorp;
_factor = _saturationcurrent*_e*_seriesresistance/(_idealityfactor*_k*_tpv);
return Common.Power(Math.E,(_current*_seriesresistance+_pointvoltage)*_e/(_idealityfactor*_k*_tpv))*_factor+1;
}
/**
 * Residual of the diode equation for a trial _current: Is*exp((I*_seriesresistance +
 * Vpoint)*_e/(_idealityfactor*_k*_tpv)) + I - Isc. A root of this is the cell current at
 * _pointvoltage. The value is returned as text, so _newtonraphson parses it back.
 */
public static String  _dioderesidual(double _current,double _shortcircuitcurrentp,double _saturationcurrentp,double _e,double _pointvoltage,double _seriesresistancep,double _idealityfactorp,double _k,double _tpv) throws Exception{
// These writes set the shared statics to the arguments. Within a Newton solve, the same values are
// passed back in.
_shortcircuitcurrent = _shortcircuitcurrentp;
_saturationcurrent = _saturationcurrentp;
_seriesresistance = _seriesresistancep;
_idealityfactor = _idealityfactorp;
return BA.NumberToString(Common.Power(Math.E,(_current*_seriesresistance+_pointvoltage)*_e/(_idealityfactor*_k*_tpv))*_saturationcurrent+(_current-_shortcircuitcurrent));
}
/**
 * Measured power is realv*reali. The theoretical current is found by interpolating the curve
 * arrays at realv, and the ratio of the two powers is shown as a percentage and coloured by its
 * band. realv must not be below the first stored voltage, which is 0; otherwise index _count-1 is
 * -1 and the access throws.
 */
public static String  _showresults(double _realv,double _reali) throws Exception{
int _nrsteps = 0;
double _iteor = 0;
double _ptheor = 0;
double _preal = 0;
double _percent = 0;
int _count = 0;
double _ia = 0;
double _ib = 0;
double _volta = 0;
double _voltb = 0;
// The last slot that _computeivcurve leaves is "", so only the filled entries are read.
_nrsteps = _voltagesteps.length-1;
_iteor = 0;
_ptheor = 0;
_preal = _reali*_realv;
_percent = 0;
// linear interpolation of the computed curve at the measured voltage
for (_count = 0; _count <= _nrsteps-1; _count++) {
if (_realv<Double.parseDouble(_voltagesteps[_count])) { 
_volta = Double.parseDouble(_voltagesteps[_count-1]);
_voltb = Double.parseDouble(_voltagesteps[_count]);
_ia = Double.parseDouble(_currentsteps[_count-1]);
_ib = Double.parseDouble(_currentsteps[_count]);
// Example: voltages 17 and 18 with currents 4.6 and 4.2, and realv 17.5, give 4.4 A. A measured
// 4.3 A then gives 75.25 W against 77 W, which is about 97.7% and coloured magenta.
_iteor = (_ib-_ia)*(_realv-_volta)/(_voltb-_volta)+_ia;
break;
 };
 }
_ptheor = _realv*_iteor;
// If realv is above every stored voltage, _iteor stays 0. The ratio then becomes Infinity, shown
// green, or NaN when the measured power is 0 too. NaN fails every comparison below and so falls to
// the black branch.
_percent = _preal/_ptheor*100;
mostCurrent._lblpreal.setText(Common.NumberFormat(_preal,(int) (3),(int) (3)));
mostCurrent._lblptheor.setText(Common.NumberFormat(_ptheor,(int) (3),(int) (3)));
mostCurrent._lbldev.setText(Common.NumberFormat(_percent,(int) (3),(int) (3)));
if (_percent>=100) { 
mostCurrent._lbldev.setColor(Colors.Green);}
else if(_percent>=90) { 
mostCurrent._lbldev.setColor(Colors.Magenta);}
else if(_percent<90) { 
mostCurrent._lbldev.setColor(Colors.Red);}
else {
mostCurrent._lbldev.setColor(Colors.Black);
 };
return "";
}
/**
 * Runs the process-global initializers of this activity and of the charts and manolis modules,
 * once per process. Checked exceptions are rethrown unchecked.
 */
public static void initializeProcessGlobals() {
    if (processGlobalsRun == false) {
	    processGlobalsRun = true;
		try {
		    _process_globals();
		    charts._process_globals();
		    manolis._process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Replaces every view field with a new, uninitialized wrapper; each must be bound by LoadLayout or
 * Initialize before use. It resets the model statics to 0 and the curve arrays to single ""
 * entries. With one entry, _showresults loops zero times.
 */
public static String  _globals() throws Exception{
mostCurrent._bntinfoclose = new ButtonWrapper();
mostCurrent._btnchart = new ButtonWrapper();
mostCurrent._btngotopv = new ButtonWrapper();
mostCurrent._btngotoreal = new ButtonWrapper();
mostCurrent._btnstart = new ButtonWrapper();
mostCurrent._btnchrtback = new ButtonWrapper();
mostCurrent._btnserial = new ButtonWrapper();
mostCurrent._rbtmisc100 = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._rbtmiscv = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._rbtmvoc100 = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._rbtmvocv = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._rbttstcc = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._rbttstck = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._rbttpvc = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._rbttpvk = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._txti = new EditTextWrapper();
mostCurrent._txttpv = new EditTextWrapper();
mostCurrent._txtgpv = new EditTextWrapper();
mostCurrent._txtv = new EditTextWrapper();
mostCurrent._txtgstc = new EditTextWrapper();
mostCurrent._txtimp = new EditTextWrapper();
mostCurrent._txtisc = new EditTextWrapper();
mostCurrent._txtmisc = new EditTextWrapper();
mostCurrent._txtmvoc = new EditTextWrapper();
mostCurrent._txtns = new EditTextWrapper();
mostCurrent._txttstc = new EditTextWrapper();
mostCurrent._txtvmp = new EditTextWrapper();
mostCurrent._txtvoc = new EditTextWrapper();
mostCurrent._txtserial = new EditTextWrapper();
mostCurrent._lblserial = new LabelWrapper();
mostCurrent._lbldev = new LabelWrapper();
mostCurrent._lblpreal = new LabelWrapper();
mostCurrent._lblptheor = new LabelWrapper();
_saturationcurrent = 0;
_thermalvoltage = 0;
_shortcircuitcurrent = 0;
_idealityfactor = 0;
_seriesresistance = 0;
_my_new = 0;
_inversethermalvoltage = 0;
mostCurrent._panelwelcome = new PanelWrapper();
mostCurrent._panelmeasurement = new PanelWrapper();
mostCurrent._panelpvinfo = new PanelWrapper();
mostCurrent._panelinfo = new PanelWrapper();
mostCurrent._panelivchart = new PanelWrapper();
mostCurrent._panelregister = new PanelWrapper();
mostCurrent._panellines = new PanelWrapper();
_voltagesteps = new String[1];
Arrays.fill(_voltagesteps, "");
_currentsteps = new String[1];
Arrays.fill(_currentsteps, "");
mostCurrent._tabhost = new TabHostWrapper();
mostCurrent._phoneid = new Phone.PhoneId();
mostCurrent._phone = new Phone();
_deviceid = "";
mostCurrent._scrollview = new ScrollViewWrapper();
mostCurrent._label1 = new LabelWrapper();
mostCurrent._label2 = new LabelWrapper();
mostCurrent._label3 = new LabelWrapper();
mostCurrent._label4 = new LabelWrapper();
mostCurrent._label6 = new LabelWrapper();
mostCurrent._label7 = new LabelWrapper();
mostCurrent._label8 = new LabelWrapper();
mostCurrent._lblgstc = new LabelWrapper();
mostCurrent._lblimp = new LabelWrapper();
mostCurrent._lblisc = new LabelWrapper();
mostCurrent._lblmisc = new LabelWrapper();
mostCurrent._lblmvoc = new LabelWrapper();
mostCurrent._lblns = new LabelWrapper();
mostCurrent._lbltstc = new LabelWrapper();
mostCurrent._lblvmp = new LabelWrapper();
mostCurrent._lblvoc = new LabelWrapper();
return "";
}
/**
 * Each checkbox pair acts as a radio pair: checking one unchecks its partner, and unchecking one
 * checks it. The partner's handler then sets this box to the state it already has. CompoundButton
 * raises no event for an unchanged state, so the exchange stops there.
 */
public static String  _rbtmisc100_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
mostCurrent._rbtmiscv.setChecked(false);
 }else {
mostCurrent._rbtmiscv.setChecked(true);
 };
return "";
}
public static String  _rbtmiscv_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
mostCurrent._rbtmisc100.setChecked(false);
 }else {
mostCurrent._rbtmisc100.setChecked(true);
 };
return "";
}
public static String  _rbtmvoc100_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
mostCurrent._rbtmvocv.setChecked(false);
 }else {
mostCurrent._rbtmvocv.setChecked(true);
 };
return "";
}
public static String  _rbtmvocv_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
mostCurrent._rbtmvoc100.setChecked(false);
 }else {
mostCurrent._rbtmvoc100.setChecked(true);
 };
return "";
}
public static String  _rbttpvc_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
mostCurrent._rbttpvk.setChecked(false);
 }else {
mostCurrent._rbttpvk.setChecked(true);
 };
return "";
}
public static String  _rbttpvk_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
mostCurrent._rbttpvc.setChecked(false);
 }else {
mostCurrent._rbttpvc.setChecked(true);
 };
return "";
}
public static String  _rbttstcc_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
mostCurrent._rbttstck.setChecked(false);
 }else {
mostCurrent._rbttstck.setChecked(true);
 };
return "";
}
public static String  _rbttstck_checkedchange(boolean _checked) throws Exception{
if (_checked) { 
mostCurrent._rbttstcc.setChecked(false);
 }else {
mostCurrent._rbttstcc.setChecked(true);
 };
return "";
}
/**
 * Removes the input views and re-creates them by code on the scroll view's inner panel, in three
 * columns at x 0, 100 and 200 with 40-pixel rows from y 60. Only the top label's width uses a
 * percentage; the other sizes are raw pixels. The event-name strings, when lowercased, match the
 * handler names above, such as rbtMvocV and _rbtmvocv_checkedchange.
 */
public static String  _rebuildlayout() throws Exception{
mostCurrent._label1.RemoveView();
mostCurrent._lblisc.RemoveView();
mostCurrent._lblvoc.RemoveView();
mostCurrent._lblimp.RemoveView();
mostCurrent._lblvmp.RemoveView();
mostCurrent._lblmvoc.RemoveView();
mostCurrent._rbtmvocv.RemoveView();
mostCurrent._lblmisc.RemoveView();
mostCurrent._rbtmiscv.RemoveView();
mostCurrent._lblns.RemoveView();
mostCurrent._lblgstc.RemoveView();
mostCurrent._lbltstc.RemoveView();
mostCurrent._rbttstcc.RemoveView();
mostCurrent._txtisc.RemoveView();
mostCurrent._txtvoc.RemoveView();
mostCurrent._txtimp.RemoveView();
mostCurrent._txtvmp.RemoveView();
mostCurrent._txtmvoc.RemoveView();
mostCurrent._rbtmvoc100.RemoveView();
mostCurrent._txtmisc.RemoveView();
mostCurrent._rbtmisc100.RemoveView();
mostCurrent._txtns.RemoveView();
mostCurrent._txtgstc.RemoveView();
mostCurrent._txttstc.RemoveView();
mostCurrent._rbttstck.RemoveView();
mostCurrent._label2.RemoveView();
mostCurrent._label3.RemoveView();
mostCurrent._label4.RemoveView();
mostCurrent._label6.RemoveView();
mostCurrent._label7.RemoveView();
mostCurrent._label8.RemoveView();
mostCurrent._btngotoreal.RemoveView();
// Initialize runs after all RemoveView calls, so each wrapper gets a new view before it is added
// back.
mostCurrent._label1.Initialize(mostCurrent.activityBA,"Label1");
mostCurrent._lblisc.Initialize(mostCurrent.activityBA,"lblIsc");
mostCurrent._lblvoc.Initialize(mostCurrent.activityBA,"lblVoc");
mostCurrent._lblimp.Initialize(mostCurrent.activityBA,"lblImp");
mostCurrent._lblvmp.Initialize(mostCurrent.activityBA,"lblVmp");
mostCurrent._lblmvoc.Initialize(mostCurrent.activityBA,"lblmVoc");
mostCurrent._rbtmvocv.Initialize(mostCurrent.activityBA,"rbtMvocV");
mostCurrent._lblmisc.Initialize(mostCurrent.activityBA,"lblMisc");
mostCurrent._rbtmiscv.Initialize(mostCurrent.activityBA,"rbtmIscV");
mostCurrent._lblns.Initialize(mostCurrent.activityBA,"lblNs");
mostCurrent._lblgstc.Initialize(mostCurrent.activityBA,"lblGstc");
mostCurrent._lbltstc.Initialize(mostCurrent.activityBA,"lblTstc");
mostCurrent._rbttstcc.Initialize(mostCurrent.activityBA,"rbtTstcC");
mostCurrent._txtisc.Initialize(mostCurrent.activityBA,"txtIsc");
mostCurrent._txtvoc.Initialize(mostCurrent.activityBA,"txtVoc");
mostCurrent._txtimp.Initialize(mostCurrent.activityBA,"txtImp");
mostCurrent._txtvmp.Initialize(mostCurrent.activityBA,"txtVmp");
mostCurrent._txtmvoc.Initialize(mostCurrent.activityBA,"txtmVoc");
mostCurrent._rbtmvoc100.Initialize(mostCurrent.activityBA,"rbtMvoc100");
mostCurrent._txtmisc.Initialize(mostCurrent.activityBA,"txtMisc");
mostCurrent._rbtmisc100.Initialize(mostCurrent.activityBA,"rbtmIsc100");
mostCurrent._txtns.Initialize(mostCurrent.activityBA,"txtNs");
mostCurrent._txtgstc.Initialize(mostCurrent.activityBA,"txtGstc");
mostCurrent._txttstc.Initialize(mostCurrent.activityBA,"txtTstc");
mostCurrent._rbttstck.Initialize(mostCurrent.activityBA,"rbtTstcK");
mostCurrent._label2.Initialize(mostCurrent.activityBA,"Label2");
mostCurrent._label3.Initialize(mostCurrent.activityBA,"Label3");
mostCurrent._label4.Initialize(mostCurrent.activityBA,"Label4");
mostCurrent._label6.Initialize(mostCurrent.activityBA,"Label6");
mostCurrent._label7.Initialize(mostCurrent.activityBA,"Label7");
mostCurrent._label8.Initialize(mostCurrent.activityBA,"Label8");
mostCurrent._btngotoreal.Initialize(mostCurrent.activityBA,"btnGoToReal");
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._label1.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (60));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._lblisc.getObject()),(int) (0),(int) (60),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._lblvoc.getObject()),(int) (0),(int) (100),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._lblimp.getObject()),(int) (0),(int) (140),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._lblvmp.getObject()),(int) (0),(int) (180),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._lblmvoc.getObject()),(int) (0),(int) (220),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._rbtmvocv.getObject()),(int) (0),(int) (260),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._lblmisc.getObject()),(int) (0),(int) (300),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._rbtmiscv.getObject()),(int) (0),(int) (340),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._lblns.getObject()),(int) (0),(int) (380),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._lblgstc.getObject()),(int) (0),(int) (420),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._lbltstc.getObject()),(int) (0),(int) (460),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._rbttstcc.getObject()),(int) (0),(int) (500),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._txtisc.getObject()),(int) (100),(int) (60),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._txtvoc.getObject()),(int) (100),(int) (100),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._txtimp.getObject()),(int) (100),(int) (140),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._txtvmp.getObject()),(int) (100),(int) (180),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._txtmvoc.getObject()),(int) (100),(int) (220),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._rbtmvoc100.getObject()),(int) (100),(int) (260),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._txtmisc.getObject()),(int) (100),(int) (300),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._rbtmisc100.getObject()),(int) (100),(int) (340),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._txtns.getObject()),(int) (100),(int) (380),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._txtgstc.getObject()),(int) (100),(int) (420),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._txttstc.getObject()),(int) (100),(int) (460),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._rbttstck.getObject()),(int) (100),(int) (500),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._label2.getObject()),(int) (200),(int) (60),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._label3.getObject()),(int) (200),(int) (100),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._label4.getObject()),(int) (200),(int) (140),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._label6.getObject()),(int) (200),(int) (180),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._label7.getObject()),(int) (200),(int) (380),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._label8.getObject()),(int) (200),(int) (420),(int) (100),(int) (40));
mostCurrent._scrollview.getPanel().AddView((android.view.View)(mostCurrent._btngotoreal.getObject()),(int) (200),(int) (540),(int) (100),(int) (40));
return "";
}
/**
 * Resets the shared statics, fits the model at the datasheet values, and optionally corrects for
 * panel temperature and irradiance. It then solves one current per whole volt from 0 up to Voc.
 * Exact double comparisons choose the corrections, so equal inputs skip them entirely.
 */
public static String  _computeivcurve(double _isc,double _voc,double _imp,double _vmp,double _mvoc,double _misc,double _ns,double _tstc,double _gstc,double _tpv,double _gpv) throws Exception{
double _e = 0;
double _k = 0;
double _irs = 0;
double _savedseriesresistance = 0;
double _sizeofarray = 0;
double _pointcount = 0;
double _myvolt = 0;
int _pointnumber = 0;
_my_new = 0;
_saturationcurrent = 0;
_thermalvoltage = 0;
_shortcircuitcurrent = 0;
_idealityfactor = 0;
_seriesresistance = 0;
// electron charge
_e = 1.602*Common.Power(10,-19);
// Boltzmann constant
_k = 1.38046*Common.Power(10,-23);
_shortcircuitcurrent = _isc;
// The ideality factor passed in here is ignored, because _compute_4_params overwrites it.
_idealityfactor = 0;
_compute_4_params(_isc,_imp,_vmp,_voc,_tpv,_e,_k,_idealityfactor,_shortcircuitcurrent,_saturationcurrent,_seriesresistance);
if (_tpv!=_tstc) { 
// The temperature correction saves _seriesresistance and puts it back after the second parameter
// fit. Only _seriesresistance is restored; the other statics keep what the second fit wrote.
_savedseriesresistance = _seriesresistance;
// _idealityfactor was derived as e/(a*k*Tpv), so this product equals 1/_inversethermalvoltage. In
// the earlier example that is about 1/0.5921, or 1.689 V.
_thermalvoltage = (_idealityfactor*_k*_tpv)/_e;
// The reference saturation current is scaled by the cube of the temperature ratio; 313 K against
// 298 K gives a factor of about 1.159.
_irs = _saturationcurrent*Common.Power(_tpv/_tstc,3);
_saturationcurrent = _irs*Common.Power(Math.E,(_ns*(1.16)/_thermalvoltage)*(1-_tstc/_tpv));
// The signed temperature difference is used, so a panel colder than Tstc lowers the value.
// Example: 5 + 0.0025*15 = 5.0375 at 15 K above Tstc, 4.9625 at 15 K below.
_shortcircuitcurrent = _isc+_misc*(_tpv-_tstc);
_thermalvoltage = _thermalvoltage*(_tpv/_tstc);
// Open-circuit voltage at the corrected currents: Vt*ln((Isc+Is)/Is).
_voc = _thermalvoltage*Common.Logarithm((_shortcircuitcurrent+_saturationcurrent)/_saturationcurrent,Math.E);
// Vmp shifts linearly with the temperature difference, using the coefficient from the form, which
// may be absolute or derived from a percentage.
_vmp = _vmp+_mvoc*(_tpv-_tstc);
// Called with the corrected short-circuit current and the original _imp. It recomputes
// _saturationcurrent, replacing the value from the lines above.
_compute_4_params(_shortcircuitcurrent,_imp,_vmp,_voc,_tpv,_e,_k,_idealityfactor,_shortcircuitcurrent,_saturationcurrent,_seriesresistance);
_seriesresistance = _savedseriesresistance;
 };
// Irradiance scales Isc and Imp linearly: 800 against 1000 turns 5 A into 4 A. Voc is recomputed
// logarithmically from the scaled current, and Vmp and the saturation current are left unchanged.
if (_gpv!=_gstc) { 
_savedseriesresistance = _seriesresistance;
_thermalvoltage = (_idealityfactor*_k*_tpv)/_e;
_shortcircuitcurrent = (_gpv/_gstc)*_shortcircuitcurrent;
_voc = _thermalvoltage*Common.Logarithm((_shortcircuitcurrent+_saturationcurrent)/_saturationcurrent,Math.E);
_imp = (_gpv/_gstc)*_imp;
_seriesresistance = _savedseriesresistance;
 };
// One slot more than the number of points, so the last entry stays "". Example: Voc 21.6 gives 24
// slots and 23 points at 0 to 21 V, and then 21.6 V after clamping.
_sizeofarray = Common.Round(2+_voc);
_voltagesteps = new String[(int) (_sizeofarray)];
Arrays.fill(_voltagesteps, "");
_currentsteps = new String[(int) (_sizeofarray)];
Arrays.fill(_currentsteps, "");
_pointcount = (int) Common.Round(1+_voc);
// one point per volt from 0 up to the open circuit voltage
_myvolt = -1;
for (_pointnumber = 1; _pointnumber <= _pointcount; _pointnumber++) {
_myvolt = _myvolt+1;
// Only the last point can exceed Voc, because the count rounds 1+Voc up; that point is placed
// exactly at Voc.
if (_myvolt>_voc) { 
_myvolt = _voc;};
// _my_new still holds the previous point's clamped current, and that value is passed as
// _previouscurrent. The solver always starts from _imp.
_newtonraphson(BA.NumberToString(_imp),_my_new,0,_shortcircuitcurrent,_saturationcurrent,_e,_myvolt,_seriesresistance,_idealityfactor,_k,_tpv);
// The voltage is stored only after the solve, at index point-1, so both arrays stay aligned.
_voltagesteps[_pointnumber-1] = BA.NumberToString(_myvolt);
// Negative currents are stored as 0. The clamped value is also what the next point receives as
// _previouscurrent.
if (_my_new<0) { 
_my_new = 0;};
_currentsteps[_pointnumber-1] = BA.NumberToString(_my_new);
 }
return "";
}
/**
 * Reads the stored serial, trimmed. The file must exist, because a read failure happens outside
 * the try and leaves the method. Trimmed is characters 2 to length-3. The year is trimmed's last
 * two characters, and s runs from index 2 to trimmed's length. Any serial under eight characters
 * throws in substring or parse and ends in the catch branch.
 */
public static String  _checkserial() throws Exception{
String _serialr = "";
String _trimmed = "";
int _length = 0;
long _year = 0;
String _s = "";
_serialr = File.ReadString(File.getDirDefaultExternal(),"PVmodCons.pv").trim();
try {
if ((_serialr).equals("") == false) { 
_trimmed = _serialr.substring((int) (2),(int) (_serialr.length()-3));
_length = _trimmed.length();
_year = (long) Double.parseDouble(_trimmed.substring(_length-2,_length));
_s = _serialr.substring((int) (2),_length);
// The comparison reads manolis._serial after this call, which is made with the year taken from the
// file.
manolis._computeserial(mostCurrent.activityBA,false,_year);
// Both sides are compared as long, so s is parsed through a double and any fraction is cut off
// before the comparison.
if (((long) Double.parseDouble(_s))==manolis._serial) { 
mostCurrent._panelregister.setVisible(false);
mostCurrent._panelwelcome.setVisible(true);
 }else {
Common.Msgbox("Wrong Serial Number","Register Error",mostCurrent.activityBA);
mostCurrent._lblserial.setText(Phone.GetSettings("android_id"));
mostCurrent._panelwelcome.setVisible(false);
mostCurrent._panelmeasurement.setVisible(false);
mostCurrent._panelpvinfo.setVisible(false);
mostCurrent._panelinfo.setVisible(false);
mostCurrent._panelivchart.setVisible(false);
mostCurrent._panelregister.setVisible(true);
 };
 }else {
Common.Msgbox("Wrong Serial Number","Register Error",mostCurrent.activityBA);
mostCurrent._lblserial.setText(Phone.GetSettings("android_id"));
mostCurrent._panelwelcome.setVisible(false);
mostCurrent._panelmeasurement.setVisible(false);
mostCurrent._panelpvinfo.setVisible(false);
mostCurrent._panelinfo.setVisible(false);
mostCurrent._panelivchart.setVisible(false);
mostCurrent._panelregister.setVisible(true);
 };
 } 
       catch (Exception e) {
			// The exception is recorded on the process BA; the user sees only a generic message
			// and the registration panel.
			processBA.setLastException(e);
Common.Msgbox("Problem reading serial","Register Error",mostCurrent.activityBA);
mostCurrent._lblserial.setText(Phone.GetSettings("android_id"));
mostCurrent._panelwelcome.setVisible(false);
mostCurrent._panelmeasurement.setVisible(false);
mostCurrent._panelpvinfo.setVisible(false);
mostCurrent._panelinfo.setVisible(false);
mostCurrent._panelivchart.setVisible(false);
mostCurrent._panelregister.setVisible(true);
 };
return "";
}
/**
 * Solves for the current at _pointvoltage and leaves the answer in the static _my_new; the
 * returned string is always empty. _startcurrent is the starting estimate and _previouscurrent the
 * value _my_new holds before the first step. _stepcount only counts steps inside this call and is
 * not returned.
 */
public static String  _newtonraphson(String _startcurrent,double _previouscurrent,int _stepcount,double _shortcircuitcurrentp,double _saturationcurrentp,double _e,double _pointvoltage,double _seriesresistancep,double _idealityfactorp,double _k,double _tpv) throws Exception{
double _my_old = 0;
String _current = "";
// The loop tests _my_new against the starting estimate. If the previous point's current already
// lies within 1e-8 of _startcurrent, no step is taken and _my_new stays as the previous current.
_my_new = _previouscurrent;
_shortcircuitcurrent = _shortcircuitcurrentp;
_saturationcurrent = _saturationcurrentp;
_seriesresistance = _seriesresistancep;
_idealityfactor = _idealityfactorp;
_my_old = Double.parseDouble(_startcurrent);
_current = _startcurrent;
// Newton-Raphson iteration for the current at the given voltage
while (Common.Abs(_my_new-_my_old)>.00000001) {
_stepcount = _stepcount+1;
// One step is I1 = I0 - f(I0)/f'(I0). Example at 0 V with Is 1.99e-5, Rs 0.05 and e/(n*k*T)
// 0.5921, starting from 4.5: f is about -0.49998 and f' is about 1.0000007, so the next estimate
// is about 4.99998.
_my_new = Double.parseDouble(_current)-Double.parseDouble(_dioderesidual(Double.parseDouble(_current),_shortcircuitcurrent,_saturationcurrent,_e,_pointvoltage,_seriesresistance,_idealityfactor,_k,_tpv))/_diodederivative(Double.parseDouble(_current),_saturationcurrent,_e,_seriesresistance,_idealityfactor,_k,_tpv,_pointvoltage);
_my_old = Double.parseDouble(_current);
// The new estimate goes back through text, because _dioderesidual and this loop both work on
// string currents.
_current = BA.NumberToString(_my_new);
 }
;
return "";
}
}
