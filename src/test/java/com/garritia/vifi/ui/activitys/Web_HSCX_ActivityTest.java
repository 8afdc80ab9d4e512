package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J7: the novel tile opens the novel web page at the address the server gave. */
public class Web_HSCX_ActivityTest extends AppTest {

    private static Web_HSCX_Activity open(Intent intent) {
        assertEquals(Web_HSCX_Activity.class.getName(), intent.getComponent().getClassName());
        return start(Web_HSCX_Activity.class, intent);
    }

    private static String shown(Web_HSCX_Activity page) {
        return ((TextView) page.findViewById(R.id.text_title)).getText() + " " + shadowOf((WebView) page.findViewById(R.id.webview_content)).getLastLoadedUrl();
    }

    @Test
    public void novelTileOpensTheNovelUrlTheServerGave() {
        // the main screen as the splash opens it, before the server's replies are in
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(ViFiApplication.getContext(), MainActivity.class)).setup().get();
        main.findViewById(R.id.home_tab_item_04).performClick();
        assertEquals("无法访问", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        String novel = server.data.get("novelUrl").getAsString();
        waitFor("the novel url", () -> novel.equals(SharedPreferencesUtil.getNevolUrl()));
        Web_HSCX_Activity page = open(MainActivityTest.clickTile(main, R.id.home_tab_item_04));
        assertEquals("看小说 " + novel, shown(page));
    }
}
