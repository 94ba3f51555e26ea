/*
 * Robolectric tests of the K-line trading game in M2001KGameA, run against K-line and game replies
 * written into ServerRule before the activity opens. writeGame must run before open, because the
 * test expects the game's first load to use those replies. The helpers dismiss the StartDialog,
 * press the trade buttons until the position label changes, advance looper time to move the chart
 * on and wait for the ResultDialog. Assertions read the profit label, the result dialog's fields
 * and the play_records.json file found in ServerRule's data directory.
 */
package com.rensadex.finance;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensadex.finance.app.tools.FileHelper;
import com.rensadex.finance.m2001.ui.M2001KGameA;
import com.rensadex.finance.m2001.ui.ResultDialog;
import com.rensadex.finance.m2001.ui.StartDialog;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KGameTest {
    /**
     * A fresh ServerRule for each test, so each test writes its own replies and inspects only its
     * own requests.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private M2001KGameA activity;

    /** A day K-line of XAU whose closes are 100 + the bar's index. */
    private void writeGame(int bars) throws Exception {
        // Bar i has open 99+i, high 101+i, low 98+i and close 100+i, and bars are 86400 s apart;
        // with 64 bars the closes run from 100 to 163, and with 62 bars from 100 to 161.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < bars; i++) {
            rows.append(i == 0 ? "" : ",").append(String.format("{\"time\":\"%d\",\"open\":\"%d\",\"high\":\"%d\","
                    + "\"low\":\"%d\",\"close\":\"%d\"}", 1700000000 + 86400 * i, 99 + i, 101 + i, 98 + i, 100 + i));
        }
        // The K-line reply nests the bars under exchange code, symbol code and period, matching
        // the excode, code and kline_type of the single game entry written next.
        server.write("kline.json", "{\"WGJS\":{\"XAU\":{\"day\":[" + rows + "]}}}");
        server.write("kgame.json", "[{\"id\":\"7\",\"excode\":\"WGJS\",\"excode_name\":\"贵金属\",\"code\":\"XAU\","
                + "\"code_name\":\"现货黄金\",\"kline_type\":\"day\",\"decimal\":\"2\"}]");
    }

    private void open() {
        // setup() takes the activity through create, start and resume, so the StartDialog is
        // already showing when open() returns.
        activity = Robolectric.buildActivity(M2001KGameA.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a button of the latest dialog. */
    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Runs the work the click posted to the main thread before the test makes its assertions.
        ShadowLooper.idleMainLooper();
    }

    /** Presses the button as soon as the game lets it trade, until the position shows. */
    private void trade(int button, String position) throws Exception {
        // performClick returns true only when a click listener ran, and the press is repeated
        // until tv_02 shows the expected position, so a press made before the game takes trades
        // does not fail the test.
        ServerRule.waitFor(() -> activity.findViewById(button).performClick() && position.equals(text(R.id.tv_02)));
    }

    private static void bars(int count) {
        // Advances the main looper's clock by count seconds; here one second moves the game on by
        // one bar, as the 0.6250% after bars(1) shows.
        ShadowLooper.idleMainLooper(count, java.util.concurrent.TimeUnit.SECONDS);
    }

    private ResultDialog result() throws Exception {
        // The result dialog appears only after the remaining bars have played, so the test polls
        // for it rather than idling for a fixed time.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResultDialog);
        return (ResultDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aLongTradeIsScoredRecordedAndTheNextGameStarts() throws Exception {
        writeGame(64);
        open();
        assertTrue(ShadowDialog.getLatestDialog() instanceof StartDialog);
        click(R.id.m2001_btn_close);

        // Long entry at close 160; one bar later the close is 161, so profit is (161 - 160) / 160
        // = 0.6250%.
        trade(R.id.buy, "全仓做多"); // at 160
        bars(1);
        assertEquals("0.6250%", text(R.id.tv_01));
        bars(1);
        // A second bar takes the close to 162 before the sell: (162 - 160) / 160 = 1.2500%, which
        // the result dialog reports with a score of 1.
        trade(R.id.sell, "没有仓位"); // at 162
        assertEquals("1.2500%", text(R.id.tv_01));

        ResultDialog dialog = result();
        assertEquals("1", text(dialog, R.id.m2001_tv_score));
        assertEquals("1.2500%", text(dialog, R.id.m2001_tv_profit));
        assertEquals("日线", text(dialog, R.id.m2001_tv_period));
        assertEquals("现货黄金（贵金属）", text(dialog, R.id.m2001_tv_name));
        File records = new File(server.data, "play_records.json");
        ServerRule.waitFor(records::isFile);
        JSONObject record = new JSONObject(new String(Files.readAllBytes(records.toPath()), "UTF-8"));
        assertEquals("1", record.getString("param_score"));
        assertEquals("XAU", record.getString("param_code"));
        assertEquals("WGJS", record.getString("param_excode"));
        assertEquals("day", record.getString("param_klinetype"));
        // The record keeps the profit as a plain number, 1.25, while the dialog shows four
        // decimals and a percent sign.
        assertEquals("1.25", record.getString("param_profit"));
        assertFalse(record.getString("param_starttime").isEmpty());

        // The next game, with no trade, starts from nothing.
        click(R.id.m2001_btn_playnext);
        assertFalse(dialog.isShowing());
        assertEquals("0.0000%", text(R.id.tv_01));
        // The second game's dialog must be a new instance, so the check excludes the one just
        // dismissed.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof ResultDialog);
        assertEquals("0", text(ShadowDialog.getLatestDialog(), R.id.m2001_tv_score));
        assertEquals("0.0000%", text(ShadowDialog.getLatestDialog(), R.id.m2001_tv_profit));
        // Each finished game adds one JSON object per line to play_records.json, so the second
        // game's record is line two.
        ServerRule.waitFor(() -> Files.readAllLines(records.toPath()).size() == 2);
        JSONObject next = new JSONObject(Files.readAllLines(records.toPath()).get(1));
        assertEquals("0 0.0", next.getString("param_score") + " " + next.getString("param_profit"));
        List<String> requests = server.server.requests();
        // There is one game request per game but only one time request across both games.
        assertEquals(2, requests.stream().filter(r -> r.contains("game_kline/single_random.php")).count());
        assertEquals(1, requests.stream().filter(r -> r.contains("time.example/unixtime.php")).count());
    }

    @Test
    public void aShortLeftOpenIsClosedAtTheEndThenSharedAndExited() throws Exception {
        // With 62 bars the last close is 161, one bar after the short entry at 160.
        writeGame(62);
        open();
        click(R.id.m2001_btn_notshow);
        trade(R.id.sell, "全仓做空"); // at 160

        // Back pressed during play pauses the game; bars(5) must then not end it, and an ACTION_UP
        // on the chart view resumes play.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("已暂停，点击K线继续", ShadowToast.getTextOfLatestToast());
        bars(5);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ResultDialog);
        View chart = ((ViewGroup) activity.findViewById(R.id.klinelayout)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));

        ResultDialog dialog = result(); // closed at 161
        // The open short is closed at the final close of 161: (160 - 161) / 160 = -0.6250%, scored
        // -1, and the position label returns to 没有仓位.
        assertEquals("-1", text(dialog, R.id.m2001_tv_score));
        assertEquals("-0.6250%", text(dialog, R.id.m2001_tv_profit));
        assertEquals("没有仓位", text(R.id.tv_02));

        // The share step is checked only after external storage reports as mounted; it must leave
        // exactly one screen_kgame_ file in the screenshot directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(R.id.m2001_btn_share);
        // The share dialog replaces the result dialog as the latest dialog and is closed through
        // its btn_close.
        ServerRule.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ResultDialog));
        File[] shots = new File(FileHelper.getScreenshotDir(activity)).listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().startsWith("screen_kgame_"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();

        // Exit asks for confirmation in m2001_layout_exit: cancel hides the confirmation and keeps
        // the activity running, and ok finishes the activity.
        View confirm = dialog.findViewById(R.id.m2001_layout_exit);
        dialog.findViewById(R.id.m2001_btn_exit).performClick();
        assertEquals(View.VISIBLE, confirm.getVisibility());
        dialog.findViewById(R.id.m2001_btn_exit_cancel).performClick();
        assertEquals(View.GONE, confirm.getVisibility());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.m2001_btn_exit).performClick();
        dialog.findViewById(R.id.m2001_btn_exit_ok).performClick();
        assertTrue(activity.isFinishing());

        // "不再提示": the next game loads at once
        assertTrue(activity.getSharedPreferences("tlogin_config", Context.MODE_MULTI_PROCESS)
                .getBoolean("m2001_startdialog", false));
        // Pressing m2001_btn_notshow at the start stored m2001_startdialog = true in
        // tlogin_config, so a new activity shows no StartDialog.
        open();
        assertFalse(ShadowDialog.getLatestDialog() instanceof StartDialog);
    }

    @Test
    public void aReplyWithoutAKLineShowsNoData() throws Exception {
        // An empty game list makes the load end with a no-data toast instead of a game.
        server.write("kgame.json", "[]");
        open();
        click(R.id.m2001_btn_close);
        ServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("无数据，请退出后重新进入", ShadowToast.getTextOfLatestToast());
    }
}
