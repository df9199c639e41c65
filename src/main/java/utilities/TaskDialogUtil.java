package utilities;

import android.content.DialogInterface;
import android.os.AsyncTask;

public class TaskDialogUtil {
    /**
     * cancel running task
     * @param task to be canclled
     * @return  anonumous listner
     */
    public static DialogInterface.OnCancelListener cancelTask(final AsyncTask<Void, Void, Void> task) {
         return new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // cancel(true) may interrupt the worker thread; doInBackground has to check
                // isCancelled to stop early.
                task.cancel(true);
            }
        };
    }
}
