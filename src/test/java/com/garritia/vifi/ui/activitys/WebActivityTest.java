/*
 * Tests the article screen as reached from the feed. openArticle opens MainActivity's feed, taps a
 * row and starts WebActivity with the intent that tap produced. Helpers log a user in by saving a
 * parsed user bean, post a comment through the comment dialog, and read the comment section after
 * scrolling to it. The tests check the loaded page, the hot-news list, posting and keeping a
 * comment, and the share kit. They also check the refusals for a logged-out user and for blank
 * text, and that an ad page has no comments.
 */
package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ScrollView;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import standin.Content;
import standin.StandInServer;

/** An article opened from the feed — the page, hot news, comments, posting one, share. */
public class WebActivityTest extends AppTest {

    /** Taps feed row i and opens the article page the row asks for. */
    private static WebActivity openArticle(int i) {
        // Row numbers are zero-based: row i is feed item i + 1.
        MainActivity main = MainActivityTest.openFeed();
        MainActivityTest.row(main, i).performClick();
        Intent intent = nextStarted();
        // The tap must start WebActivity; its intent is reused so the page opens exactly as the
        // feed asks.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return start(WebActivity.class, intent);
    }

    /** The user as the log-in leaves it saved. */
    private static void logIn() {
        // The nickname saved here is what the posted comment later shows as its author.
        SharedPreferencesUtil.saveUserBean(StandInServer.GSON.fromJson(
                "{\"code\":\"SUCCESS\",\"data\":{\"userInfo\":{\"userId\":\"u100\",\"nickname\":\"小鹏\",\"account\":\"13800000100\",\"sid\":\"s100\"}}}",
                UserInfoBean.class));
    }

    private static void writeComment(WebActivity page, String text) {
        page.findViewById(R.id.rl_add_com).performClick();
        // The dialog's view is the EditText the comment is typed into.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posting work that the button queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The comment section's texts, scrolled to as the user does (it is below the article and hot news). */
    private static List<String> comments(WebActivity page) {
        // The view is scrolled to the comment title's top first, the way a user reaches it.
        View title = page.findViewById(R.id.tv_comment_title);
        ((ScrollView) page.findViewById(R.id.web_sl)).scrollTo(0, title.getTop());
        // The title text comes first, then every text in the comment list.
        List<String> out = texts(title);
        out.addAll(texts(page.findViewById(R.id.rv)));
        return out;
    }

    @Test
    public void articleShowsHotNewsAndTakesAComment() {
        logIn();
        WebActivity page = openArticle(1); // feed item 2, a text row
        // Feed item 2 loads its own article page in the WebView.
        assertEquals("http://files.example:8093/article/2.html", shadowOf((WebView) page.findViewById(R.id.webview_content)).getLastLoadedUrl());
        assertEquals(MainActivityTest.title(1), ((android.widget.TextView) page.findViewById(R.id.text_title)).getText().toString());
        RecyclerView hot = page.findViewById(R.id.rv_about);
        // Hot news holds five items, among them the first feed item's title.
        waitFor("hot news", () -> hot.getAdapter().getItemCount() == 5 && texts(hot).contains(MainActivityTest.title(0)));
        waitFor("the comments", () -> comments(page).contains("暂无评论，快来抢沙发"));

        writeComment(page, "车上网速很快");
        waitFor("the posted comment listed", () -> comments(page).contains("车上网速很快"));
        // The posted comment shows the logged-in user's nickname and a count of one.
        assertTrue(comments(page).contains("小鹏"));
        assertTrue(comments(page).contains("评论（1）"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // the server kept it: the article opened again lists it
        WebActivity again = start(WebActivity.class, page.getIntent());
        // A new screen from the same intent loads the comments from the server again.
        waitFor("the kept comment", () -> comments(again).contains("车上网速很快"));

        // share hands the article to the share kit (no share client here, so it fails)
        again.findViewById(R.id.share_iv).performClick();
        waitFor("the share result", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        // The last share shown by the kit carries the article's URL and title.
        OnekeyShare shared = OnekeyShare.shown.get(OnekeyShare.shown.size() - 1);
        assertEquals("http://files.example:8093/article/2.html", shared.getUrl());
        assertEquals(MainActivityTest.title(1), shared.getTitle());
    }

    @Test
    public void commentNeedsALoggedInUserAndSomeText() {
        WebActivity page = openArticle(2); // feed item 3
        waitFor("the comments", () -> comments(page).contains("暂无评论，快来抢沙发"));
        page.findViewById(R.id.rl_add_com).performClick();
        // Without a logged-in user, the tap shows a toast and starts the login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        logIn();
        // Text made only of spaces is refused.
        writeComment(page, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // Nothing was stored under item 3's key.
        assertFalse(Content.COMMENTS.containsKey("3"));
    }

    @Test
    public void anAdPageHasNoComments() {
        WebActivity page = openArticle(3); // feed item 4, an ad
        assertEquals(View.GONE, page.findViewById(R.id.rl_add_com).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rv).getVisibility());
        // No comment request was made for the ad's item.
        assertFalse(server.log.stream().anyMatch(l -> l.contains("getComment?attachedID=4")));
    }
}
