/*
 * Owns the one DatagramSocket that both worker threads use. start opens it, raises running, then
 * starts the heartbeat and after it the receiver. stop lowers running, closes the socket and
 * interrupts the heartbeat's sleep. Both threads check running before posting an error, so the
 * IOException caused by stop's own close is taken as a stop, not reported as a failure.
 */
package com.rensadex.finance.a1006.udp;

import android.os.Handler;

import com.rensadex.finance.a1006.config.FlagConfig;
import com.rensadex.finance.a1006.data.ApiUrls;
import com.rensadex.finance.app.tools.MarketDataUtils;
import com.rensadex.finance.modules.callbacks.TextCallback;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * Live quotes from the quote feed over UDP. start subscribes the given codes (an exchange key
 * such as "WH", watch-list entries "EX|CODE,EX|CODE", or one quote code) with the token of the
 * flag last given to FlagConfig.applyFlag, and posts each quote that arrives to the handler as
 * message 903 with a PriceData; 908 when receiving fails, 909 when the subscription can't be sent.
 * <p>
 * Datagrams are UTF-8 text. The app sends "SUB token codes" and repeats it every 10 seconds to
 * keep the subscription; the feed sends one quote per datagram, a JSON object with the keys of a
 * list.php row.
 */
public class UdpManager {
    /** The feed's host; its port is the system property "quote.feed.port" (default 8800). */
    static final String HOST = "quote.example";

    final String codes;
    final Handler handler;
    DatagramSocket socket;
    /**
     * Volatile because it is written on the caller's thread and read in both worker loops.
     */
    volatile boolean running;
    private UdpReceiveThread receiver;
    private UdpHeartbeatThread heartbeat;

    public UdpManager(String codes, TextCallback callback, MarketDataUtils helper, Handler handler) {
        this.codes = codes;
        this.handler = handler;
    }

    public void start() {
        try {
            socket = new DatagramSocket();
        } catch (SocketException e) {
            handler.sendEmptyMessage(909);
            return;
        }
        running = true;
        // The token comes from the flag as it is when start runs; the message is built once, so a
        // later flag change does not alter a running subscription.
        heartbeat = new UdpHeartbeatThread(this, "SUB " + ApiUrls.getUdpToken(FlagConfig.getFlag()) + " " + codes);
        receiver = new UdpReceiveThread(this);
        heartbeat.start();
        receiver.start();
    }

    /** Ends both threads. */
    public void stop() {
        running = false;
        if (socket != null) {
            // Closing the socket ends the receiver's blocked receive with an exception, and the
            // receiver then returns; the receiver is never interrupted.
            socket.close();
        }
        if (heartbeat != null) {
            heartbeat.interrupt();
        }
    }

    static int port() {
        return Integer.getInteger("quote.feed.port", 8800);
    }
}
