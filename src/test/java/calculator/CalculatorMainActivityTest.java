/*
 * Robolectric tests that drive CalculatorMainActivity through its views. They tap drawer entries
 * and keys found by id name or visible text, then check the title, the shown fragment, the history
 * rows, the converter fields and any started intents. Each test builds a fresh activity with a
 * fixed ANDROID_ID. Each tap is followed by settle, which runs the main looper and draws the
 * windows. The local-ad test serves a directory over HTTP on a local port and rebuilds the
 * activity once that port answers.
 */
package calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import calculator.view.CalculatorFragment;
import calculator.view.CalculatorMainActivity;
import calculator.view.WeightFragment;

import com.facebook.ads.AdView;

import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import twinkle.com.calculator.R;

@RunWith(RobolectricTestRunner.class)
public class CalculatorMainActivityTest {

    private CalculatorMainActivity activity;

    @Before
    public void start() {
        // Set before the activity is built, so the drawer's id text is known in advance.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // setup() takes the activity through create, start, resume and visible, so the first
        // fragment is attached before settling.
        activity = Robolectric.buildActivity(CalculatorMainActivity.class).setup().get();
        settle();
    }

    @Test
    public void startShowsCalculatorAndStyledDrawer() {
        assertTrue(screen() instanceof CalculatorFragment);
        assertEquals("Calculator", text(R.id.title));
        assertEquals("9774d56d682e549c", text(R.id.id));
        LinearLayout menu = activity.findViewById(R.id.menu_parent);
        // Seven drawer entries. Only entry 0, the current screen, uses the blue colour, and every
        // entry needs a left drawable with a width.
        assertEquals(7, menu.getChildCount());
        for (int i = 0; i < 7; i++) {
            TextView entry = (TextView) menu.getChildAt(i);
            assertEquals(activity.getResources().getColor(i == 0 ? R.color.blue : android.R.color.black), entry.getCurrentTextColor());
            assertTrue(entry.getCompoundDrawables()[0].getBounds().width() > 0);
        }
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void menuImaOpensAndClosesDrawer() {
        DrawerLayout drawer = activity.findViewById(R.id.left_menu);
        tap(activity.findViewById(R.id.menu_ima));
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        tap(activity.findViewById(R.id.menu_ima));
        // isDrawerVisible is used so that a drawer still sliding shut also fails the check.
        assertFalse(drawer.isDrawerVisible(Gravity.LEFT));
    }

    @Test
    public void entriesWithAndWithoutScreen() {
        tap(activity.findViewById(R.id.menu_ima));
        // An entry without a screen leaves the calculator and its title in place.
        tap(Launcher.find(activity.findViewById(R.id.menu_parent), "Exchange rate"));
        assertTrue(screen() instanceof CalculatorFragment);
        assertEquals("Calculator", text(R.id.title));
        tap(Launcher.find(activity.findViewById(R.id.menu_parent), "Weight"));
        assertTrue(screen() instanceof WeightFragment);
        assertEquals("Weight", text(R.id.title));
        LinearLayout menu = activity.findViewById(R.id.menu_parent);
        // Position 5 is the Weight entry, the presenter's case 5, and it becomes the highlighted
        // one.
        assertEquals(activity.getResources().getColor(R.color.blue), ((TextView) menu.getChildAt(5)).getCurrentTextColor());
        assertFalse(((DrawerLayout) activity.findViewById(R.id.left_menu)).isDrawerVisible(Gravity.LEFT));
    }

    @Test
    public void backOpensHomeScreen() {
        // Back must launch the home screen instead of finishing the activity.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void calculatorWritesExpressionAndResult() {
        press("1", "2", "+", "3", "=");
        // History row 0 is the newest. The result comes from a double, hence 15.0, and the input
        // field ends empty.
        assertEquals("12+3=15.0", line(0));
        assertEquals("", text(R.id.content));
    }

    @Test
    public void operatorsApplyLeftToRight() {
        press("1", "2", "+", "3", "-");
        // A second operator applies the pending one, so 12+3 becomes 15 and the minus waits. The
        // open row reads 12+3-.
        assertEquals("12+3-", line(0));
        press("4", "=", "2", "×", "3", "÷", "4", "=");
        // After equals, the next number starts a new row and pushes the first to position 1. 2×3÷4
        // is applied left to right: 6÷4 = 1.5.
        assertEquals("12+3-4=11.0", line(1));
        assertEquals("2×3÷4=1.5", line(0));
    }

    @Test
    public void equalWithNothingPending() {
        press("7", "=");
        assertEquals("7=7.0", line(0));
        // Equals with nothing typed is ignored, so only 8= adds a row.
        press("=", "8", "=");
        assertEquals("8=8.0", line(0));
        assertEquals("7=7.0", line(1));
        // C after 1+ clears the pending operator but leaves that row open, so 9= starts a new row.
        press("1", "+", "C", "9", "=");
        assertEquals("9=9.0", line(0));
        assertEquals("1+", line(1));
    }

    @Test
    public void clearAndDelete() {
        // The second point is dropped because the number already has one.
        press("1", ".", ".", "5");
        assertEquals("1.5", text(R.id.content));
        // Four deletes on three characters; the fourth finds the field empty and does nothing.
        press("⌫", "⌫", "⌫", "⌫");
        assertEquals("", text(R.id.content));
        press("3", "+", "C", "2", "=");
        assertEquals("2=2.0", line(0));
    }

    @Test
    public void weightConverts() {
        openWeight();
        // In the unit order t, kg, g, mg, lb, oz, index 1 is kg and index 2 is g, so 3 kg shows
        // 3000.0.
        units(1, 2);
        press("3");
        assertEquals("3000.0", text(R.id.result));
        press("swap");
        // After the swap it converts g to kg: 3 / 1000 = 0.003.
        assertEquals("0.003", text(R.id.result));
        press("⌫");
        assertEquals("", text(R.id.input));
        assertEquals("", text(R.id.result));
    }

    @Test
    public void weightClearDeleteAndPoint() {
        openWeight();
        units(1, 2);
        // The repeated point is refused, so the input is .5, and 0.5 kg gives 500.0 g.
        press(".", "5", ".");
        assertEquals(".5", text(R.id.input));
        assertEquals("500.0", text(R.id.result));
        units(1, 0);
        // kg to t is 0.5 × 1000 / 1000000 = 0.0005, which Double.toString writes as 5.0E-4.
        assertEquals("5.0E-4", text(R.id.result));
        press("⌫");
        // Deleting the 5 leaves only the point, and the result is expected to read 0.0 rather than
        // clear.
        assertEquals("0.0", text(R.id.result));
        press("C");
        assertEquals("", text(R.id.input) + text(R.id.result));
    }

    @Test
    public void localAdOpensClickUrl() throws Exception {
        Process server = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind", "127.0.0.1", "--directory", "stubs/localad").start();
        try {
            // Polls up to 100 times, 100 ms apart, until the port accepts a connection.
            for (int i = 0; i < 100; i++) {
                try (Socket socket = new Socket("127.0.0.1", 8765)) {
                    break;
                } catch (Exception e) {
                    Thread.sleep(100);
                }
            }
            // Rebuilds the activity so that its background ad fetch runs while the server answers.
            start();
            ImageView collection = activity.findViewById(R.id.collection);
            // The fetch runs off the main thread, so the test sleeps and settles until an image
            // appears or about ten seconds pass.
            for (int i = 0; i < 100 && collection.getDrawable() == null; i++) {
                Thread.sleep(100);
                settle();
            }
            assertTrue(collection.getDrawable() != null);
            collection.performClick();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Tapping the image must start a VIEW intent for the served click URL.
            assertEquals("http://127.0.0.1:8765/", view.getDataString());
        } finally {
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void failedLocalAdFetchShowsNothing() throws Exception {
        // With no server the fetch fails. The wait gives its thread time to end before the test
        // checks that no image or click listener was set and the activity is not finishing.
        Thread.sleep(500);
        settle();
        ImageView collection = activity.findViewById(R.id.collection);
        assertFalse(collection.hasOnClickListeners() || collection.getDrawable() != null || activity.isFinishing());
    }

    private void openWeight() {
        tap(activity.findViewById(R.id.menu_ima));
        tap(Launcher.find(activity.findViewById(R.id.menu_parent), "Weight"));
    }

    /**
     * settle lets the pickers lay out and report their new selections.
     */
    private void units(int from, int to) {
        ((Spinner) activity.findViewById(R.id.first_unit)).setSelection(from);
        ((Spinner) activity.findViewById(R.id.sec_unit)).setSelection(to);
        settle();
    }

    private Object screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String line(int position) {
        RecyclerView history = activity.findViewById(R.id.history);
        // findViewByPosition finds only laid-out rows, so the row must be on screen after
        // settling.
        return ((TextView) history.getLayoutManager().findViewByPosition(position)).getText().toString();
    }

    private void press(String... keys) {
        for (String key : keys) {
            // The search covers only the content frame, so drawer entries with the same text are
            // never hit.
            tap(Launcher.find(activity.findViewById(R.id.content_frame), key));
        }
    }

    private void tap(View view) {
        view.performClick();
        settle();
    }

    private void settle() {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is the size of the decor view; drawing into it is what moves the drawer
        // along.
        Launcher.settle(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
