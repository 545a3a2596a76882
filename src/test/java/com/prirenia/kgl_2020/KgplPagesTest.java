package com.prirenia.kgl_2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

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
        assertTrue(text(pages).startsWith("KGPL pages\n"));
        WebView web = pages.findViewById(R.id.web_content);
        String loaded = shadowOf(web).getLastLoadedUrl();

        // the WebView doesn't fetch here: fetch the page it loaded and tap its link
        String html;
        try (InputStream in = new URL(loaded).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\">Conditions of Play</a>").matcher(html);
        assertTrue(html, link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));

        Activity document = next(pages);
        assertTrue(document instanceof WebViewActivity);
        assertTrue(text(document).startsWith("Conditions of Play\n"));
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + link.group(1),
                shadowOf((WebView) document.findViewById(R.id.web_content)).getLastLoadedUrl());
    }
}
