package utilities;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApplicationsUtil {
	
	/**
	 * check if a specific application is installed on this phone
	 * 
	 * @param context current application context
	 * @param packageName
	 * @return status
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		// Reported as installed unless the package manager throws NameNotFoundException for the
		// name.
		boolean status = true;
		PackageManager packagemanager = context.getPackageManager();

		try {
			// Only the lookup's success matters. The returned info is discarded.
			packagemanager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			status = false;
		}
		
		
		return status;
	}

}
