/*
 * Runs the app end to end in one JUnit test. Each screen gets up to 5 s of looper time to start
 * the next activity, and that activity is then built from the started Intent. The main frame is
 * the last screen: its tabs and first quote are shown as extra steps. The finally block prints the
 * server's request log and stops the server even when a step throws.
 */
package com.rensadex.finance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rensadex.finance.a1001.ui.LogoA;
import com.rensadex.finance.app.ui.MainA;
import com.rensadex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app from its launcher in Robolectric against the stand-in server (stubs/data),
 * follows each screen it opens, prints the screen's texts and saves a PNG of it in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before any activity, so the app's first requests already reach it.
        StandInServer server = StandInServer.startAsProxy(new File("stubs/data"));
        try {
            Activity screen = Robolectric.buildActivity(LogoA.class).setup().get();
            // At most eight screens. The loop ends early when a screen starts nothing, or after
            // the main frame.
            for (int step = 1; screen != null && step <= 8; step++) {
                Intent next = null;
                // Polls in 100 ms looper steps for up to 5000 ms. Each step also sleeps 60 ms of
                // real time so that background threads can post their results.
                for (int ms = 0; next == null && ms < 5000; ms += 100) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(60);
                    next = shadowOf(screen).getNextStartedActivity();
                    // A screen is shown only if it has not started another activity by 1200 ms,
                    // because the loop stops as soon as next is set.
                    if (ms == 1200) {
                        show(step, screen);
                    }
                }
                // A screen that waits for the user is moved on by clicking its btn_start, if it
                // has one.
                if (next == null && screen.findViewById(R.id.btn_start) != null) {
                    System.out.println("  (pressing \"" + ((TextView) screen.findViewById(R.id.btn_start)).getText() + "\")");
                    screen.findViewById(R.id.btn_start).performClick();
                    // Read once, right after the click, without idling the looper.
                    next = shadowOf(screen).getNextStartedActivity();
                }
                // The main frame ends the walk: its tabs and first quote are shown here, and then
                // screen becomes null.
                if (screen instanceof MainA) {
                    showTabs(step, (MainA) screen);
                    showQuote(step, (MainA) screen);
                }
                // The next activity is built from the started Intent's class and gets that Intent,
                // so its extras reach it.
                screen = next == null || screen instanceof MainA ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
        } finally {
            System.out.println("Requests: " + server.requests());
            server.stop();
        }
    }

    /** Opens each other tab of the main frame, as a user would, and shows it. */
    private static void showTabs(int step, MainA main) throws Exception {
        // Starts at tab 1 and skips the initial tab 0.
        for (int tab = 1; tab < main.getTabHost().getTabWidget().getTabCount(); tab++) {
            main.getTabHost().getTabWidget().getChildTabViewAt(tab).performClick();
            // Fifteen 100 ms looper steps give each tab 1.5 s of looper time before it is shown.
            for (int ms = 0; ms < 1500; ms += 100) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(30);
            }
            // Screens are named step.tab: tab 2 at step 3 gives 3.2.
            show(step + "." + tab, main);
        }
    }

    /** Opens the first quote of the market tab and shows its pages: time-share, day K-line, ticks, news. */
    private static void showQuote(int step, MainA main) throws Exception {
        // Switches to tab 1 without a click, then reads that tab's activity from the main frame.
        main.getTabHost().setCurrentTab(1);
        Activity tab = main.getCurrentActivity();
        ((ListView) tab.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        // Read from the application's shadow, which records activity starts made from any
        // activity.
        Intent intent = shadowOf(tab.getApplication()).getNextStartedActivity();
        Activity quote = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        ViewGroup pages = (ViewGroup) quote.findViewById(R.id.rg_pages);
        // These are child positions inside rg_pages, so the four pages follow that layout's child
        // order.
        for (int page : new int[] {0, 7, 9, 10}) {
            pages.getChildAt(page).performClick();
            for (int ms = 0; ms < 1500; ms += 100) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(30);
            }
            // Named step.q followed by the index: page 7 at step 3 gives 3.q7.
            show(step + ".q" + page, quote);
        }
    }

    private static void show(Object step, Activity screen) throws Exception {
        // The decor view covers the whole window, so the texts and the image include everything
        // the window holds.
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        System.out.println("Screen " + step + ": " + screen.getClass().getName());
        System.out.println("  texts: " + texts);
        // Sized to the decor view as laid out. A width or height of zero makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A first frame starts the images' fade-in; the second, 400 ms later, shows them.
        root.draw(new Canvas(bitmap));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        root.draw(new Canvas(bitmap));
        // Named by step and activity, so a later run overwrites the earlier run's images.
        File file = new File("target/screens/" + step + "-" + screen.getClass().getSimpleName() + ".png");
        // Creates target/screens when it is missing.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("  saved " + file);
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks the ancestors, so a hidden view or a view under a hidden parent is
        // skipped along with all its children.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and contents are collected;
        // empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the texts appear in the order the layout nests them.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
