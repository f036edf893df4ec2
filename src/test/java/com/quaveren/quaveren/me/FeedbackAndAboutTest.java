package com.quaveren.quaveren.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AboutQuaverenActivity;
import com.quaveren.quaveren.activity.FeedbackActivity;
import com.quaveren.quaveren.activity.LoginRegistEnteranceActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.ProtocolActivity;
import com.quaveren.quaveren.activity.QuaverenRulesActivity;
import com.quaveren.quaveren.activity.RegistActivity;
import com.quaveren.quaveren.activity.SettingsActivity;
import com.quaveren.quaveren.model.PushNotReadModel;
import com.quaveren.stubs.backend.BackendStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Feedback with a picture, its text rules, about and the cache, the rules and the protocol. */
public class FeedbackAndAboutTest extends MeTest {

    private Activity openSettings() throws Exception {
        serve("/api/user", ME);
        MainActivity main = startMeTab();
        main.findViewById(R.id.relative_setting).performClick();
        return opened(SettingsActivity.class);
    }

    private Activity openFeedback() throws Exception {
        serve("/api/user/feedbacklist", "[{\"content\":\"App is slow\",\"note\":\"Fixed in 1.1\"}]");
        Activity settings = openSettings();
        settings.findViewById(R.id.linear_feedback_settings).performClick();
        Activity feedback = opened(FeedbackActivity.class);
        waitForText(feedback, "Fixed in 1.1");
        return feedback;
    }

    @Test
    public void feedbackWithAPictureIsSentAfterThePictureIsUploaded() throws Exception {
        serve("/api/upload/image", "{}");
        serve("/api/user/feedback", "\"\"");
        PushNotReadModel.feedbackCount = 2;
        Activity feedback = openFeedback();
        assertEquals(0, PushNotReadModel.feedbackCount);
        assertTrue(screenText(feedback), screenText(feedback).contains("App is slow"));

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("Crash on the card tab");
        feedback.findViewById(R.id.iv_feedback).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_menu)).performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        File photo = tmp.newFile("shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        feedback.findViewById(R.id.header_right_menu).performClick();
        BackendStub.RecordedRequest sent = request("/api/user/feedback");
        assertEquals("Crash on the card tab", sent.param("content"));
        assertEquals("images/" + sent.param("image") + ".jpg", request("/api/upload/image").param("path"));
        waitUntil(() -> feedback.isFinishing());
        assertEquals("感谢您的热心反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackTextMustBeNonEmptyAndAtMost200Characters() throws Exception {
        serve("/api/user/feedback", "\"\"");
        Activity feedback = openFeedback();
        EditText text = (EditText) feedback.findViewById(R.id.et_feedback_content);
        feedback.findViewById(R.id.header_right_menu).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        char[] tooLong = new char[201];
        Arrays.fill(tooLong, 'a');
        text.setText(new String(tooLong));
        feedback.findViewById(R.id.header_right_menu).performClick();
        assertEquals("一次最多只能输入200个字", ShadowToast.getTextOfLatestToast());
        idleFor(500);
        assertTrue(backend.getRequests().stream().noneMatch(r -> r.path.equals("/api/user/feedback")));

        text.setText("  " + new String(tooLong, 0, 198));
        feedback.findViewById(R.id.header_right_menu).performClick();
        BackendStub.RecordedRequest sent = request("/api/user/feedback");
        assertEquals(198, sent.param("content").length());
        assertNull(sent.param("image"));
    }

    @Test
    public void aboutShowsTheVersionAndClearsTheCache() throws Exception {
        Activity settings = openSettings();
        File big = new File(settings.getCacheDir(), "big.bin");
        try (FileOutputStream out = new FileOutputStream(big)) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        settings.findViewById(R.id.linear_about_settings).performClick();
        Activity about = opened(AboutQuaverenActivity.class);
        waitForText(about, "MB");
        String text = screenText(about);
        assertTrue(text, text.contains("v 1.0"));
        assertTrue(text, text.contains("清除缓存\n2.0"));

        about.findViewById(R.id.layout_clearcache).performClick();
        waitUntil(() -> "缓存已清除".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(big.exists());

        about.findViewById(R.id.layout_quaveren_rule).performClick();
        Activity rules = opened(QuaverenRulesActivity.class);
        assertTrue(screenText(rules), screenText(rules).startsWith("Quaveren规则"));
    }

    @Test
    public void registrationOpensTheServiceProtocol() throws Exception {
        Activity entrance = start(LoginRegistEnteranceActivity.class);
        entrance.findViewById(R.id.btn_regist).performClick();
        Activity regist = opened(RegistActivity.class);
        regist.findViewById(R.id.tv_service_protocol).performClick();
        Activity protocol = opened(ProtocolActivity.class);
        String text = screenText(protocol);
        assertTrue(text, text.startsWith("Quaveren服务协议\n欢迎使用Quaveren。"));
        assertEquals(View.GONE, protocol.findViewById(R.id.tv_protocol_name).getVisibility());
    }
}
