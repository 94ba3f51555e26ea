/*
 * Checks that ServerSync stores the trade server list it fetches in the preferences that
 * TradePrefs and ServerPrefs read. sync() writes the list to trade_servers.json and starts the
 * sync, and the test makes the sync's AsyncTask run inline so the stores are filled by the time
 * sync() returns.
 */
package com.rensadex.finance;

import android.content.Context;

import com.rensadex.finance.trading.client.ServerPrefs;
import com.rensadex.finance.trading.client.ServerSync;
import com.rensadex.finance.trading.model.TradePrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context ctx = RuntimeEnvironment.getApplication();

    private void sync(String servers) throws Exception {
        server.write("trade_servers.json", servers);
        new ServerSync().startSync(ctx);
    }

    @Test
    public void syncStoresServerListThatTradePrefsReads() throws Exception {
        // The sync's task runs on the test's thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        sync("[{\"excode\":\"SGE\",\"name\":\"金交所\",\"ip\":\"10.0.0.1\",\"codes\":"
                + "[{\"code\":\"AU\",\"name\":\"黄金\"},{\"code\":\"AG\",\"name\":\"白银\"}]},"
                + "{\"excode\":\"TJ\",\"name\":\"津贵所\",\"ip\":\"10.0.0.2\",\"codes\":[]}]");
        // Two exchanges were sent, so the count is 2, and the first exchange's codes, names and
        // address are stored under its excode.
        assertEquals(2, TradePrefs.getCount(ctx, ""));
        assertArrayEquals(new String[]{"AU", "AG"}, ServerPrefs.getStoredStrings(ctx, "SGE"));
        assertArrayEquals(new String[]{"黄金", "白银"}, ServerPrefs.getStoredValues(ctx, "SGE"));
        assertEquals("10.0.0.1", ServerPrefs.getStoredString(ctx, "simutrading_ip", "SGE"));

        // A new list replaces the stored one whole; an empty one leaves it.
        sync("[{\"excode\":\"TJ\",\"name\":\"津贵所\",\"ip\":\"10.0.0.2\",\"codes\":[]}]");
        assertEquals(1, TradePrefs.getCount(ctx, ""));
        assertEquals("", ServerPrefs.getStoredString(ctx, "simutrading_ip", "SGE"));
        sync("[]");
        assertEquals(1, TradePrefs.getCount(ctx, ""));
        // Entries are also kept by position: after the empty sync, index 0 still holds TJ's name.
        assertEquals("津贵所", ServerPrefs.getStoredString(ctx, "simutrading_name", "0"));
    }
}
