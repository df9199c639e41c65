/*
 * Exercises DigestUtility against a local backend. Each test builds a WebServiceRequestModel for
 * one service and signs it by a different route: a challenge placed in the model's headers, a
 * challenge fetched from a 401, or a header reused across POSTs. The test then expects a 200.
 * Before and after each test the app state is reset and a fresh backend is started.
 */
package utilities;

import org.apache.http.HttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.data.WebServiceRequestModel;

import static org.junit.Assert.assertEquals;

/** The digest headers the app builds itself, checked by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DigestUtilityTest {

    /**
     * The credentials the backend accepts for every signed request here.
     */
    private static final String USER = "01011111111";
    private static final String PASSWORD = "youth@123";

    private BackendServer backend;

    @Before
    public void start() throws Exception {
        // Resetting before starting clears challenge state left in DigestUtility by another test.
        TestApp.reset();
        backend = TestApp.startBackend();
    }

    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    private WebServiceRequestModel model(String service, String method) {
        // Service paths are appended to the backend's base URL.
        WebServiceRequestModel model = new WebServiceRequestModel(backend.baseUrl() + service);
        model.setRequestMethod(method);
        return model;
    }

    private static int status(HttpResponse response) {
        return response.getStatusLine().getStatusCode();
    }

    /** Signs a balance request with the server's challenge as given (qop rewritten to the given list). */
    private int balanceWithChallenge(String qopList) throws Exception {
        // Sends the request once unsigned to obtain the server's WWW-Authenticate challenge.
        WebServiceRequestModel model = model("youth/viewBalance", "GET");
        String challenge = DigestUtility.connectToUrlUsingGetMethod(model).getFirstHeader("WWW-Authenticate").getValue();
        Map<String, String> headers = new HashMap<String, String>();
        // For example, qop="auth" becomes qop="auth,auth-int" when the list "auth,auth-int" is
        // given.
        headers.put("WWW-Authenticate", challenge.replace("qop=\"auth\"", "qop=\"" + qopList + "\""));
        model.setHeadersMap(headers);
        // Signs from the challenge stored in the model's headers rather than from a new 401.
        DigestUtility.tryDigestAuthenticationWithReadyHeader(model, USER, PASSWORD);
        return status(DigestUtility.connectToUrlUsingGetMethod(model));
    }

    @Test
    public void aChallengeInTheModelGivesItsRealm() throws Exception {
        // With the stored realm emptied, a 200 shows that the realm came from the challenge in the
        // model.
        DigestUtility.setRealm("");
        assertEquals(200, balanceWithChallenge("auth"));
    }

    @Test
    public void aChallengeOfferingSeveralQopsIsAnswered() throws Exception {
        assertEquals(200, balanceWithChallenge("auth,auth-int"));
    }

    @Test
    public void theChallengeOfA401IsAnsweredWithItsNonceAndRealm() throws Exception {
        // All three values are cleared, so a 200 requires tryDigestAuthentication to take them
        // from the 401.
        DigestUtility.setNonce("");
        DigestUtility.setRealm("");
        DigestUtility.setQop("");
        WebServiceRequestModel model = model("youth/getUsage", "GET");
        DigestUtility.tryDigestAuthentication(model, USER, PASSWORD);
        assertEquals(200, status(DigestUtility.connectToUrlUsingGetMethod(model)));
    }

    @Test
    public void aPostIsSignedAsAPostAndALaterRequestReusesTheChallenge() throws Exception {
        // With no stored header, the first pass has to build one; the second pass checks that the
        // header is reused.
        DigestUtility.setDigestHeader(null);
        for (int i = 0; i < 2; i++) {
            WebServiceRequestModel model = model("youth/threshold/update", "POST");
            Map<String, String> params = new HashMap<String, String>();
            // Sent as a form parameter, so a POST body is part of the signed request.
            params.put("threshold", "50,0,90");
            model.setRequestParameters(params);
            // Called for each pass; a 200 on both shows that the second pass needs no new
            // challenge.
            DigestUtility.getAutenticationHeader(model, USER, PASSWORD);
            assertEquals(200, status(DigestUtility.connectToUrlUsingPostMethod(model)));
        }
    }
}
