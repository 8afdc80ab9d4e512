/*
 * Checks the home screen's novel tile from end to end. It waits for the server's novel URL to be
 * saved in preferences, clicks the tile and checks that the intent targets Web_HSCX_Activity. It
 * then starts that activity with the intent and checks the title text and the URL the WebView
 * loaded last.
 */
package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import org.junit.Test;

/** The novel tile opens the novel web page at the address the server gave. */
public class Web_HSCX_ActivityTest extends AppTest {

    @Test
    public void novelTileOpensTheNovelUrlTheServerGave() {
        MainActivity main = MainActivityTest.openFeed();
        String novel = server.data.get("novelUrl").getAsString();
        // The click comes after this wait, so the saved URL already equals the server's value when
        // the tile is used.
        waitFor("the novel url", () -> novel.equals(SharedPreferencesUtil.getNevolUrl()));
        Intent intent = MainActivityTest.clickTile(main, R.id.home_tab_item_04);
        assertEquals(Web_HSCX_Activity.class.getName(), intent.getComponent().getClassName());

        Web_HSCX_Activity page = start(Web_HSCX_Activity.class, intent);
        assertEquals("看小说", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        assertEquals(novel, shadowOf((WebView) page.findViewById(R.id.webview_content)).getLastLoadedUrl());
    }
}
