/*
 * Drives the profile editor end to end. Each test registers an account and starts UserInfoActivity
 * into the info field. The helpers then play the screens it starts for a result: they either start
 * those screens with the requested intent and hand the result back through giveBack, or answer the
 * request directly with receiveResult. Saving goes through the title bar's 修改 button and the
 * server. The tests then check the saved profile in SharedPreferencesUtil, the stored avatar
 * bytes, the chat API and the server log. The phone test instead works the rebinding form of
 * EditUserInfoActivity, then tries a silent login with the old number.
 */
package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.vifi.Accounts;
import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.UserAllInfoDataBean;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.beans.base.ResponseBaseBean;
import com.garritia.vifi.buschat.http.BusChatAPI;
import com.garritia.vifi.managers.UserManager;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import standin.Users;

/** Edit the profile: nickname, city, avatar (uploaded through the Qiniu SDK), usual lines; re-bind the phone. */
public class UserInfoActivityTest extends AppTest {

    /** A small JPEG's first bytes: binary, so the upload must keep raw bytes. */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0x10, 'J', 'F', 'I', 'F', 0,
            1, 1, 0, 0, 1, 0, 1, 0, 0, (byte) 0x80, (byte) 0xC3, (byte) 0xFF, (byte) 0xD9};

    /**
     * Each test sets these before any helper runs, and all the helpers act on these two.
     */
    private UserInfoBean user;
    private UserInfoActivity info;

    @Test
    public void savesNicknameCityAvatarAndLines() throws Exception {
        user = Accounts.register(Accounts.newPhone());
        // The avatar is stored under this id with a .jpg suffix.
        String userId = UserInfoBean.getUserId(user);
        info = start(UserInfoActivity.class, new Intent());

        editNickname("阿明");
        assertEquals("阿明", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());

        // Runs the main looper's queued work before the tap, so the screen's pending loading has
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.v_city).performClick();
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // The test starts the city list itself, with the intent the profile screen asked for, so
        // its result can be handed back.
        CityList_Activity cities = start(CityList_Activity.class, pick.intent);
        choose(cities.findViewById(R.id.province_listView1), "广东省");
        choose(cities.findViewById(R.id.city_list), "深圳市");
        giveBack(pick, cities);
        assertEquals("深圳市", ((TextView) info.findViewById(R.id.tv_city)).getText().toString());

        pickAvatar();
        addLine("M375");
        save();

        // The toast alone is not enough; the next lines check each place the change should have
        // reached.
        assertEquals("用户信息修改成功!", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(PHOTO, Users.storedFile(userId + ".jpg"));
        UserAllInfoDataBean.UserAllInfoData saved = SharedPreferencesUtil.getUserAllInfo_DataBean().getData();
        assertEquals("阿明", saved.getNickname());
        assertEquals("广东省", saved.getProvince());
        assertEquals("深圳市", saved.getCity());
        // The URL is passed as the failure message; it must name the user's file and carry a ?v=
        // query.
        assertTrue(saved.getHeadPicAddr(), saved.getHeadPicAddr().startsWith("http://img.transit-wifi.example/" + userId + ".jpg?v="));
        // Fetching the URL returns the uploaded bytes, showing the avatar can be read at its
        // published address.
        try (InputStream in = new URL(saved.getHeadPicAddr()).openStream()) {
            assertArrayEquals(PHOTO, in.readAllBytes());
        }
        // The usual lines and the avatar also reach the chat side, and are read back through
        // BusChatAPI.
        assertEquals(Collections.singletonList("M375"), BusChatAPI.loadLines());
        assertEquals(saved.getHeadPicAddr(), BusChatAPI.loadAvatar());
    }

    @Test
    public void aCityIsPickedAfterTheScreenTurns() {
        user = Accounts.register(Accounts.newPhone());
        info = start(UserInfoActivity.class, new Intent());
        info.findViewById(R.id.v_city).performClick();
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        ActivityController<CityList_Activity> list = Robolectric.buildActivity(CityList_Activity.class, pick.intent).setup();
        choose(list.get().findViewById(R.id.province_listView1), "广东省");
        // recreate() replaces the list screen as a rotation would; the province is chosen again on
        // the new instance before its cities are used.
        CityList_Activity cities = list.recreate().get();
        choose(cities.findViewById(R.id.province_listView1), "广东省");
        choose(cities.findViewById(R.id.city_list), "深圳市");
        giveBack(pick, cities);
        assertEquals("深圳市", ((TextView) info.findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void aLapsedSessionIsRenewedBeforeTheAvatarUpload() throws Exception {
        user = Accounts.register(Accounts.newPhone());
        String oldSid = UserInfoBean.getSid(user);
        // Fills the profile on the server before the screen opens.
        Accounts.modify("阿明", 1, "广东省", "深圳市", "");
        info = start(UserInfoActivity.class, new Intent());
        pickAvatar();
        addLine("M375");
        // 31 minutes pass after the form is filled in, so the session lapses only when saving.
        Users.passTime(31 * 60_000L);
        save();

        assertEquals("用户信息修改成功!", ShadowToast.getTextOfLatestToast());
        // The upload token was first asked for with the old session id. The next assert shows the
        // session was then renewed, and the upload still stored the photo.
        assertTrue(server.log.contains("GET api.transit-wifi.example/um/antelop/limit/upload/token?sid=" + oldSid + "&suffix=jpg"));
        assertNotEquals(oldSid, UserInfoBean.getSid(SharedPreferencesUtil.getSavedUserBean()));
        assertArrayEquals(PHOTO, Users.storedFile(UserInfoBean.getUserId(user) + ".jpg"));
    }

    @Test
    public void profileRules() {
        user = Accounts.register(Accounts.newPhone());
        // Counts the modify requests made so far, so the check below can show that no new one was
        // sent.
        long modifies = server.log.stream().filter(l -> l.contains("/user/info/modify")).count();
        info = start(UserInfoActivity.class, new Intent());

        // with no usual line the profile is not sent
        info.findViewById(R.id.v_sex).performClick();
        IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        EditUserInfoActivity editor = start(EditUserInfoActivity.class, edit.intent);
        editor.findViewById(R.id.boy_layout).performClick();
        editor.findViewById(R.id.edit_info_save_textView1).performClick();
        giveBack(edit, editor);
        assertEquals("男", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());
        rightButton().performClick();
        assertEquals("请最少选择一条常坐线路！", ShadowToast.getTextOfLatestToast());
        assertEquals(modifies, server.log.stream().filter(l -> l.contains("/user/info/modify")).count());
        // The saved profile still has sex 0, since the refused save sent nothing.
        assertEquals(0, SharedPreferencesUtil.getUserAllInfo_DataBean().getData().getSex());

        // a nickname the server refuses: its message shows and the saved profile stays
        editNickname("<b>阿明</b>");
        addLine("M375");
        rightButton().performClick();
        // The nickname with markup goes out together with a usual line, and the server's refusal
        // message is shown as the toast.
        assertEquals("昵称包含非法字符", Accounts.nextToast());
        // The saved nickname keeps its registered empty value, and the screen stays open for
        // another edit.
        assertEquals("", SharedPreferencesUtil.getUserAllInfo_DataBean().getData().getNickname());
        assertTrue(!info.isFinishing());
    }

    @Test
    public void thePhoneIsReboundWithACodeSentToTheNewNumber() {
        // A number that belongs to another account, used for the refusal further down.
        String taken = Accounts.newPhone();
        Accounts.register(taken);
        String phone = Accounts.newPhone();
        user = Accounts.register(phone);
        EditUserInfoActivity editor = phoneEditor();
        EditText number = editor.findViewById(R.id.newphone_editText2);

        // Asking for a code for the account's own current number is refused as a duplicate.
        number.setText(phone);
        editor.findViewById(R.id.edit_code_button1).performClick();
        assertEquals("手机号码重复", Accounts.nextToast());

        String fresh = Accounts.newPhone();
        bind(editor, fresh);
        assertEquals("绑定成功", Accounts.nextToast());
        // A successful bind finishes the editor with RESULT_OK and the new number in EXTRA_VALUE,
        // and updates the saved account.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(fresh, shadowOf(editor).getResultIntent().getStringExtra(EditUserInfoActivity.EXTRA_VALUE));
        assertEquals(fresh, SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo().getAccount());

        // a number another user has is refused
        EditUserInfoActivity again = phoneEditor();
        bind(again, taken);
        assertEquals(again.getString(R.string.wifi_conn_ver_already_register), Accounts.nextToast());
        assertEquals(fresh, SharedPreferencesUtil.getSavedUserBean().getData().getUserInfo().getAccount());

        // the old number is free again: the silent login with it is refused, and it registers as a new user
        UserInfoBean stale = SharedPreferencesUtil.getSavedUserBean();
        // The saved account is pointed back at the released number to see what the server now
        // makes of it.
        stale.getData().getUserInfo().setAccount(phone);
        SharedPreferencesUtil.saveUserBean(stale);
        AtomicReference<String> login = new AtomicReference<>();
        // requestUserLogin hands the raw response text to the callback, and the code is parsed
        // from it below.
        new UserManager().requestUserLogin(login::set);
        waitFor("the silent login", () -> login.get() != null);
        assertEquals(ResponseBaseBean.ERROR_USER_NOT_EXISTED, Parse.getDataFromJson(login.get(), ResponseBaseBean.class).getCode());
        // Registering the released number creates a different user id.
        assertNotEquals(UserInfoBean.getUserId(user), UserInfoBean.getUserId(Accounts.register(phone)));
    }

    private EditUserInfoActivity phoneEditor() {
        // Type 5 opens the editor in the form that has the new-number, code and submit views that
        // bind uses.
        return start(EditUserInfoActivity.class, new Intent().putExtra(EditUserInfoActivity.EXTRA_TYPE, 5));
    }

    /** Types the new number, gets the code the server sends to it, types it and taps "bind". */
    private static void bind(EditUserInfoActivity editor, String phone) {
        ((EditText) editor.findViewById(R.id.newphone_editText2)).setText(phone);
        // The code button is enabled once a number is typed.
        assertTrue(editor.findViewById(R.id.edit_code_button1).isEnabled());
        editor.findViewById(R.id.edit_code_button1).performClick();
        // The server records the code it sends, and the test reads it from there.
        waitFor("a code for " + phone, () -> Users.smsCode(phone) != null);
        assertEquals(editor.getString(R.string.wifi_conn_msm_succeed), Accounts.nextToast());
        ((EditText) editor.findViewById(R.id.edit_code_edittext)).setText(Users.smsCode(phone));
        assertTrue(editor.findViewById(R.id.edit_modity_sumbit_button1).isEnabled());
        // The result is not awaited here; callers read the toast that follows.
        editor.findViewById(R.id.edit_modity_sumbit_button1).performClick();
    }

    private void pickAvatar() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.v_avatar).performClick();
        IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        // The picker must be started with request code 233, and the result below is delivered
        // against that request.
        assertEquals(233, picker.requestCode);
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), PHOTO);
        // The picked photo comes back as a list of paths under SELECTED_PHOTOS, here one temp file
        // holding PHOTO.
        ArrayList<String> photos = new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()));
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // Picking a photo makes the screen start a crop request.
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The cropped image is written to the file the crop intent names in EXTRA_OUTPUT, after
        // its folders are created.
        File out = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), PHOTO);
        // The crop result carries no data, so the screen can only get the image through that
        // output file.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    /** Types the nickname in its editor, saves it there, and hands it back to the profile screen. */
    private void editNickname(String nickname) {
        info.findViewById(R.id.v_nickname).performClick();
        IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        EditUserInfoActivity editor = start(EditUserInfoActivity.class, edit.intent);
        ((EditText) editor.findViewById(R.id.edit_name_editText1)).setText(nickname);
        editor.findViewById(R.id.edit_info_save_textView1).performClick();
        giveBack(edit, editor);
    }

    private void addLine(String line) {
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.v_add).performClick();
        IntentForResult search = shadowOf(info).getNextStartedActivityForResult();
        // The search screen is never run: its request is answered at once with the line in the
        // "line" extra.
        shadowOf(info).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("line", line));
    }

    /** Taps "修改" and waits until the screen has saved and closed (it closes two seconds after the chat server's answer). */
    private void save() {
        rightButton().performClick();
        waitFor("the profile to be saved", () -> {
            // Each poll advances the main looper by 200 ms, so once the answer is in, the close
            // two seconds later takes about ten polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return info.isFinishing();
        });
    }

    private TextView rightButton() {
        ViewGroup title = info.findViewById(R.id.v_fitsSystemWindows);
        // Scans the title bar's direct children and returns the first TextView reading 修改; if none
        // is found, the test fails.
        for (int i = 0; i < title.getChildCount(); i++) {
            View v = title.getChildAt(i);
            if (v instanceof TextView && "修改".contentEquals(((TextView) v).getText())) return (TextView) v;
        }
        throw new AssertionError("no 修改 button");
    }

    private void giveBack(IntentForResult request, Activity answered) {
        // The answering screen must already have finished with its result, which is then delivered
        // to the profile screen under the original request.
        assertTrue(answered.isFinishing());
        shadowOf(info).receiveResult(request.intent, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
    }

    private static void choose(ListView list, String item) {
        // Lists fill asynchronously, so this waits for at least one item before searching.
        waitFor("the list of " + item, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // Clicks by position, with no row view and the position as the id.
                list.performItemClick(null, i, i);
                // Runs the click's queued work so the next list, the cities, can start loading.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no item's text matches.
        throw new AssertionError(item + " is not in the list");
    }
}
