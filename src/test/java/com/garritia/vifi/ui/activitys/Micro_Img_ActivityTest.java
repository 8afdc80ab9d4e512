/*
 * Opens the feed through MainActivityTest, taps the banner picture of feed item 0 and starts the
 * gallery from the intent that tap fired. It checks that the pager starts on the first of three
 * pictures with the right counter, title and caption, that the pictures are fetched from the file
 * host, and that turning the page updates the counter and caption.
 */
package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;

import org.junit.Test;

/** The picture gallery opened from a feed row's picture. */
public class Micro_Img_ActivityTest extends AppTest {

    /**
     * Reads the text of one of the gallery's TextViews.
     */
    private static String text(Micro_Img_Activity gallery, int id) {
        return ((TextView) gallery.findViewById(id)).getText().toString();
    }

    @Test
    public void bannerOpensTheRowsGalleryAtItsPicture() {
        MainActivity main = MainActivityTest.openFeed();
        // Row 0 is the first feed item; its banner picture opens the gallery.
        MainActivityTest.row(main, 0).findViewById(R.id.news_child_01_banner_image_view).performClick();
        Intent intent = nextStarted();
        assertEquals(Micro_Img_Activity.class.getName(), intent.getComponent().getClassName());

        Micro_Img_Activity gallery = start(Micro_Img_Activity.class, intent);
        ViewPager pager = gallery.findViewById(R.id.micro_img_viewPager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("1/3", text(gallery, R.id.page_textView1));
        assertEquals(MainActivityTest.title(0), text(gallery, R.id.title_textView1));
        assertEquals("深圳地铁14号线开通运营 第1张", text(gallery, R.id.micro_content_textView1).trim());
        // A request ending in /img/1-3.png in the log shows the gallery loaded its pictures over
        // HTTP from the server.
        waitFor("the pictures from the file host", () -> server.log.stream().anyMatch(l -> l.endsWith("/img/1-3.png")));

        // Index 2 is the third picture (0-based), so the counter reads 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", text(gallery, R.id.page_textView1));
        assertTrue(text(gallery, R.id.micro_content_textView1).endsWith("第3张"));
    }
}
