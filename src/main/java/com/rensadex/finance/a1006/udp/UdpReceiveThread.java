/*
 * Blocking receive loop over the manager's shared socket. Each datagram is decoded as UTF-8,
 * parsed as a JSON object, turned into a quote by JsonParser and posted to the manager's handler.
 */
package com.rensadex.finance.a1006.udp;

import com.rensadex.finance.a1006.parser.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;

/**
 * Receives the feed's quotes until the manager stops and posts each as message 903; a datagram
 * that is not a quote is skipped; posts 908 when receiving fails.
 */
public class UdpReceiveThread extends Thread {
    private final UdpManager manager;

    UdpReceiveThread(UdpManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // One 4096-byte buffer serves every packet; a longer datagram is truncated to that size.
        byte[] buffer = new byte[4096];
        while (manager.running) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                manager.socket.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
                manager.handler.obtainMessage(903, JsonParser.toQuote(new JSONObject(text))).sendToTarget();
            } catch (JSONException e) {
                // not a quote
            } catch (IOException e) {
                if (manager.running) {
                    manager.handler.sendEmptyMessage(908);
                }
                // Any socket error ends the thread, including the one raised when stop closes the
                // socket.
                return;
            }
        }
    }
}
