package com.star.union.elvator.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.elvator.sdk.web.ui.StarSdkWebActivity;
import com.star.stubs.server.PlatformBackend;
import com.star.union.elvator.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Questionnaire and web: loadQuestionData, requestOpenWebView (QuestionActivity), jumpWeb, getDeviceLevel. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @After
    public void tearDown() {
        BridgeHarness.quit();
    }

    @Test
    public void questionnaireIsLoadedShownAndItsEndReported() throws Exception {
        BridgeHarness h = new BridgeHarness().init();
        // The server must know q-1 before loadQuestionData fetches it.
        PlatformBackend.addQuestionnaire("q-1", "Survey");
        h.activity.loadQuestionData("{\"sdk_questionnaire_id\":\"q-1\"}");
        assertEquals(20000, h.await("loadQuestionDataForResult").getInt("code"));

        // requestOpenWebView takes no id; it opens the questionnaire loaded above, so
        // loadQuestionData must come first.
        h.activity.requestOpenWebView();
        QuestionActivity page = BridgeHarness.next(h.activity, QuestionActivity.class);
        WebView web = page.findViewById(R.id.star_web_question);
        // The page URL is the server base, then questionnaire/, then the id.
        assertEquals(PlatformBackend.start() + "questionnaire/q-1", shadowOf(web).getLastLoadedUrl());
        QuestionActivity js = (QuestionActivity) shadowOf(web).getJavascriptInterface("StarSdk");
        JSONObject question = new JSONObject(js.getQuestionJson());
        assertEquals("q-1", question.getString("sdk_questionnaire_id"));
        assertEquals("Survey", question.getString("title"));

        // The argument is empty, yet the game still gets the loaded questionnaire's id as data.
        js.finishExamine("");
        assertEquals("q-1", h.await("finishExamine").getString("data"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPageOpensAndDeviceLevelComesBack() throws Exception {
        BridgeHarness h = new BridgeHarness().init();
        // The url from the JSON is loaded unchanged in StarSdkWebActivity.
        h.activity.jumpWeb("{\"game_id\":1001,\"language\":\"en\",\"url\":\"http://127.0.0.1/event\"}");
        StarSdkWebActivity page = BridgeHarness.next(h.activity, StarSdkWebActivity.class);
        assertEquals("http://127.0.0.1/event", shadowOf((WebView) page.findViewById(R.id.star_webView)).getLastLoadedUrl());

        h.activity.getDeviceLevel();
        JSONObject level = h.await("starDeviceLevelCallback");
        assertEquals(0, level.getInt("code"));
        // The level depends on the Robolectric device, so any of the three values passes.
        assertTrue(level.toString(), Arrays.asList("high", "middle", "low").contains(level.getString("data")));
    }
}
