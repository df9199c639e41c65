package utilities;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void ShowToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
