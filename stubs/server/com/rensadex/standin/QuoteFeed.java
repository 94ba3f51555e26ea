package com.rensadex.standin;

import com.google.gson.JsonElement;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the quote server's live UDP feed: a socket on 127.0.0.1 whose port it publishes as
 * the system property "quote.feed.port". A client sends "SUB token codes" (codes as custom.php
 * takes them, or an exchange key) and repeats it to keep the subscription, which lapses 30 s after
 * the last one. The feed sends each subscribed quote as a list.php row, one JSON object per
 * datagram: all of them at first, then each one whose row in quotes.json changes.
 */
class QuoteFeed implements Closeable {
    private final StandInServer server;
    private final DatagramSocket socket;
    private final Map<SocketAddress, Subscription> subscribers = new ConcurrentHashMap<SocketAddress, Subscription>();
    private volatile boolean open = true;

    private static class Subscription {
        final String codes;
        volatile long until;
        /** The row last sent, by code. */
        final Map<String, String> sent = new HashMap<String, String>();

        Subscription(String codes) {
            this.codes = codes;
        }
    }

    QuoteFeed(StandInServer server) throws IOException {
        this.server = server;
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
        System.setProperty("quote.feed.port", String.valueOf(socket.getLocalPort()));
        start(this::receive);
        start(this::push);
    }

    private static void start(Runnable task) {
        Thread thread = new Thread(task, "quote-feed");
        thread.setDaemon(true);
        thread.start();
    }

    private void receive() {
        byte[] buffer = new byte[4096];
        while (open) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            String[] words = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split(" ", 3);
            if (words.length == 3 && "SUB".equals(words[0])) {
                Subscription subscription = subscribers.get(packet.getSocketAddress());
                if (subscription == null || !subscription.codes.equals(words[2])) {
                    subscription = new Subscription(words[2]);
                    subscribers.put(packet.getSocketAddress(), subscription);
                }
                subscription.until = System.currentTimeMillis() + 30000;
            }
        }
    }

    private void push() {
        while (open) {
            for (Map.Entry<SocketAddress, Subscription> subscriber : subscribers.entrySet()) {
                Subscription subscription = subscriber.getValue();
                if (subscription.until < System.currentTimeMillis()) {
                    subscribers.remove(subscriber.getKey());
                    continue;
                }
                try {
                    for (JsonElement row : Routes_Quotes.rows(server, subscription.codes)) {
                        String text = row.toString();
                        if (!text.equals(subscription.sent.put(row.getAsJsonObject().get("code").getAsString(), text))) {
                            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                            socket.send(new DatagramPacket(bytes, bytes.length, subscriber.getKey()));
                        }
                    }
                } catch (Exception e) {
                    // no quotes.json yet, or it is being rewritten: the next round sends
                }
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public void close() {
        open = false;
        socket.close();
    }
}
