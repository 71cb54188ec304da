/*
 * Robolectric tests that drive the main activity only through its widgets, its statics and its
 * message boxes. start puts an android_id into secure settings and, optionally, a serial file into
 * the app's external files folder, marks the next start as a new process, builds the activity and
 * runs queued looper work. Every test calls start first, because the helpers read the app field it
 * sets. enterModule and then measure feed the IV computation by clicking the chart button, and the
 * tests read labels, the last AlertDialog and main's static step arrays.
 */
package telrevio.pviv;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * The android_id used unless a case says otherwise; tests compare the register screen's text
     * with it exactly as written.
     */
    private static final String DEVICE_ID = "9774d56d682e549c";
    private main app;

    /** Starts the app as a new process on a device with that android_id and, if given, a stored serial. */
    private main start(String deviceId, String storedSerial) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // A null deviceId leaves the setting without a value, the case the tests expect the
        // register screen to show as empty text.
        Settings.Secure.putString(context.getContentResolver(), "android_id", deviceId);
        // Written before the activity exists so the app finds it on its first start; with null the
        // file stays as an earlier start in the same test left it.
        if (storedSerial != null)
            Files.write(serialFile().toPath(), storedSerial.getBytes(StandardCharsets.UTF_8));
        // isFirst is static and outlives the previous activity in the JVM; without this line, a
        // second start within one test would not be handled as a new process.
        main.isFirst = true;
        app = Robolectric.buildActivity(main.class).setup().get();
        // Runs what the start posted to the main looper, including work delayed up to 50 ms, so
        // screens and message boxes exist before any assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return app;
    }

    private static File serialFile() {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "PVmodCons.pv");
    }

    private static String lastMessage() {
        // Reads the newest AlertDialog Robolectric recorded, even one already closed, so each
        // assert on it must follow the action that shows the expected message; with none shown it
        // fails.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void click(ViewWrapper<?> view) {
        view.getObject().performClick();
    }

    /** The one visible screen among the six. */
    private PanelWrapper shownScreen() {
        PanelWrapper shown = null;
        for (PanelWrapper panel : new PanelWrapper[] {app._panelwelcome, app._panelmeasurement, app._panelpvinfo,
                app._panelinfo, app._panelivchart, app._panelregister}) {
            if (panel.getObject().getVisibility() == View.VISIBLE) {
                // Fails as soon as a second panel is visible, so the helper also checks that
                // screens are exclusive; it returns null when none is visible.
                assertEquals(null, shown);
                shown = panel;
            }
        }
        return shown;
    }

    /** A 36-cell module: Isc 5 A, Voc 21.6 V, Imp 4.6 A, Vmp 17.4 V, -0.08 V/°C, mIsc A/°C, at 25 °C and 1000 W/m². */
    private void enterModule(String mIsc) {
        app._txtisc.setText("5");
        app._txtvoc.setText("21.6");
        app._txtimp.setText("4.6");
        app._txtvmp.setText("17.4");
        app._txtmvoc.setText("-0.08");
        app._txtmisc.setText(mIsc);
        app._txtns.setText("36");
        app._txtgstc.setText("1000");
        app._txttstc.setText("25");
    }

    private void measure(String tpv, String gpv, String v, String i) {
        app._txttpv.setText(tpv);
        app._txtgpv.setText(gpv);
        app._txtv.setText(v);
        app._txti.setText(i);
        click(app._btnchart);
    }

    private int filledPoints() {
        int n = 0;
        // Counts voltage entries up to the first empty one, which is the length of the last
        // computed curve; main's arrays must hold an empty entry after it.
        while (!main._voltagesteps[n].isEmpty())
            n++;
        return n;
    }

    @Test
    public void startShowsRegisterScreenWithDeviceId() throws Exception {
        start(DEVICE_ID, null);
        assertSame(app._panelregister, shownScreen());
        assertEquals(DEVICE_ID, app._lblserial.getText());
        // every layout is loaded into its panel
        assertSame(app._panelwelcome.getObject(), app._btnstart.getObject().getParent());
        assertSame(app._panelinfo.getObject(), app._bntinfoclose.getObject().getParent());
        assertSame(app._panelivchart.getObject(), app._btnchrtback.getObject().getParent());
        assertSame(app._panelmeasurement.getObject(), app._btnchart.getObject().getParent());
        // pvinfo's designer script scales its views, register has no script
        double factor = 1 + 0.3 * ((app.layout.getWidth() + app.layout.getHeight()) / 750.0 - 1);
        assertEquals((int) (60 * factor), ((BALayout.LayoutParams) app._btngotoreal.getObject().getLayoutParams()).left);
        // Without a script, register's views keep their dip positions, here 60 at scale 1.
        assertEquals(60, ((BALayout.LayoutParams) app._btnserial.getObject().getLayoutParams()).left);
    }

    @Test
    public void registerStoresTheSerialAndExits() throws Exception {
        start(DEVICE_ID, null);
        click(app._btnserial);
        // An empty serial only prompts and writes nothing.
        assertEquals("Enster Serial", lastMessage());
        assertFalse(serialFile().exists());

        app._txtserial.setText("ab12345626xyz");
        click(app._btnserial);
        // The serial is stored exactly as typed, and then the app finishes.
        assertEquals("ab12345626xyz", new String(Files.readAllBytes(serialFile().toPath()), StandardCharsets.UTF_8));
        assertEquals("The application restarts. Please Run Again!", lastMessage());
        assertTrue(app.isFinishing());
    }

    @Test
    public void storedSerialsThatFailTheCheckKeepTheRegisterScreen() throws Exception {
        String[][] cases = {
                {DEVICE_ID, "ab00000026xyz", "Wrong Serial Number"},
                {DEVICE_ID, "", "Wrong Serial Number"},
                {DEVICE_ID, "ab1xyz", "Problem reading serial"},
                // a device without an android_id can't be registered
                {null, "ab12345626xyz", "Problem reading serial"}};
        for (String[] c : cases) {
            start(c[0], c[1]);
            // The stored serial serves as the failure message, naming the failing case.
            assertEquals(c[1], c[2], lastMessage());
            assertSame(app._panelregister, shownScreen());
            assertEquals(c[0] == null ? "" : c[0], app._lblserial.getText());
        }
    }

    @Test
    public void buttonsSwitchScreens() throws Exception {
        start(DEVICE_ID, null);
        click(app._btnstart);
        assertSame(app._panelinfo, shownScreen());
        click(app._bntinfoclose);
        assertSame(app._panelpvinfo, shownScreen());
        click(app._btngotoreal);
        assertSame(app._panelmeasurement, shownScreen());
        click(app._btngotopv);
        assertSame(app._panelpvinfo, shownScreen());
        // The chart screen is shown by hand so that only its back button is under test.
        app._panelpvinfo.setVisible(false);
        app._panelivchart.setVisible(true);
        click(app._btnchrtback);
        assertSame(app._panelmeasurement, shownScreen());
    }

    @Test
    public void checkingAUnitUnchecksItsPartner() throws Exception {
        start(DEVICE_ID, null);
        CheckBoxWrapper[][] pairs = {{app._rbtmvocv, app._rbtmvoc100}, {app._rbtmiscv, app._rbtmisc100},
                {app._rbttstcc, app._rbttstck}, {app._rbttpvc, app._rbttpvk}};
        // The first box of each pair starts checked; a click moves the check to the partner, in
        // both directions.
        for (CheckBoxWrapper[] pair : pairs) {
            assertTrue(pair[0].getChecked());
            assertFalse(pair[1].getChecked());
            click(pair[1]);
            assertTrue(pair[1].getChecked());
            assertFalse(pair[0].getChecked());
            // unchecking a box checks its partner
            click(pair[1]);
            assertTrue(pair[0].getChecked());
            assertFalse(pair[1].getChecked());
        }
    }

    @Test
    public void computeComparesMeasuredPowerWithTheModel() throws Exception {
        start(DEVICE_ID, null);
        enterModule("0.0025");
        measure("25", "1000", "17", "4.5");
        // 17 V × 4.5 A = 76.5 W, formatted with at least three whole digits.
        assertEquals("076.5", app._lblpreal.getText());
        // The test takes entry 17 of the model curve as the current at the measured 17 V.
        double model = 17 * Double.parseDouble(main._currentsteps[17]);
        assertEquals(model, Double.parseDouble(app._lblptheor.getText()), 0.001);
        // The deviation is real power over model power, in percent.
        assertEquals(76.5 / model * 100, Double.parseDouble(app._lbldev.getText()), 0.001);
    }

    @Test
    public void diodeModelRunsFromIscAt0VoltsToNoCurrentAtVoc() throws Exception {
        start(DEVICE_ID, null);
        enterModule("0.0025");
        measure("25", "1000", "17", "4.5");
        assertEquals(5, Double.parseDouble(main._currentsteps[0]), 1e-4);
        assertEquals(23, filledPoints());
        // The 23 points end on Voc itself, 21.6 V, where the current is zero; the loop below
        // checks that the current falls at every step.
        assertEquals("21.6", main._voltagesteps[22]);
        assertEquals(0, Double.parseDouble(main._currentsteps[22]), 1e-6);
        for (int n = 1; n < 23; n++)
            assertTrue(Double.parseDouble(main._currentsteps[n]) < Double.parseDouble(main._currentsteps[n - 1]));
        // the current scales with the irradiance
        measure("25", "800", "17", "4.5");
        // 800 of 1000 W/m² scales the 5 A short-circuit current to 4 A.
        assertEquals(4, Double.parseDouble(main._currentsteps[0]), 1e-4);
        // at 40 °C the open circuit voltage drops, so the curve ends earlier, and mIsc raises the
        // current at 0 V by 15 × 0.0025 A
        measure("40", "1000", "17", "4.5");
        assertEquals(21, filledPoints());
        assertEquals(5.0375, Double.parseDouble(main._currentsteps[0]), 1e-4);
        // and at 10 °C mIsc lowers it by 15 × 0.0025 A
        measure("10", "1000", "17", "4.5");
        assertEquals(4.9625, Double.parseDouble(main._currentsteps[0]), 1e-4);
        app._txtmisc.setText("0");
        measure("40", "1000", "17", "4.5");
        assertEquals(5, Double.parseDouble(main._currentsteps[0]), 1e-4);
    }

    @Test
    public void tpvOutOfBoundsInCelsiusOrKelvinStopsTheComputation() throws Exception {
        start(DEVICE_ID, null);
        enterModule("0.0025");
        app._lblpreal.setText("");
        // Celsius bounds: 101 and -21 are rejected, while -20 passes further down; clearing
        // lblpreal first shows that nothing was computed after the message.
        for (String tpv : new String[] {"101", "-21"}) {
            measure(tpv, "1000", "17", "4.5");
            assertEquals("Tpv, out ot bounds ", lastMessage());
            assertEquals("", app._lblpreal.getText());
        }
        // Checking the kelvin box switches the unit; in kelvin, 374 and 252 fail and 373 passes.
        click(app._rbttpvk);
        for (String tpv : new String[] {"374", "252"}) {
            measure(tpv, "1000", "17", "4.5");
            assertEquals("Tpv, out ot bounds ", lastMessage());
            assertEquals("", app._lblpreal.getText());
        }
        measure("373", "1000", "10", "4.5");
        assertEquals("045", app._lblpreal.getText());
        click(app._rbttpvc);
        app._lblpreal.setText("");
        measure("-20", "1000", "10", "4.5");
        assertEquals("045", app._lblpreal.getText());
    }

    @Test
    public void deviationColourTellsHowTheModuleDoes() throws Exception {
        start(DEVICE_ID, null);
        enterModule("0.0025");
        // above Voc (21.6 V) the model has no power: the deviation is Infinity, or NaN with no current
        String[][] cases = {{"17", "4.8", "green"}, {"17", "4.4", "magenta"}, {"17", "4", "red"},
                {"22", "4", "green", "∞"}, {"22", "0", "black", "NaN"}};
        int[] colours = {Color.GREEN, Color.MAGENTA, Color.RED, Color.GREEN, Color.BLACK};
        for (int n = 0; n < cases.length; n++) {
            measure("25", "1000", cases[n][0], cases[n][1]);
            // The label's background must be a plain ColorDrawable, or this cast fails.
            assertEquals(cases[n][2], colours[n], ((ColorDrawable) app._lbldev.getObject().getBackground()).getColor());
            if (cases[n].length > 3) {
                assertEquals("000", app._lblptheor.getText());
                assertEquals(cases[n][3], app._lbldev.getText());
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawIvChartShowsTheCurveInATab() throws Exception {
        start(DEVICE_ID, null);
        enterModule("0.0025");
        measure("25", "1000", "17", "4.5");
        main._drawivchart(filledPoints());
        assertEquals("IV Chart", app._tabhost.getObject().getCurrentTabTag());
        assertSame(app._tabhost.getObject().getTabContentView(), app._panelivchart.getObject().getParent());
        View lines = app._panellines.getObject();
        assertSame(app._panelivchart.getObject(), lines.getParent());
        Bitmap chart = ((BitmapDrawable) lines.getBackground()).getBitmap();
        // The bitmap takes the chart panel's layout-params width, which is how charts._drawchart
        // sizes it.
        assertEquals(lines.getLayoutParams().width, chart.getWidth());
        // plot from x 45 to width-10, Y from 0 at height-40 up to 6 A at 30: the curve starts at 5 A
        int bottom = chart.getHeight() - 40;
        // x 50 is 5 px right of the first point at x 45; the red of the curve must lie within 3 px
        // of the 5 A height.
        assertTrue(redNear(chart, 50, bottom - 5 * (bottom - 30) / 6));
        // Near the right end, the curve has come down almost to zero current, just above the X
        // axis.
        assertTrue(redNear(chart, chart.getWidth() - 12, bottom - 3));
        assertFalse(redNear(chart, 50, bottom - 3));
    }

    /**
     * Searches a 7 by 7 square around (x, y) for a strongly red pixel, which tolerates
     * anti-aliasing and rounding; callers must stay 3 px inside the bitmap or getPixel throws.
     */
    private static boolean redNear(Bitmap bitmap, int x, int y) {
        for (int dx = -3; dx <= 3; dx++)
            for (int dy = -3; dy <= 3; dy++) {
                int pixel = bitmap.getPixel(x + dx, y + dy);
                if (Color.red(pixel) > 200 && Color.green(pixel) < 80 && Color.blue(pixel) < 80)
                    return true;
            }
        return false;
    }

    @Test
    public void clearInputsRestoresTheDefaults() throws Exception {
        start(DEVICE_ID, null);
        enterModule("0.0025");
        app._txtv.setText("17");
        main._clearinputs();
        assertEquals("", app._txtisc.getText());
        assertEquals("", app._txtv.getText());
        // The module defaults come back: 36 cells, 1000 W/m² and 25 °C.
        assertEquals("36", app._txtns.getText());
        assertEquals("1000", app._txtgstc.getText());
        assertEquals("25", app._txttstc.getText());
        // The unit boxes that start unchecked are also left disabled.
        assertFalse(app._rbtmisc100.getObject().isEnabled());
        assertTrue(app._rbtmiscv.getObject().isEnabled());
        assertFalse(app._rbttstck.getObject().isEnabled());
    }

    @Test
    public void rebuildLayoutMovesTheFormIntoTheScrollView() throws Exception {
        start(DEVICE_ID, null);
        main._rebuildlayout();
        ViewGroup form = app._scrollview.getPanel().getObject();
        // All 32 form views move into the scroll view's panel, leaving pvinfo with one child.
        assertEquals(32, form.getChildCount());
        assertEquals(1, app._panelpvinfo.getObject().getChildCount());
        assertSame(form, app._txtisc.getObject().getParent());
        // The moved button keeps its view and its click handler, so it still switches screens.
        assertNotNull(app._btngotoreal.getObject());
        click(app._btngotoreal);
        assertSame(app._panelmeasurement, shownScreen());
    }
}
