/*
 * A JUnit rule that gives each test a fresh temporary folder and runs StandInServer on it from
 * before the test until after it. Tests place response files in the folder with write() and read
 * the request log through the public server field. waitFor is how tests await work that crosses
 * threads.
 */
package com.rensadex.finance;

import android.os.Looper;

import com.rensadex.standin.StandInServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in server on the test's own data, as the app's HTTP proxy.
 */
public class ServerRule extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    public StandInServer server;
    public File data;

    @Override
    protected void before() throws Throwable {
        folder.create();
        data = folder.getRoot();
        // The server starts only after the folder exists, since it serves from data.
        server = StandInServer.startAsProxy(data);
    }

    @Override
    protected void after() {
        // The server stops before its folder is deleted.
        server.stop();
        folder.delete();
    }

    public ServerRule write(String name, String content) throws Exception {
        File file = new File(data, name);
        // Parent folders are created, so names with subpaths such as www/host/... can be written;
        // returning the rule lets writes chain.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** Runs the main looper, 20 ms of its clock at a time, until the condition holds (at most 30 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round runs the tasks due in the next 20 ms of looper time, then sleeps 20 ms of
            // wall time so background threads can progress; the condition is tested first, so one
            // that already holds returns without any idling.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
