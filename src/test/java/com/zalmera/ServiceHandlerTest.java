/*
 * ServiceHandler is called directly against LabServer, a bare server and a disconnected device,
 * and each failure must come back as an error ParsedResponse with the right message. When offline,
 * LabServer's records must stay unchanged, showing nothing was sent.
 */
package com.zalmera;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.zalmera.utils.SessionManager;
import com.zalmera.webservice.ParsedResponse;
import com.zalmera.webservice.ServiceHandler;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ServiceHandler's error paths, which every job's screens rely on. */
public class ServiceHandlerTest extends LabServerTestBase {

    private final ServiceHandler handler = new ServiceHandler();

    @Test
    public void failureAnswerGivesErrorWithServerMessage() throws Exception {
        // The server answers "0" with this message; it must reach getMessage unchanged.
        ParsedResponse phlebos = handler.apiGetPhlebotomy(context(), "2026-12-10", "10:00 AM", "9");
        assertTrue(phlebos.isError());
        assertEquals("No phlebotomist found.", phlebos.getMessage());

        // "9999" matches no appointment, so LabServer refuses with "Invalid appointment." before
        // it reads the reason.
        ParsedResponse cancel = handler.apiCancelReasons(context(), "9999", "Duplicate booking", "");
        assertTrue(cancel.isError());
        assertEquals("Invalid appointment.", cancel.getMessage());
    }

    @Test
    public void successAnswerWithoutDataIsAnError() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // This server answers every request with success "1" but no data field, after draining the
        // request body.
        bare.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.getRequestBody().readAllBytes();
            byte[] body = "{\"success\":\"1\",\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        bare.start();
        System.setProperty("http.proxyPort", String.valueOf(bare.getAddress().getPort()));
        try {
            assertTrue(handler.apiGetPhlebotomy(context(), "2026-12-10", "10:00 AM", "1").isError());
            assertTrue(handler.apiLogin(context(), "andheri", "andheri123").isError());
            assertFalse(new SessionManager(context()).isLoggedIn());
            // Both calls reached the bare server, so their errors come from the missing data and
            // not from a failed connection.
            assertEquals(2, requests.get());
        } finally {
            // Points the proxy back at LabServer before the bare server stops.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            bare.stop(0);
        }
    }

    @Test
    public void noNetworkGivesErrorAndSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Storing a token means a login that did get sent would change the admin's gcm_register_id
        // away from the "" checked below.
        new SessionManager(context()).storeGCMToken("offline-token");
        String noNetwork = context().getString(R.string.alert_no_network);

        ParsedResponse login = handler.apiLogin(context(), "andheri", "andheri123");
        assertTrue(login.isError());
        assertEquals(noNetwork, login.getMessage());
        assertFalse(new SessionManager(context()).isLoggedIn());
        assertEquals("", server.admin("andheri").get("gcm_register_id").getAsString());

        ParsedResponse cancel = handler.apiCancelReasons(context(), "1001", "Duplicate booking", "");
        assertTrue(cancel.isError());
        assertEquals(noNetwork, cancel.getMessage());
        // Appointment 1001 must still be pending ("0"), so no cancel request reached the server.
        assertEquals("0", server.appointment("1001").get("appointment_status").getAsString());

        assertEquals(noNetwork, handler.api_Phlebotomist_Search_post(context(), "1").getMessage());
    }

    @Test
    public void refusedCallGivesTryAgainNotNoNetwork() throws Exception {
        // With LabServer stopped, the connection is refused while the network still reports as up,
        // so the message must be the try-again text.
        server.stop();
        ParsedResponse search = handler.api_Phlebotomist_Search_post(context(), "1");
        assertTrue(search.isError());
        assertEquals(context().getString(R.string.alert_try_again), search.getMessage());
    }
}
