/*
 * Robolectric tests of MoreAppsActivity. Each test goes through start, which stores a "ServerUrl"
 * preference and only then builds the activity, so the activity sees that URL from setup on. Two
 * tests look up store links by their view tag. Two press button2 against a local HTTP server or a
 * port with nothing listening. They poll with AppTest.waitFor, which idles the main looper between
 * checks, because the answer arrives off the main thread.
 */
package com.lanbedex.common;

import static com.lanbedex.mani.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanbedex.common.helper.ApplicationHelper;
import com.lanbedex.mani.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {
    private static final String FULL_URL = ApplicationHelper.getGooglePlayStoreUrl("com.lanbedex.mani.full");

    private static MoreAppsActivity start(String serverUrl) {
        // commit writes the preference synchronously, so it is stored before buildActivity runs
        // setup.
        ApplicationHelper.getSharedPreferences().edit().putString("ServerUrl", serverUrl).commit();
        return Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
    }

    @Test
    public void hidesOnlyThisAppsOwnStoreLink() {
        MoreAppsActivity activity = start("");
        View linearLayout = activity.findViewById(R.id.linearLayout);
        // With no argument the helper gives this app's own store URL; only that link is GONE,
        // while the full edition's link stays visible.
        assertEquals(View.GONE, linearLayout.findViewWithTag(ApplicationHelper.getGooglePlayStoreUrl()).getVisibility());
        assertEquals(View.VISIBLE, linearLayout.findViewWithTag(FULL_URL).getVisibility());
    }

    @Test
    public void tapOnAnAppOpensItsStorePage() {
        MoreAppsActivity activity = start("");
        activity.findViewById(R.id.linearLayout).findViewWithTag(FULL_URL).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(FULL_URL, intent.getDataString());
    }

    @Test
    public void redeemCodeAsksForThisDeviceAndShowsTheAnswer() throws Exception {
        AtomicReference<String> asked = new AtomicReference<>();
        // Port 0 lets the system choose a free loopback port, which is read back through
        // getAddress when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked.set(exchange.getRequestURI().getPath());
            // The answer is a JSON array of objects with m_Item1. The trailing space in "CODE-1 "
            // pins down how the items are combined: the dialog must read exactly "CODE-1 CODE-2".
            byte[] body = "[{\"m_Item1\":\"CODE-1 \"},{\"m_Item1\":\"CODE-2\"}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            MoreAppsActivity activity = start("http://127.0.0.1:" + server.getAddress().getPort());
            View button2 = activity.findViewById(R.id.button2);
            button2.performClick();
            // The button is disabled right after the click, before any answer has arrived.
            assertFalse(button2.isEnabled());
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("CODE-1 CODE-2", ((TextView) shadowOf(dialog).getView()).getText().toString());
            // The request path must end in this device's UUID as ApplicationHelper reports it.
            assertEquals("/api/BuddhismLotusProCode/" + ApplicationHelper.getUUID(), asked.get());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The button comes back only after the dialog's positive button is pressed, so the
            // test waits for it.
            waitFor(button2::isEnabled);
        } finally {
            // stop(0) frees the port at once, even when an assertion above has failed.
            server.stop(0);
        }
    }

    @Test
    public void redeemCodeNetworkErrorShowsToastAndEnablesButtonAgain() throws Exception {
        int port;
        // A socket bound to port 0 and then closed leaves a port with nothing listening. The
        // connection is refused, and the activity takes its error path.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        MoreAppsActivity activity = start("http://127.0.0.1:" + port);
        View button2 = activity.findViewById(R.id.button2);
        button2.performClick();
        String networkError = activity.getString(R.string.networkError);
        // Both must hold in the same check: the latest toast is the networkError text and the
        // button is enabled again.
        waitFor(() -> networkError.equals(ShadowToast.getTextOfLatestToast()) && button2.isEnabled());
    }
}
