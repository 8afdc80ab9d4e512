/*
 * Drives FAQActivity and FAQEditActivity against the test server and counts matching lines in
 * server.log to prove each request was sent. The first test goes from the FAQ page to the edit
 * screen. It answers the photo picker with a stream registered on the shadow content resolver,
 * then checks that sending posts one upload and one feedback. The second test checks that empty
 * feedback is refused on the device. It then switches to the VIFI network with a saved user, so
 * that the bus-line report section appears and a report can be sent.
 */
package com.garritia.vifi.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.vifi.AppTest;
import com.garritia.vifi.R;
import com.garritia.vifi.beans.UserInfoBean;
import com.garritia.vifi.networkvifi.Networks;
import com.garritia.vifi.tools.Parse;
import com.garritia.vifi.tools.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Read the FAQ, send feedback with a photo; on the bus Wi-Fi, report a wrong bus line. */
public class FAQActivityTest extends AppTest {

    /**
     * Each test starts on the "Office" network, so the bus-line section only appears once a test
     * switches to "VIFI" itself.
     */
    @Before
    public void freshState() {
        Networks.set("Office", false, "Office");
    }

    /**
     * The log still holds requests from earlier steps, so tests compare a count taken before an
     * action with one taken after it.
     */
    private static long logged(String what) {
        return server.log.stream().filter(l -> l.contains(what)).count();
    }

    @Test
    public void feedbackWithAPhotoIsSentFromTheFaq() throws Exception {
        FAQActivity faq = start(FAQActivity.class, null);
        WebView page = faq.findViewById(R.id.found_content_webview);
        assertEquals("file:///android_asset/issue-list/list.html", shadowOf(page).getLastLoadedUrl());
        faq.findViewById(R.id.faq_edit_imageView1).performClick();
        // Robolectric records started activities instead of launching them, so the intent the FAQ
        // screen fired is replayed here to open the edit screen.
        FAQEditActivity edit = start(FAQEditActivity.class, shadowOf(faq).getNextStartedActivity());

        ((EditText) edit.findViewById(R.id.faq_edit_content_editText1)).setText("车上的WiFi经常断线");
        ((EditText) edit.findViewById(R.id.faq_edit_phone_editText1)).setText("13800138000");
        edit.findViewById(R.id.faq_edit_pic_imageView1).performClick();
        // The photo button starts a pick for a result; keeping its intent lets the test answer
        // that exact request with receiveResult below.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registering bytes for the content URI lets the edit screen read the picked photo as if
        // it came from the media store.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(photo, new ByteArrayInputStream("photo of the router".getBytes(StandardCharsets.UTF_8)));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        // Both counts are taken before sending, so the checks after it see only this send.
        long before = logged("/lark/opinion/feedback.do");
        long uploadsBefore = logged("POST upload.qiniup.com/");
        edit.findViewById(R.id.faq_edit_send_textView1).performClick();
        // The edit screen finishing marks the end of the send, so the toast and the log are
        // checked only after that.
        waitFor("the feedback to be sent", edit::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, logged("/lark/opinion/feedback.do"));
        // The photo went through Qiniu first; the server takes a picAddr only for a file it keeps.
        assertEquals(1, logged("POST upload.qiniup.com/") - uploadsBefore);
    }

    @Test
    public void emptyFeedbackIsRefusedAndAWrongLineIsReportedOnTheBusWifi() {
        // Started with no intent and no text typed, so sending must stop before any request is
        // made.
        FAQEditActivity edit = start(FAQEditActivity.class, null);
        edit.findViewById(R.id.faq_edit_send_textView1).performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        // A refusal keeps the screen open so the user can still type.
        assertTrue(!edit.isFinishing());

        // Forgets the remembered network state before switching, so the screen opened below reads
        // VIFI rather than Office.
        Networks.forgetNetworkState();
        Networks.set("VIFI", false, "VIFI");
        // A user with account, sid, userId and leftFlow is saved, parsed from JSON the same way a
        // server reply is, so the bus screen finds a logged-in user.
        SharedPreferencesUtil.saveUserBean(Parse.getDataFromJson("{\"code\":\"SUCCESS\",\"data\":{\"userInfo\":"
                + "{\"account\":\"13800138000\",\"sid\":\"s1\",\"userId\":\"u1\",\"leftFlow\":\"1048576\"}}}", UserInfoBean.class));
        FAQEditActivity onBus = start(FAQEditActivity.class, null);
        TextView line = onBus.findViewById(R.id.faq_edit_busline_textView1);
        // The bus-line layout only becomes visible once the vehicle's line has arrived, so the
        // line text is read after that.
        waitFor("the bus line of the vehicle", () -> onBus.findViewById(R.id.faq_edit_busline_layout).getVisibility() == View.VISIBLE);
        assertEquals("当前线路：M299路", line.getText().toString());
        EditText mine = onBus.findViewById(R.id.faq_edit_busline_editText1);
        mine.setText("M300路");
        long before = logged("/lark/lineError.do");
        onBus.findViewById(R.id.faq_edit_busline_button1).performClick();
        // The entry box being cleared is the sign that the report was taken.
        waitFor("the report to be taken", () -> mine.getText().length() == 0);
        assertEquals(before + 1, logged("/lark/lineError.do"));
    }
}
