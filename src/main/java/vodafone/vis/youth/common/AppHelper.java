/*
 * Runs once at process start as the Application subclass and keeps the application context in a
 * static field for code without a Context. Before the rest of the app runs, it clears stored data
 * if the saved user has no usable password while on mobile data, sets up the shared ImageLoader,
 * applies the stored locale and resets the FAQ update time. The static and instance fields hold
 * app-wide state shared by the screens.
 */
package vodafone.vis.youth.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

import utilities.LocaleUtility;
import utilities.NetworkConnectivityUtility;

import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.login.UserModel;
import vodafone.vis.youth.data.model.mycontacts.PersonalContactModel;
import vodafone.vis.youth.data.model.plans.PlanStaticProperitiesModel;
import vodafone.vis.youth.data.model.plans.YouthPlanItem;
import vodafone.vis.youth.data.model.promotions.Promotions;
import vodafone.vis.youth.ui.contacts.LoadContactsTask;

public class AppHelper extends Application {

	/**
	 * Set in onCreate, so getAppContext returns null if called before the Application has been
	 * created.
	 */
	private static Context context;
	/**
	 * Static and shared by the whole process, so every addition must be removed again to avoid
	 * holding finished activities.
	 */
	public static ArrayList<Activity> InBackStack = new ArrayList<Activity>();
	public static boolean isBackgroundContactRunning = false;
	public static LoadContactsTask loadContactsTask;
	static File cacheDir;
	public ArrayList<PersonalContactModel> contacts;
	public Promotions promotions;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		cacheDir = StorageUtils.getCacheDirectory(context);
		DataStore dataStore = DataStore.getInstance(this);
		
		// The nested ifs have no braces. Data is deleted only when local data exists, the device
		// is on mobile data, the user model is not null, and the password is null or only
		// whitespace.
		if(dataStore.getExistingUserLocalData() != null)
			if (NetworkConnectivityUtility
					.isConnectedMobile(AppHelper.this)) {
				UserModel userModel = dataStore.getExistingUserLocalData().getUserModel();
				if(userModel != null)
				if (userModel.getPassword() == null
						|| userModel.getPassword().trim()
								.equals("")) {
					dataStore.deleteAllData();
				}
			}
		
		// Images are cached on disc and in memory, scaled to fit exactly, and faded in over 300
		// ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisc(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		
		// The disc cache is 100 * 1024 * 1024 = 104,857,600 bytes. The weak memory cache lets the
		// garbage collector reclaim bitmaps.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.defaultDisplayImageOptions(options)
		.memoryCache(new WeakMemoryCache())
		.discCacheSize(100 * 1024 * 1024).build();

		// ImageLoader must be initialised before any screen asks it to display an image, which is
		// why this happens in onCreate.
		ImageLoader.getInstance().init(config);
		
		
		LocaleUtility.setUpApplicationLocale(DataStore.getInstance(
				getApplicationContext()).getLocal());
		// Runs on every launch after the locale is set, so the saved FAQ time never survives a
		// restart.
		dataStore.setFaqLastUpdateTime(0L);
	}

	
	public static Context getAppContext() {
		return context;
	}

	public PlanStaticProperitiesModel plansConstants = null;
	public YouthPlanItem currentOpendPlan = null;
}
