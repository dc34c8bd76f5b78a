/*
 * main runs the single JUnit test, which builds the activity with a random ANDROID_ID and then
 * loops over standard input. Each line is either back, sent as a key down and up, or a name passed
 * to tap, which searches the windows. After each step, show settles the looper and the drawing,
 * drains started intents, prints each window's texts and saves the PNG. CalculatorMainActivityTest
 * reuses find and settle.
 */
package calculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import calculator.view.CalculatorMainActivity;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs CalculatorMainActivity under Robolectric, the host here. Each line of standard
 * input taps the view named by its id name or visible text; "back" presses Back. After the start
 * and each line it prints the windows' visible texts and writes the screen to target/screens/N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        // The exit code is 0 only when the test, including every command, ends without an
        // exception or failure.
        System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, String.format("%016x", new SecureRandom().nextLong()));
        Activity activity = Robolectric.buildActivity(CalculatorMainActivity.class).setup().get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line = "";
        // Step 0 runs with the empty starting line and only shows the start screen. The loop ends
        // when readLine returns null at end of input.
        for (int step = 0; line != null; step++, line = in.readLine()) {
            System.out.println("> " + line);
            if (line.trim().equals("back")) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (step > 0 && !tap(line.trim())) {
                System.out.println("no such view");
            }
            show(activity, step);
        }
    }

    // Clicks the top-most shown view with that id name or text, or touches its centre when it has
    // no click listener of its own (a picker or its list).
    private static boolean tap(String name) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are scanned from last to first, so a popup such as a picker's list is searched
        // before the activity under it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = find(roots.get(i), name);
            if (view != null && view.hasOnClickListeners()) {
                // Returns performClick's result, which is true when a listener ran.
                return view.performClick();
            } else if (view != null) {
                int[] xy = new int[2];
                // Window coordinates are used because the events go to that window's root.
                view.getLocationInWindow(xy);
                long now = SystemClock.uptimeMillis();
                // A down and an up at the view's centre with one timestamp are read as a tap.
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    roots.get(i).dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                            xy[0] + view.getWidth() / 2f, xy[1] + view.getHeight() / 2f, 0));
                }
                return true;
            }
        }
        return false;
    }

    static View find(View view, String name) {
        // Hidden subtrees are skipped, so views of a screen not shown cannot match.
        if (!view.isShown()) {
            return null;
        }
        // A match is by resource entry name or by exact text; the first match in depth-first order
        // wins.
        if (name.equals(idName(view)) || view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String idName(View view) {
        // Views without an id report a non-positive id, such as View.NO_ID, which is -1, so they
        // get null.
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
    }

    private static void show(Activity activity, int step) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // settle draws every window into this bitmap, so popups appear in the PNG too.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        settle(new Canvas(bitmap));
        // Drains the queue of intents the activity started, so each is printed once.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + intent);
        }
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            StringBuilder texts = new StringBuilder();
            texts(root, texts);
            System.out.println(texts);
        }
        // The folder is relative to the working directory; mkdirs does nothing if it already
        // exists.
        new java.io.File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + step + ".png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + step + ".png");
    }

    // A drawer moves only as it is drawn: the looper runs and the windows are drawn twice.
    static void settle(Canvas canvas) {
        for (int i = 0; i < 2; i++) {
            // Each pass runs one second of main-looper time, so posted work and animation frames
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                canvas.save();
                // Each window is drawn at its layout x and y, so popups land where they would on
                // screen.
                canvas.translate(params.x, params.y);
                root.draw(canvas);
                canvas.restore();
            }
        }
    }

    private static void texts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            // A text view prints as id=text, or just its text when it has no id; each entry ends
            // with a bar.
            texts.append(id != null ? id + "=" : "").append(((TextView) view).getText()).append(" | ");
        } else if (id != null && view.isClickable()) {
            // A clickable view with an id but no text prints as [id], so icon buttons are listed
            // too.
            texts.append('[').append(id).append("] | ");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
