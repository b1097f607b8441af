package com.star.union.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.star.stubs.server.PlatformBackend;
import com.star.union.network.entity.request.QrAuthorizerRq;
import com.star.union.network.entity.response.MDAResponse;
import com.star.union.network.entity.response.QuestionResponse;
import com.star.union.network.entity.response.ResponseWrapper;
import com.star.union.network.entity.response.ShareLinkResult;
import com.star.union.network.plugin.interfaces.Callback;
import com.star.union.network.plugin.interfaces.MDAListener;
import com.star.union.network.plugin.interfaces.OnPlayIntegrityVerifyListener;
import com.star.union.network.plugin.interfaces.OnQrAuthorizerListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Questionnaire, share link, consent, data report, integrity verdict and QR authorisation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServicesTest {
    private final SdkHarness h = new SdkHarness();

    @Test
    public void questionnaire() {
        PlatformBackend.addQuestionnaire("q1", "Survey");
        h.sdk.getQuestionInfo("q1", h.recorder(Callback.class));
        // Index 1 is the callback's first argument.
        QuestionResponse question = (QuestionResponse) h.await("onback")[1];
        assertEquals("Survey", question.getTitle());
        assertTrue(question.getLink().endsWith("questionnaire/q1"));
    }

    @Test
    public void shareLink() {
        h.sdk.getShareLink(1, "params", "img", h.recorder(Callback.class));
        ResponseWrapper wrapper = (ResponseWrapper) h.await("onback")[1];
        assertEquals(20000, wrapper.getCode());
        assertTrue(((ShareLinkResult) wrapper.getObject()).getUrl().startsWith(PlatformBackend.start() + "share/"));
    }

    @Test
    public void consentInfo() {
        PlatformBackend.setConsent(true, "Germany", "DE");
        h.sdk.getMDAInfo(h.recorder(MDAListener.class));
        MDAResponse mda = (MDAResponse) ((ResponseWrapper) h.await("mdaResult")[1]).getObject();
        assertTrue(mda.isPopup());
        assertEquals("DE", mda.getCountry_code());
        assertEquals("127.0.0.1", mda.getIp());
    }

    @Test
    public void dataReport() throws Exception {
        h.sdk.dataReport(new JSONObject().put("auth", 1), "dma_auth", "platform");
        SdkHarness.until(() -> "report", () -> PlatformBackend.requests("report") == 1);
    }

    @Test
    public void integrityVerdictNeverPassesAndEmptyTokenIsRefusedLocally() {
        OnPlayIntegrityVerifyListener listener = h.recorder(OnPlayIntegrityVerifyListener.class);
        h.sdk.verifyPlayIntegrity("token", listener);
        Object[] verdict = h.await("onResult");
        assertEquals(20000, verdict[1]);
        // The fourth recorded element is the listener's third argument, the verdict. It is false
        // even though the request succeeded.
        assertEquals(false, verdict[3]);
        h.sdk.verifyPlayIntegrity("", listener);
        // An empty token is answered with -1 without any request being sent.
        assertEquals(-1, h.await("onResult")[1]);
        assertEquals(1, PlatformBackend.requests("sdk-gateway/app/account/verify/play/integrity"));
    }

    @Test
    public void qrAuthorise() {
        h.sdk.qrAuthorizer(new QrAuthorizerRq(1, 1001, "100001", "nick", "r1", "scan1"), h.recorder(OnQrAuthorizerListener.class));
        assertEquals(20000, h.await("onBack")[1]);
    }
}
