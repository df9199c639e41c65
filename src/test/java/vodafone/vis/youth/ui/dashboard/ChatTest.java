/*
 * Runs the in-app chat against a local chat server, from the news screen of a logged-in youth
 * subscriber. It checks agent availability, the pre-chat form, number and word masking, agent
 * messages, typing and leaving, and closing. The chat library keeps its state in static fields and
 * shows its views as overlay windows through the window manager. For that reason setUp clears
 * those statics by reflection, and find searches the shadow window manager's windows rather than
 * the activity. Robolectric does not run started services on its own, so idle creates, starts and
 * destroys the services the app asked for. waitFor repeats idle until a condition holds. tearDown
 * closes any open chat and destroys every service still held before stopping the server.
 */
package vodafone.vis.youth.ui.dashboard;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoza.vis.mchat.AgentAvailability;
import com.ixvoza.vis.mchat.ChatHeadService;
import com.ixvoza.vis.mchat.GenesysService;
import com.ixvoza.vis.mchat.VFChat;
import com.ixvoza.vis.mchat.VFChatError;
import com.ixvoza.vis.mchat.lmlisteners.AgentAvailabilityListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import chat.ChatServer;
import vodafone.vis.youth.InternalWebBrowser;
import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.ui.login.LoginControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The chat server this test starts in setUp and stops in tearDown; tests drive the agent's
     * side through it and read what the app sent.
     */
    private ChatServer chat;
    private Activity screen;
    /**
     * Running services by class name, with at most one controller per class. idle adds and removes
     * entries, and tests check for a key to tell whether a service is still running.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Increases with every start across the test, so each startCommand call gets a new start id.
     */
    private int startId;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // The library's singletons and counters are static and would otherwise carry over from the
        // previous test, so each is cleared before the app can reuse them.
        setStatic(ChatController.class, "sSelf", null);
        setStatic(VFChat.class, "vfChat", null);
        setStatic(Class.forName("com.ixvoza.vis.mchat.WindowManagerWrapper"), "instance", null);
        ((Set<?>) getStatic(Class.forName("com.ixvoza.vis.mchat.WindowManagerWrapper"), "viewList")).clear();
        ChatHeadService.chatHeadBackground = false;
        // The failure counter starts each test at 0; tearDown raises it to its maximum.
        setStatic(Class.forName("com.ixvoza.vis.mchat.VFChatErrorHandler"), "failCount", 0);
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        // The library's chat requests in these tests are answered by this server.
        chat = ChatServer.start(8098);

        // The youth subscriber logs in, the way LoginActivity saves the account.
        AccountInfoModel account = new LoginControl().login("01011111111", "youth@123");
        // The password is put on the returned model before saving, so the stored account carries
        // it.
        account.getUserModel().setPassword("youth@123");
        DataStore.getInstance(RuntimeEnvironment.getApplication()).saveAccountInfoLocally(account);

        // The news page, a screen that shows the menu bar.
        Intent news = new Intent(RuntimeEnvironment.getApplication(), InternalWebBrowser.class)
                .putExtra("url", "about:blank").putExtra("titleName", "News");
        // The news browser is used because its menu bar holds the chat button that the tests
        // click.
        screen = Robolectric.buildActivity(InternalWebBrowser.class, news).setup().get();
        // Overlay permission is granted by default; the menu-bar test revokes it to reach the
        // settings path.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() throws Exception {
        // Each held service is destroyed. A chat service is first marked as a closed session and
        // has its timers destroyed.
        for (ServiceController<? extends Service> service : services.values()) {
            if (service.get() instanceof GenesysService) {
                // A chat still open is closed as the library closes an ended one, so that its polls
                // stop here and don't reach the next test's chat.
                Field closeSession = GenesysService.class.getDeclaredField("closeSession");
                closeSession.setAccessible(true);
                closeSession.set(service.get(), true);
                // The failure counter is set to Integer.MAX_VALUE before the timers are destroyed;
                // setUp puts it back to 0.
                setStatic(Class.forName("com.ixvoza.vis.mchat.VFChatErrorHandler"), "failCount", Integer.MAX_VALUE);
                Method destroyTimers = GenesysService.class.getDeclaredMethod("destroyTimers");
                destroyTimers.setAccessible(true);
                destroyTimers.invoke(service.get());
            }
            service.destroy();
        }
        // The server stops only after every service is gone.
        chat.stop();
    }

    @Test
    public void availabilityComesFromTheChatServer() throws Exception {
        // The chat is opened from the menu bar before availability is asked, as a user would.
        screen.findViewById(R.id.chat_bt).performClick();
        // Filled by the listener and read by waitFor. waitFor runs idle first, so callbacks posted
        // to the main looper are delivered before each check.
        final List<AgentAvailability> answers = new ArrayList<>();
        VFChat.getVFChat().checkAgentAvailability(new AgentAvailabilityListener() {
            @Override
            public void onAgentAvailabilityServiceFinished(AgentAvailability availability, VFChatError error) {
                answers.add(availability);
            }
        });

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !answers.isEmpty();
            }
        });
        // The server reports exactly one available agent.
        assertTrue(answers.get(0).isAvailable());
        assertEquals(1, answers.get(0).getNumberofAvailableAgents());
    }

    @Test
    public void chatWithAnAgentFromTheMenuBar() throws Exception {
        // Without the overlay permission the settings screen is opened; chat starts once it is granted.
        ShadowSettings.setCanDrawOverlays(false);
        screen.findViewById(R.id.chat_bt).performClick();
        // Without the permission, the chat button starts the overlay settings for a result instead
        // of the chat.
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Returning the result with the permission now granted lets the chat go on from the same
        // screen.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);

        waitForView(R.id.startChat_button);
        ((EditText) find(R.id.yourMessage_editText)).setText("I need help with my plan");
        find(R.id.startChat_button).performClick();

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chat.clientMessages().contains("I need help with my plan");
            }
        });
        waitForView(R.id.messageText_EditText);
        // The message box is expected to be disabled until the agent joins; the wait below checks
        // that it becomes enabled.
        chat.agentJoins("Hoda");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(R.id.messageText_EditText).isEnabled();
            }
        });

        ((EditText) find(R.id.messageText_EditText)).setText("you idiot, call me on 0101 234 5678");
        find(R.id.sendMessage_imageView).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The pre-chat message is entry 0, so a size of 2 means this message has arrived.
                return chat.clientMessages().size() == 2;
            }
        });
        // The insult becomes as many '*' as it has letters, and each digit becomes '#' with the
        // spaces kept, so "0101 234 5678" is sent as "#### ### ####".
        assertEquals("you *****, call me on #### ### ####", chat.clientMessages().get(1));

        chat.agentSays("Happy to help, Mona");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chatListTexts().contains("Happy to help, Mona");
            }
        });

        find(R.id.closeChat_imageView).performClick();
        waitForView(R.id.yes_textView);
        // Closing asks for confirmation; only the yes button ends the chat.
        find(R.id.yes_textView).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chat.disconnected();
            }
        });
        // Once the chat has ended, none of its windows stay attached.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The chat-head service leaves the map once idle sees it stopped by the app or by
                // itself.
                return !services.containsKey("com.ixvoza.vis.mchat.ChatHeadService");
            }
        });
        // No attached window may be a view class from the library's package.
        for (View window : windows().getViews()) {
            assertFalse(window.getClass().getName().startsWith("com.ixvoza.vis.mchat"));
        }
    }

    @Test
    public void numbersInThePreChatMessageAreMasked() throws Exception {
        startChat("My account (@12345@) is blocked (@12 times), call me on 01012345678 ");
        // Here "(@12345@)" comes out as plain "12345" with its digits kept, "(@12 times)" is left
        // as it was, and the eleven-digit number becomes eleven '#', with the trailing space kept.
        assertEquals("My account 12345 is blocked (@12 times), call me on ########### ", chat.clientMessages().get(0));
    }

    @Test
    public void agentTextIsShownAsTheAgentTypedIt() throws Exception {
        startChat("Where is my bill?");

        waitForView(R.id.chat_listView);
        chat.agentJoins("Hoda");
        chat.agentSays("It is in C:\\users\\mona (the PDF);");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits on a substring of the whole list first; the exact check below then shows
                // that the backslashes, parentheses and semicolon reach the row unchanged.
                return chatListTexts().toString().contains("(the PDF");
            }
        });
        assertTrue(chatListTexts().contains("It is in C:\\users\\mona (the PDF);"));
    }

    @Test
    public void agentTypesThenLeavesAndTheChatEnds() throws Exception {
        startChat("Is my bundle renewed?");

        waitForView(R.id.chat_listView);
        chat.agentJoins("Hoda");
        chat.agentTyping(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The agent's typing state appears as its own row in the chat list.
                return chatListTexts().contains("is typing...");
            }
        });
        chat.agentTyping(false);
        chat.agentLeaves();
        // Two polls may be answered out of order: wait for the agent's rows as well as the end.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<String> texts = chatListTexts();
                return texts.contains("The agent has ended the chat.") && texts.contains("Hoda has left the chat");
            }
        });

        List<String> texts = chatListTexts();
        // Once the chat has ended, the typing row is gone and the message box stays disabled.
        assertFalse(texts.contains("is typing..."));
        assertFalse(find(R.id.messageText_EditText).isEnabled());
    }

    @Test
    public void missingPreChatFieldIsReported() throws Exception {
        screen.findViewById(R.id.chat_bt).performClick();
        waitForView(R.id.startChat_button);

        EditText name = (EditText) find(R.id.name_editText);
        // The name field starts filled in. It is cleared so that one required field is empty while
        // the email is valid.
        assertEquals("Mona", name.getText().toString());
        name.setText("");
        EditText email = (EditText) find(R.id.email_editText);
        email.setText("mona@my-company.com");
        find(R.id.startChat_button).performClick();
        // A single idle is enough, because the form checks its fields on the click itself.
        idle();

        assertEquals("Please fill in this field.", name.getError().toString());
        assertNull(email.getError());
        // With a field missing, the chat service is never started.
        assertFalse(services.containsKey("com.ixvoza.vis.mchat.GenesysService"));
    }

    /** Opens the chat from the menu bar and starts it with this message, as the user does. */
    private void startChat(String message) throws Exception {
        // Returns once the server has received the first message, so callers can wait for the chat
        // screen and drive the agent.
        screen.findViewById(R.id.chat_bt).performClick();
        waitForView(R.id.startChat_button);
        ((EditText) find(R.id.yourMessage_editText)).setText(message);
        find(R.id.startChat_button).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !chat.clientMessages().isEmpty();
            }
        });
    }

    /** The texts of the chat list's rows, as its adapter draws them. */
    private List<String> chatListTexts() {
        ListView list = (ListView) find(R.id.chat_listView);
        List<String> texts = new ArrayList<>();
        // getView with a null convertView inflates a fresh row for each position, so the texts
        // come straight from the adapter's data, not from the rows on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(R.id.chatMessageText_textView)).getText().toString());
        }
        return texts;
    }

    /** The window manager's shadow, which lists the chat's overlay windows. */
    private ShadowWindowManagerImpl windows() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The chat's overlays are added through the application's window manager, so its shadow
        // lists them.
        return Shadow.extract(windows);
    }

    /** A view of the chat's overlay windows, or null. */
    private View find(int id) {
        // Windows are searched in the order the shadow lists them, and only shown views count. A
        // view that exists but is hidden is treated as absent, which lets callers poll until it
        // appears.
        for (View window : windows().getViews()) {
            View view = window.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private void waitForView(final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(id) != null;
            }
        });
    }

    /**
     * Gives up to 100 rounds. Each round advances the main looper by 100 ms and sleeps 100 ms of
     * real time so the server's answers can arrive, about ten seconds in all. A condition that is
     * already true returns after one idle.
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Runs what the main looper has due and the services the app started or stopped, as Android
     * would: one instance of each service, living until it is stopped.
     */
    private void idle() throws Exception {
        // Advances the main looper's clock, so delayed tasks such as the library's polls also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                // A service class is created only on its first start; later starts reuse the same
                // controller, as Android keeps one instance.
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, ++startId);
            // The looper is drained after each start, so what a start posts runs before the next
            // queued start is handled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A stop request for a service that isn't held is ignored.
        for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        // The keys are copied because entries are removed while looping. Services that called
        // stopSelf are destroyed too.
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        // Static fields are read through a null receiver; setAccessible lets private fields be
        // read.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // Works only on static fields, since the value is set with a null receiver.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
