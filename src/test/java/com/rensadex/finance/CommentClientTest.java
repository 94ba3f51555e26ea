/*
 * Tests CommentClient against the test server. postForm returns the response body, or "error" when
 * the request fails. parseResult turns a body into a "code:message" string, and fetchComments and
 * fetchToday parse the lists that were read back. checkUrlAvailable answers whether a URL
 * responds. The first test depends on the server keeping the posted comment and vote between
 * calls.
 */
package com.rensadex.finance;

import com.rensadex.finance.m2002.data.USDComment;
import com.rensadex.finance.m2002.util.CommentClient;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * CommentClient's caller hands it the URL: DefaultHttpClient ignores the proxy settings, so these
 * name the stand-in server's own address.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentClientTest {
    @Rule
    public ServerRule server = new ServerRule();
    private CommentClient client;
    private String base;

    @Before
    public void setUp() {
        client = new CommentClient(RuntimeEnvironment.getApplication());
        // All the endpoints used below resolve against this base, which is built from the port the
        // rule's server listens on.
        base = "http://127.0.0.1:" + server.server.port() + "/15/m/game_usd/";
    }

    private static List<NameValuePair> form(String name, String value) {
        // Copied into an ArrayList so the form is modifiable, unlike the singletonList it is built
        // from.
        return new ArrayList<NameValuePair>(Collections.singletonList(new BasicNameValuePair(name, value)));
    }

    @Test
    public void postsCommentAndVoteAndReadsThemBack() {
        assertEquals("0:ok", client.parseResult(client.postForm(base + "comment.php", form("content", "USD up"))));
        // A null form is how the reads are posted, with no body fields.
        List<USDComment> comments = client.fetchComments(client.postForm(base + "comment_show.php", null));
        assertEquals(1, comments.size());
        assertEquals("USD up", comments.get(0).getContent());

        assertEquals("0:ok", client.parseResult(client.postForm(base + "statistic.php", form("vote", "up"))));
        // A single "up" vote makes the count read back equal to 1.
        assertEquals(1, client.fetchToday(client.postForm(base + "statistic_show.php", null)).getVoteUp());
        assertTrue(client.checkUrlAvailable(base + "comment_show.php"));
    }

    @Test
    public void failuresReadAsError() {
        // The server's refusal is still parsed, here to code 1 with its message.
        assertEquals("1:content missing", client.parseResult(client.postForm(base + "comment.php", null)));
        // An unknown path yields the literal "error" rather than an exception.
        assertEquals("error", client.postForm(base + "none.php", null));
        assertEquals("error", client.parseResult(""));
        // Parsing a failed read gives an empty list, not null.
        assertTrue(client.fetchComments("error").isEmpty());
        assertFalse(client.checkUrlAvailable(base + "none.php"));
    }

    @Test
    public void availabilityCheckTriesAgainAfterABrokenConnection() throws Exception {
        // Port 0 asks for any free port. Closing the socket at the end of the try makes accept
        // fail, which ends the answering loop.
        try (ServerSocket socket = new ServerSocket(0)) {
            Thread answers = new Thread(() -> {
                // The first two connections break off unanswered, the next ones are answered 200.
                for (int i = 0; !socket.isClosed(); i++) {
                    try (Socket connection = socket.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        // Reads the request headers up to the blank line that ends them before
                        // deciding whether to answer.
                        while (!request.readLine().isEmpty()) {
                        }
                        if (i >= 2) {
                            // An HTTP/1.0 status line with no body. Closing the connection ends
                            // the response.
                            connection.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n".getBytes());
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // As a daemon thread, the loop cannot keep the JVM alive after the test.
            answers.setDaemon(true);
            answers.start();
            // Passes only if checkUrlAvailable makes at least three attempts, because the first
            // two connections get no reply.
            assertTrue(client.checkUrlAvailable("http://127.0.0.1:" + socket.getLocalPort() + "/"));
        }
    }
}
