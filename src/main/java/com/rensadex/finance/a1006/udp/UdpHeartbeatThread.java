/*
 * Resends UdpManager's subscription to the feed until the manager stops. It uses the manager's
 * socket, running flag and handler, so the manager must open the socket and set running true
 * before start, or the loop ends at once.
 */
package com.rensadex.finance.a1006.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * Sends the subscription at once and again every 10 seconds until the manager stops; posts 909
 * when it can't be sent.
 */
public class UdpHeartbeatThread extends Thread {
    private final UdpManager manager;
    private final byte[] subscription;

    UdpHeartbeatThread(UdpManager manager, String subscription) {
        this.manager = manager;
        this.subscription = subscription.getBytes(java.nio.charset.Charset.forName("UTF-8"));
    }

    @Override
    public void run() {
        try {
            // The host is looked up once per run; a failed lookup is an IOException, so it posts
            // 909 while the manager is still running.
            InetAddress feed = InetAddress.getByName(UdpManager.HOST);
            while (manager.running) {
                manager.socket.send(new DatagramPacket(subscription, subscription.length, feed, UdpManager.port()));
                Thread.sleep(10000);
            }
        } catch (IOException e) {
            if (manager.running) {
                manager.handler.sendEmptyMessage(909);
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
