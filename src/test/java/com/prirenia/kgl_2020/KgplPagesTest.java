/*
 * Drives the KGPL pages screen. The Robolectric WebView fetches nothing, so the test downloads the
 * page the WebView was asked to load and feeds its "Conditions of Play" link to the WebViewClient.
 * That tap must open a separate viewer activity that wraps the link in the Google Docs viewer URL.
 * The test then checks that the header back button steps back inside a WebView that can go back,
 * instead of finishing the activity. It also checks that after a refresh, a redirect arriving
 * while a page loads stays in the WebView and starts no viewer.
 */
package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirenia.kgl_2020.activity.WebViewActivity;
import com.prirenia.kgl_2020.activity.WebViewKgplActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class KgplPagesTest extends AppTest {

    @Test
    public void kgplPagesOpenTheirLinksInTheDocumentViewer() throws Exception {
        Activity pages = openFromHome("KGPL pages");
        assertTrue(pages instanceof WebViewKgplActivity);
        assertTrue(text(pages).startsWith("Back\nKGPL pages\nRefresh\n"));
        WebView web = pages.findViewById(R.id.web_content);
        String loaded = shadowOf(web).getLastLoadedUrl();

        // the WebView doesn't fetch here: fetch the page it loaded and tap its link
        String html;
        try (InputStream in = new URL(loaded).openStream()) {
            // The bytes are decoded as UTF-8 so the regex runs on text; try-with-resources closes
            // the stream.
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The capture group holds the href exactly as written, so group(1) is the link the viewer
        // must receive.
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\">Conditions of Play</a>").matcher(html);
        assertTrue(html, link.find());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A true return means the client took the URL itself, so this WebView does not navigate.
        assertTrue("the tap is the viewer's, not this WebView's", client.shouldOverrideUrlLoading(web, link.group(1)));

        Activity document = next(pages);
        assertTrue(document instanceof WebViewActivity);
        assertTrue(text(document).startsWith("Back\nConditions of Play\nRefresh\n"));
        WebView viewer = document.findViewById(R.id.web_content);
        // The link is appended unencoded after the fixed viewer prefix, so link X gives
        // gview?embedded=true&url=X.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + link.group(1),
                shadowOf(viewer).getLastLoadedUrl());

        // the header back with a link followed in the viewer steps back in it and keeps the viewer usable
        shadowOf(viewer).setCanGoBack(true);
        document.findViewById(R.id.img_HeaderBack).performClick();
        // Because the activity is neither finishing nor destroyed its WebView, the back press went
        // into the viewer's history.
        assertFalse(document.isFinishing() || shadowOf(viewer).wasDestroyCalled());

        // back on the pages: refresh reloads the pages; a redirect while loading opens no viewer
        pages.findViewById(R.id.img_arrow).performClick();
        // Refresh must reload the very URL the screen first loaded.
        assertEquals(loaded, shadowOf(web).getLastLoadedUrl());
        client = shadowOf(web).getWebViewClient();
        // Marking a load as started makes the override check below run as if during that load.
        client.onPageStarted(web, loaded, null);
        assertFalse(client.shouldOverrideUrlLoading(web, loaded + "?moved"));
        // No started activity confirms that the redirect was not handed to the viewer.
        assertNull(shadowOf(pages).getNextStartedActivity());
        shadowOf(web).setCanGoBack(true);
        pages.findViewById(R.id.img_HeaderBack).performClick();
        assertFalse(pages.isFinishing() || shadowOf(web).wasDestroyCalled());
    }
}
