/*
 * Exercises LoginControl.login against the BackendServer that TestApp starts. A right password
 * yields an account, a wrong one an EngezlyException, and null number and password on mobile data
 * lead to a login for the device number the server was given. Each test clears the app's
 * singletons before and after and restarts the server on the port kept for the whole run, so no
 * login state carries over between tests.
 */
package vodafone.vis.youth.com;

import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import exceptions.EngezlyException;
import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.ui.login.LoginControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The digest login against the backend stand-in, as LoginTask runs it. */
@RunWith(RobolectricTestRunner.class)
public class BackendLoginTest {

    private BackendServer backend;

    @Before
    public void start() throws Exception {
        TestApp.reset();
        backend = TestApp.startBackend();
    }

    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    @Test
    public void aSubscriberLogsInAndGetsItsAccount() throws Exception {
        AccountInfoModel account = new LoginControl().login("01011111111", "youth@123");
        assertEquals(0, account.getCode());
        // The MSISDN comes back without the leading 0 the user typed: 01011111111 in, 1011111111
        // out.
        assertEquals("1011111111", account.getUserModel().getMISDN());
        assertTrue(account.getUserModel().getRoles().contains("YOUTH"));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheInvalidPasswordMessage() throws Exception {
        try {
            new LoginControl().login("01011111111", "wrong@123");
            fail("logged in with a wrong password");
        } catch (EngezlyException e) {
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invalid_password), e.getMessage());
        }
    }

    @Test
    public void aSeamlessLoginOnMobileDataWithoutATokenFetchesOne() throws Exception {
        TestApp.network(ConnectivityManager.TYPE_MOBILE);
        // The number the server reports for the device; the login with null credentials below
        // depends on it.
        backend.setDeviceMsisdn("01011111111");
        AccountInfoModel account = new LoginControl().login(null, null);
        assertEquals("1011111111", account.getUserModel().getMISDN());
    }
}
