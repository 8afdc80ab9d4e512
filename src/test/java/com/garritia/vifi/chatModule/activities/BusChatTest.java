/*
 * Robolectric tests that drive the bus chat screens end to end. Fresh phone numbers from Accounts
 * keep each run's riders apart. Robolectric does not chain activities, so each test takes the
 * intent a screen started with nextStarted, starts that screen itself, and hands results back by
 * hand with receiveResult. The helpers idle the main looper before reading or tapping views, then
 * walk the view tree by visible text rather than by id.
 */
package com.garritia.vifi.chatModule.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.vifi.Accounts;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;
import com.garritia.vifi.busModule.SearchRealTimeBusActivity;
import com.garritia.vifi.buschat.activities.BusChatConversationListActivity;
import com.garritia.vifi.buschat.http.BusChatAPI;
import com.garritia.vifi.buschat.models.BaseModel;
import com.garritia.vifi.buschat.models.UserInfo;
import com.garritia.vifi.buschat.models.UserInfoModel;
import com.garritia.vifi.tools.MD5;
import com.garritia.vifi.tools.SharedPreferencesUtil;
import com.garritia.vifi.ui.activitys.LoginActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.Users;

/** Bus chat (chat main, complete chat info, conversation list). */
public class BusChatTest extends AppTest {

    @Test
    public void chatTileLogsInCompletesTheChatInfoThenListsRidersAndMessages() throws Exception {
        // another rider who takes M133 already chats
        String rider = Accounts.newPhone();
        // The chat password is the phone's MD5 with an underscore appended; the later sign-ins as
        // this rider use the same form.
        EMClient.getInstance().createAccount(rider, MD5.get32MD5Str(rider + "_"));
        AtomicReference<BaseModel> saved = new AtomicReference<>();
        BusChatAPI.updateUserInfo("u" + rider, rider, "阿伟", null, "F", "深圳市", "M133", "10路", null, null).subscribe(saved::set);
        // The rider counts only once the server reports success; later assertions expect this
        // rider in the list with "常坐: M133 10路".
        waitFor("the rider's chat profile", () -> saved.get() != null && saved.get().isSuccess());

        // the home screen's chat tile: not logged in -> the login screen, then complete info
        Intent tile = new Intent(ViFiApplication.getContext(), BCMainActivity.class);
        // With no one logged in, the chat tile leads straight to the login screen, whose intent
        // nextStarted returns.
        start(BCMainActivity.class, tile);
        LoginActivity login = start(LoginActivity.class, nextStarted());
        String me = Accounts.newPhone();
        ((EditText) login.findViewById(R.id.load_phone_edittext)).setText(me);
        login.findViewById(R.id.load_code_button1).performClick();
        // Waits until Users has recorded a code for this phone before typing it.
        waitFor("the SMS code", () -> Users.smsCode(me) != null);
        ((EditText) login.findViewById(R.id.load_code_edittext)).setText(Users.smsCode(me));
        login.findViewById(R.id.load_sumbit_button1).performClick();
        Intent next = nextStarted();
        // A new account has no chat profile yet, so login must continue to the first complete-info
        // step.
        assertEquals(BCCompleteInfo01Activity.class.getName(), next.getComponent().getClassName());

        BCCompleteInfo01Activity one = start(BCCompleteInfo01Activity.class, next);
        ((EditText) one.findViewById(R.id.bc_nickname_et)).setText("小明");
        one.findViewById(R.id.bc_avatar_iv).performClick();
        File photo = new File(one.getCacheDir(), "me.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        ArrayList<String> photos = new ArrayList<>(List.of(photo.getPath()));
        // The photo picker never runs here; its result is faked as an OK intent carrying the
        // SELECTED_PHOTOS list with the one file.
        shadowOf(one).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // The title bar's button is found by its text, not its id.
        click(one.findViewById(R.id.v_fitsSystemWindows), "下一步");
        BCCompleteInfo02Activity two = start(BCCompleteInfo02Activity.class, nextStarted());
        click(two.findViewById(R.id.bc_sex_man_tv), "男");
        BCCompleteInfo03Activity three = start(BCCompleteInfo03Activity.class, nextStarted());

        // the line picker: the real-time bus search in its "complete info" mode
        Intent pickIntent = nextStarted();
        BCSearchLineActivity pick = start(BCSearchLineActivity.class, pickIntent);
        // The line picker opens the real-time bus search, so two screens stand between step three
        // and the chosen line.
        Intent searchIntent = nextStarted();
        SearchRealTimeBusActivity search = start(SearchRealTimeBusActivity.class, searchIntent);
        ((EditText) search.findViewById(R.id.realtimebus_search_editText1)).setText("m13");
        ListView results = search.findViewById(R.id.search_rtbus_data_listView1);
        // "m13" must match exactly one line, M133, so the only row is the one clicked.
        waitFor("the line M133", () -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        shadowOf(results).performItemClick(0);
        // Results are passed back innermost first: pick needs the search's result before its own
        // result exists to hand to three.
        shadowOf(pick).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        shadowOf(three).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // Each chosen line shows as its name followed by a "×" remove control.
        assertEquals(List.of("M133", "×"), shown(three.findViewById(R.id.vg_label)));

        click(three.findViewById(R.id.v_fitsSystemWindows), "确定");
        waitFor("the profile to be saved", () -> {
            // Idling 200 ms on every poll lets delayed posts, such as the upload's answer and the
            // finish, run on the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return three.isFinishing();
        });
        assertEquals("用户信息上传成功!", ShadowToast.getTextOfLatestToast());
        // The saved login bean holds the user id the profile was stored under.
        String uid = SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo().getUserId();
        AtomicReference<UserInfoModel> mine = new AtomicReference<>();
        BusChatAPI.getUserInfo(uid, null, null).subscribe(mine::set);
        waitFor("the saved chat profile", () -> mine.get() != null);
        UserInfo info = mine.get().getInfo();
        // Comparing one list reports all three fields at once when any differs.
        assertEquals(List.of(me, "小明", List.of("M133")), List.of(info.getChat_user(), info.getNickname(), info.getLines()));
        assertNotNull(Users.storedFile(info.getAvatar_url().replaceAll("^http://[^/]+/|\\?.*$", "")));

        // the chat main screen lists the other rider, not me
        BCMainActivity main = start(BCMainActivity.class, tile);
        ListView riders = main.findViewById(R.id.bc_users_lv);
        waitFor("the riders", () -> shown(riders).contains("阿伟"));
        assertTrue(shown(riders).contains("常坐: M133 10路"));
        assertFalse(shown(riders).contains("小明"));

        // the rider writes to me while I am away; back in the chat, 消息 shows it unread
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login(rider, MD5.get32MD5Str(rider + "_"), null);
        waitFor("the rider to sign in", () -> rider.equals(EMClient.getInstance().getCurrentUser()));
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("你也坐M133吗？", me));
        EMClient.getInstance().logout(true);
        main = start(BCMainActivity.class, tile);
        // Reopening the main screen signs me back in to the chat client.
        waitFor("me to sign in", () -> me.equals(EMClient.getInstance().getCurrentUser()));
        click(main.findViewById(R.id.v_fitsSystemWindows), "消息");
        BusChatConversationListActivity messages = start(BusChatConversationListActivity.class, nextStarted());
        // The conversation row shows the sender with the unread count in parentheses, next to the
        // message text.
        assertTrue(shown(messages.getWindow().getDecorView()).containsAll(List.of(rider + " (1)", "你也坐M133吗？")));
    }

    /** The chat main screen pages the riders ten at a time until a page comes back empty; 打招呼 writes to the rider. */
    @Test
    public void chatMainPagesRidersAndGreetsOne() throws Exception {
        String me = Accounts.newPhone();
        Accounts.register(me);
        EMClient.getInstance().createAccount(me, MD5.get32MD5Str(me + "_"));
        // My usual line is B698, the line every rider below takes.
        BusChatAPI.saveLines(List.of("B698"));
        String first = null;
        // Eleven riders fill a first page of ten and leave one for the second; only the first gets
        // a chat account, because only that rider is greeted.
        for (int i = 1; i <= 11; i++) {
            String rider = Accounts.newPhone();
            if (first == null) {
                first = rider;
                EMClient.getInstance().createAccount(rider, MD5.get32MD5Str(rider + "_"));
            }
            AtomicReference<BaseModel> saved = new AtomicReference<>();
            BusChatAPI.updateUserInfo("u" + rider, rider, "乘客" + i, null, "M", "深圳市", "B698", null, null, null).subscribe(saved::set);
            waitFor("rider " + i, () -> saved.get() != null);
        }
        BCMainActivity main = start(BCMainActivity.class, new Intent(ViFiApplication.getContext(), BCMainActivity.class));
        ListView riders = main.findViewById(R.id.bc_users_lv);
        // The list wraps its adapter for the 加载更多 footer; counting the wrapped adapter leaves the
        // footer out.
        ListAdapter rows = ((HeaderViewListAdapter) riders.getAdapter()).getWrappedAdapter();
        waitFor("the first page", () -> rows.getCount() == 10);
        loadMore(riders);
        waitFor("the second page", () -> rows.getCount() == 11);
        View more = loadMore(riders);
        // An empty third page hides the footer and adds no row, so the count stays at 11.
        waitFor("the empty third page", () -> more.getVisibility() == View.GONE);
        assertEquals(11, rows.getCount());

        // Back at the top and laid out again, the first child row is 乘客1, the first rider created.
        riders.setSelection(0);
        shown(riders);
        riders.getChildAt(0).findViewById(R.id.bc_user_greet_tv).performClick();
        assertEquals("已向乘客1打招呼", ShadowToast.getTextOfLatestToast());
        String rider = first;
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login(rider, MD5.get32MD5Str(rider + "_"), null);
        waitFor("the rider to sign in", () -> rider.equals(EMClient.getInstance().getCurrentUser()));
        // The greeting reaches that rider as one unread message in the conversation with me.
        assertEquals(1, EMClient.getInstance().chatManager().getAllConversations().get(me).getUnreadMsgCount());
    }

    /** Usual lines: at least one to confirm, a line only once, at most four (the add button goes). */
    @Test
    public void usualLinesAreOneToFourDistinctLines() {
        // Starts step three directly with the nickname and sex extras, skipping the earlier steps.
        BCCompleteInfo03Activity info = start(BCCompleteInfo03Activity.class, new Intent()
                .putExtra(BCCompleteInfo03Activity.EXTRA_NICKNAME, "小明").putExtra(BCCompleteInfo03Activity.EXTRA_SEX, 0));
        // The screen opens the line picker as soon as it starts.
        Intent pick = nextStarted();
        assertEquals(BCSearchLineActivity.class.getName(), pick.getComponent().getClassName());
        click(info.findViewById(R.id.v_fitsSystemWindows), "确定");
        assertEquals("最少添加一个常坐公交线路", ShadowToast.getTextOfLatestToast());

        // The repeated M133 is dropped, leaving four distinct lines, the most allowed, so the add
        // button hides.
        for (String line : new String[]{"M133", "M133", "B688", "E11", "26"}) {
            shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(BCSearchLineActivity.EXTRA_LINE, line));
        }
        View add = info.findViewById(R.id.v_add);
        ViewGroup labels = info.findViewById(R.id.vg_label);
        assertEquals(List.of("M133", "×", "B688", "×", "E11", "×", "26", "×"), shown(labels));
        assertEquals(View.GONE, add.getVisibility());

        ((ViewGroup) labels.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(List.of("M133", "×", "E11", "×", "26", "×"), shown(labels));
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    /** The texts shown under the view once the screen has been laid out. */
    private static List<String> shown(View v) {
        // Idling lets posted layout and adapter updates run before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return texts(v);
    }

    /** Scrolls the list to its end and taps 加载更多 there; returns that footer. */
    private static View loadMore(ListView list) {
        // Selecting the last position lays out the footer as a child so it can be found by its
        // text.
        list.setSelection(list.getCount() - 1);
        shown(list);
        View more = find(list, "加载更多");
        assertNotNull("no 加载更多", more);
        more.performClick();
        return more;
    }

    /** Clicks the visible text view under root that shows the text. */
    private static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        // Idling after the click runs what the click posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order that returns the first visible TextView whose text equals
     * the given text; a hidden view returns null before its children are searched, so nothing
     * under it is matched.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
