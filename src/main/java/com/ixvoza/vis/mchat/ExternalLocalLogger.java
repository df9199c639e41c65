/*
 * Writes raw message bytes to a log file in the app's private files directory through a lazily
 * created singleton. The directory is resolved once, when the class loads, from the chat
 * singleton's context. The first getInstance call opens the file, which truncates any earlier
 * content, and marks it for deletion at VM exit. Errors from opening or writing go to stderr and
 * are not thrown.
 */
package com.ixvoza.vis.mchat;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

public class ExternalLocalLogger {

    private static ExternalLocalLogger instance;
    private static final File directory = logDirectory();
    private static File outLogFile;
    private static FileOutputStream fileOutputStream;
    private static final String fileName = "mChatConnectionLog.txt";

    private static File logDirectory() {
        Context context = VFChat.getVFChat().getContext();
        return context != null ? context.getFilesDir() : null;
    }


    public static ExternalLocalLogger getInstance() {
        if (instance == null) {
            outLogFile = new File(directory, fileName);
            outLogFile.deleteOnExit();
            try {
                fileOutputStream = new FileOutputStream(outLogFile);
            } catch (Exception ex) {
                System.err.println("Couldn't open '" + fileName + "' for output :" + ex.getMessage());
            }

            instance = new ExternalLocalLogger();
        }
        return instance;
    }

    public void writeMsg(String msg) {
        try {

            // No separator is added, so callers must include their own line breaks.
            fileOutputStream.write(msg.getBytes());
        } catch (Exception ex) {
            System.err.println(ex.getMessage());
        }
    }

}
