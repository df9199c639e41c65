/*
 * Runs as a started Android service that keeps a floating chat-head overlay alive and hides or
 * restores it as the host app leaves or returns to the foreground. The first start intent carrying
 * the chat-head extra builds the layout and starts a shared timer. Later intents reopen the chat
 * layout or minimize or maximize the popup. The timer checks foreground state off the main thread
 * and posts hide or show work to the main looper. chatHeadHidden and the static chatHeadBackground
 * record which of those transitions has already run. Creation also copies bundled font resources
 * to external storage, and onDestroy tears down the timer, the pause runnable and the layout.
 */
package com.ixvoza.vis.mchat;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatHeadService extends Service {


    private Context context;
    /**
     * Static, so one timer serves every instance; startBackgroundCheckTimer creates it only while
     * it is null, and destroyTimer clears it.
     */
    private static Timer backgroundCheckTimer;
    private VFChat vfChat;
    private LayoutChatHead chatHeadLayout;
    /**
     * True while the head is hidden, so the background branch hides it only once per background
     * period.
     */
    private boolean chatHeadHidden;
    /**
     * Records that the popup was open when the head was hidden, so that showChatHead reopens it.
     */
    private boolean currentLayoutVisibile;
    private Runnable onPauseRunnable;

    /**
     * Public and static, so it is readable outside this instance and outlives it. It gates the
     * show branch and is reset in onDestroy.
     */
    public static boolean chatHeadBackground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        copyFontsToSD();
        vfChat = VFChat.getVFChat();
        context = vfChat.getContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            try {
                Bundle extras = intent.getExtras();
                // The layout is built only once. A later intent that still carries the chat-head
                // extra falls into the else branch instead of rebuilding it.
                if (extras != null && extras.containsKey(VFChatConstants.CHAT_HEAD) && chatHeadLayout == null) {
                    chatHeadLayout = new LayoutChatHead(vfChat.getContext(), extras.getBoolean(VFChatConstants.CHAT_HEAD));
                    startBackgroundCheckTimer();
                } else if (chatHeadLayout != null) {
                    // An intent without extras reinitialises the chat layout. When extras are
                    // present, minimize is checked before maximize, so an intent carrying both
                    // only minimizes.
                    if (extras == null) {
                        chatHeadLayout.initChatLayout();
                    } else if (extras.containsKey(VFChatConstants.CHAT_HEAD_MINIMIZE)) {
                        chatHeadLayout.hidePopUp(true);
                    } else if (extras.containsKey(VFChatConstants.CHAT_HEAD_MAXIMIZE)) {
                        maximizeChatHead(true);
                    }

                }
                // Runs for every handled intent, so the pause runnable is fetched and passed to
                // addOnPauseRunnable each time. If no layout exists yet, this line throws and the
                // exception is caught below.
                onPauseRunnable = chatHeadLayout.getOnPauseRunnable();
                vfChat.addOnPauseRunnable(onPauseRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // START_REDELIVER_INTENT asks the system to restart the service with the last intent if
        // the process is killed.
        return Service.START_REDELIVER_INTENT;
    }

    private void startBackgroundCheckTimer() {
        if (backgroundCheckTimer == null) {
            backgroundCheckTimer = new Timer();
            // Fixed-delay schedule: the first run starts immediately, and each later run starts
            // 700 ms after the previous one ends.
            backgroundCheckTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    try {
                        // The timer runs on its own thread, so all view changes are posted to the
                        // main looper through this handler.
                        Handler mainHandler = new Handler(context.getMainLooper());
                        if (!isAppOnForeground(context) && !chatHeadHidden) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    chatHeadBackground = true;
                                    vfChat.notifyListenersOnSessionBackground();
                                    hideChatHead();
                                    chatHeadHidden = true;
                                }
                            });
                        } else if (isAppOnForeground(context) && chatHeadBackground) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showChatHead();
                                    chatHeadBackground = false;
                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                }
            }, 0, 700);
        }
    }


    /**
     * The animated flag is false when the head is restored from background, so the popup reappears
     * without animation.
     */
    private void maximizeChatHead(boolean animated) {
        chatHeadLayout.moveToCenter();
        chatHeadLayout.showPopup(animated);
        chatHeadLayout.setShown();
    }

    /**
     * Hides the head and any end-chat dialog. If the popup was open, it closes it without
     * animation and remembers it was open.
     */
    private void hideChatHead() {
        chatHeadHidden = true;
        chatHeadLayout.setVisibility(View.GONE);
        if (chatHeadLayout.getCurrentLayout().getVisibility() == View.VISIBLE) {
            chatHeadLayout.hidePopUp(false);
            currentLayoutVisibile = true;
        }
        if (chatHeadLayout.getEndChatDialogLayout() != null) {
            chatHeadLayout.getEndChatDialogLayout().setVisibility(View.GONE);
        }
    }

    /**
     * Reverses hideChatHead: it shows the head and the end-chat dialog, then maximizes again if
     * the popup had been open.
     */
    private void showChatHead() {
        chatHeadHidden = false;
        chatHeadLayout.setVisibility(View.VISIBLE);

        if (chatHeadLayout.getEndChatDialogLayout() != null) {
            chatHeadLayout.getEndChatDialogLayout().setVisibility(View.VISIBLE);
        }

        if (currentLayoutVisibile) {
            maximizeChatHead(false);
        }

    }

    /**
     * Cancels the timer and nulls the static field, so the next start creates a fresh timer.
     */
    private void destroyTimer() {
        if (backgroundCheckTimer != null) {
            backgroundCheckTimer.cancel();
            backgroundCheckTimer = null;
        }
    }

    /**
     * Returns true only when a running process whose name equals the package name has foreground
     * importance. A null process list counts as not in the foreground.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }

        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcess.processName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Copies five raw font resources into an mchat/fonts folder on external storage, overwriting
     * any files of the same name. mkdirs is true when it creates the folder and isDirectory is
     * true when the folder already exists; if neither holds, that font is skipped. An IOException
     * skips only the current font.
     */
    private void copyFontsToSD() {

        final int[] rawFonts =
                {R.raw.vodafone_lt, R.raw.vodafone_rg, R.raw.vodafone_rgbd, R.raw.kacstone, R.raw.kacstone_bold};
        final String[] rawFontNames =
                {"vodafone_lt", "vodafone_rg", "vodafone_rgbd", "kacstone", "kacstone_bold"};

        for (int i = 0; i < rawFonts.length; ++i) {
            try {
                String path = Environment.getExternalStorageDirectory() + "/mchat/fonts";
                File dir = new File(path);
                if (dir.mkdirs() || dir.isDirectory()) {
                    String fontName = rawFontNames[i] + ".ttf";
                    CopyRAWtoSDCard(rawFonts[i], path + File.separator + fontName);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Streams the resource in 1 KB chunks until read returns -1 at end of stream, and closes both
     * streams in finally.
     */
    private void CopyRAWtoSDCard(int id, String path) throws IOException {
        InputStream in = getResources().openRawResource(id);
        FileOutputStream out = new FileOutputStream(path);
        byte[] buff = new byte[1024];
        int read;
        try {
            while ((read = in.read(buff)) > 0)
                out.write(buff, 0, read);
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Cancels the timer before the layout is destroyed. chatHeadBackground is reset here because
     * it is static and would otherwise carry into the next service instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyTimer();
        chatHeadBackground = false;
        vfChat.removeOnPauseRunnable(onPauseRunnable);
        chatHeadLayout.destroy();
    }

    /**
     * The service is used only as a started service, so binding returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
