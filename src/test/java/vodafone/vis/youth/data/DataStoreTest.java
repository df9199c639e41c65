/*
 * Checks that DataStore persists an account and derives the login state from its roles, and that
 * NetworkConnectivityUtility tells Wi-Fi, mobile data and no network apart. reset runs before and
 * after each test and nulls the DataStore singleton and its login state, so a getInstance after it
 * builds a fresh instance that can only know an account through what was saved.
 */
package vodafone.vis.youth.data;

import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import utilities.NetworkConnectivityUtility;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.data.model.login.UserModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    /**
     * Builds an account for 1011111111 with the given roles; with no arguments the role list is
     * empty, which the first test uses for the non-youth state.
     */
    private static AccountInfoModel account(String... roles) {
        UserModel user = new UserModel();
        user.setMISDN("1011111111");
        user.setPassword("youth@123");
        user.setRoles(new ArrayList<>(Arrays.asList(roles)));
        AccountInfoModel account = new AccountInfoModel();
        account.setUserModel(user);
        return account;
    }

    @Test
    public void keepsTheAccountAcrossANewInstanceAndDerivesTheLoginState() throws Exception {
        DataStore.getInstance(RuntimeEnvironment.getApplication()).saveAccountInfoLocally(account("YOUTH"));
        // Dropping the singleton between save and read shows the account and password come back
        // from storage, not from the instance in memory.
        TestApp.reset();
        DataStore store = DataStore.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("youth@123", store.getExistingUserLocalData().getUserModel().getPassword());
        assertEquals(DataStore.LOGIN_YOUTH, store.getLoginState());

        // Each save re-derives the state from the roles: YOUTH gives LOGIN_YOUTH, IN gives
        // LOGIN_IN, and no roles give LOGIN_NONYOUTH.
        store.saveAccountInfoLocally(account("IN"));
        assertEquals(DataStore.LOGIN_IN, store.getLoginState());
        store.saveAccountInfoLocally(account());
        assertEquals(DataStore.LOGIN_NONYOUTH, store.getLoginState());

        store.removeAllUserData(RuntimeEnvironment.getApplication());
        // Reading through getInstance again after removal must report no account and NOT_LOGGEDIN.
        store = DataStore.getInstance(RuntimeEnvironment.getApplication());
        assertNull(store.getExistingUserLocalData());
        assertEquals(DataStore.NOT_LOGGEDIN, store.getLoginState());
    }

    @Test
    public void tellsWifiAndMobileDataApart() {
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        assertTrue(NetworkConnectivityUtility.isConnected(RuntimeEnvironment.getApplication()));
        // Wi-Fi counts as connected but not as mobile.
        assertFalse(NetworkConnectivityUtility.isConnectedMobile(RuntimeEnvironment.getApplication()));
        TestApp.network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(NetworkConnectivityUtility.isConnectedMobile(RuntimeEnvironment.getApplication()));
        // With -1, TestApp.network clears the active network, which must read as not connected.
        TestApp.network(-1);
        assertFalse(NetworkConnectivityUtility.isConnected(RuntimeEnvironment.getApplication()));
    }
}
