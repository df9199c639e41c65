/*
 * Provides the shared screen frame that other activities extend: onCreate inflates a layout with a
 * drawer, a slide-menu button, a colored action bar, a content frame and a hidden MenuBar
 * fragment, and subclasses then call setActivityView to place their own view into that frame.
 * SlideListContent fills the drawer list, and its callback opens or closes the drawer through
 * openSlideMenu, while sliding the drawer shifts the main container alongside it. A connectivity
 * receiver is registered in onStart and unregistered in onDestroy, guarded by a flag. Analytics
 * calls go through OmnitureUtil, tagged with the login state and customer type read from
 * DataStore.
 */
package vodafone.vis.youth;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import utilities.OmnitureUtil;

import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.ui.MenuBar;
import vodafone.vis.youth.ui.OpenSlideList;
import vodafone.vis.youth.ui.dashboard.ChatController;
import vodafone.vis.youth.ui.receivers.ConnectionDetector;
import vodafone.vis.youth.ui.slidingmenu.SlideListContent;

public class BaseActivity extends FragmentActivity  {
	
	protected LinearLayout actionBar;
	
	private LinearLayout containerLayout;
	protected FrameLayout frameLayout;
	
	private Activity activity;
	
	
	protected TextView    actionBarTitle;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;

	protected  MenuBar menuFragment;

	/**
	 * Static, so it is overwritten by whichever activity ran onCreate last and is shared by all
	 * instances; this class's own methods use getSupportFragmentManager() instead.
	 */
	public static FragmentManager mFragmentManager;

	String  userLoggedState="";
	String  userType="";

	private Button slideMenuBtn;
	protected static int position;

	/**
	 * Horizontal offset in pixels given to the container by the previous slide animation, so each
	 * new animation starts where the last one left it.
	 */
	private float lastTranslate = 0.0f;

	protected IntentFilter mIntentFilter;
	protected ConnectionDetector mConnectionDetector;
	/**
	 * Set only after registerReceiver succeeds in onStart, so onDestroy unregisters only a
	 * receiver that was actually registered.
	 */
	private boolean isConnectionReceiverRegistered;
	
   @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
	   // Must come before the findViewById calls below, which look up views inside activity_base.
	   setContentView(R.layout.activity_base);

	   new OmnitureUtil().setOmnitureContext();
	   mFragmentManager= getSupportFragmentManager();

	   mIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
	   mConnectionDetector = new ConnectionDetector();

	   activity = this;

      frameLayout = (FrameLayout)findViewById(R.id.content_frame);
       
      mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
      mDrawerList = (ListView) findViewById(R.id.left_drawer);
      containerLayout =(LinearLayout) findViewById(R.id.container_layout);
      slideMenuBtn = (Button)findViewById(R.id.slideMenuBtn);
      actionBar =(LinearLayout) findViewById(R.id.action_bar_layout);
      actionBarTitle = (TextView)findViewById(R.id.txt_actionbar);


	  menuFragment = (MenuBar)mFragmentManager.findFragmentById(R.id.fragment1);
	  // The menu bar starts hidden, and setActivityView later decides from the login state whether
	  // to show it.
	  mFragmentManager.beginTransaction().hide(menuFragment).commit();

	  slideMenuBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_button));
	  // The callback lets items in the drawer list open or close the drawer through openSlideMenu.
	  new SlideListContent(activity,mDrawerList,new OpenSlideList() {

          @Override
          public void openSlide(boolean isOpen) {
         	 
             openSlideMenu(isOpen);
          }
      });
     
     
	  actionBar.setBackgroundDrawable(new ColorDrawable((int) DataStore.getInstance(activity).getAcionBarColor()));
	  // Listeners are attached last because they use slideMenuBtn, mDrawerLayout and
	  // containerLayout found above.
	  applyActions();
   }


   public void hideMenuBar(){
	   getSupportFragmentManager().beginTransaction().hide(menuFragment).commit();
   }

   /**
    * Subclasses call this after super.onCreate to put their content into content_frame; each call
    * adds another child rather than replacing the earlier one.
    */
   public void setActivityView(View view){
	   // login states 1 and 3 show the menu bar
	   if(DataStore.getInstance(activity).getLoginState()==DataStore.LOGIN_YOUTH|| DataStore.getInstance(activity).getLoginState()==DataStore.LOGIN_IN){
		   getSupportFragmentManager().beginTransaction().show(menuFragment).commit();
	   	}else{
	   		getSupportFragmentManager().beginTransaction().hide(menuFragment).commit();
		}
	    frameLayout.addView(view);
   }
   
   

  private void applyActions() {
      slideMenuBtn.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View view) {
   		 slideMenuBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_close));
    	  openSlideMenu(true);
      }
      });
    
  
  mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener(){
      @Override
      public void onDrawerSlide(View drawerView, float slideOffset) {
          // Example: a 300 px wide drawer at slideOffset 0.5 gives moveFactor 150, so the
          // container is moved to 150 px along x.
          float moveFactor = (mDrawerList.getWidth() * slideOffset);

          // A zero-duration animation with fillAfter holds the container at its new offset until
          // the next slide event replaces it.
          TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
          anim.setDuration(0);
          anim.setFillAfter(true);
          // The icon follows whether the drawer counts as open at this slide step: menu_button
          // when open, menu_close otherwise.
          if (mDrawerLayout.isDrawerOpen(mDrawerList))
         	 slideMenuBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_button));
          else slideMenuBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_close));

          containerLayout.startAnimation(anim);

          lastTranslate = moveFactor;
          super.onDrawerSlide(drawerView, slideOffset);
      }
  });

  }

    /**
     * Reached from the drawer-list callbacks and from the slide button; true opens the left
     * drawer, false closes it.
     */
    protected void openSlideMenu(boolean open){
       if(open) mDrawerLayout.openDrawer(mDrawerList);
       else mDrawerLayout.closeDrawer(mDrawerList);
    }



	/**
	 * Request code that onActivityResult checks to recognise a return from the overlay settings
	 * screen.
	 */
	private final int WINDOWS_ALERT_OVERLAY_CODE = 1234;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reached when returning from the overlay permission settings that ChatController opened
		// from this screen; chat starts only if drawing over other apps is now allowed.
		if (requestCode == WINDOWS_ALERT_OVERLAY_CODE)
		{
			if (Settings.canDrawOverlays(this))
			{
				ChatController.getInstance(this).startMChat();
			}
			else {
				Toast.makeText(this,"Not Allowed",Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		new OmnitureUtil().stopCollectionOmnitureData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag belongs to this activity, so it shows that this one has its receiver
		// registered. Failures here are swallowed so that shutdown goes ahead.
		try{
			if(isConnectionReceiverRegistered){
				unregisterReceiver(mConnectionDetector);
				isConnectionReceiverRegistered = false;
			}
		}catch(Exception e){
			
		}


	}
	
	@Override
	protected void onResume() {
		super.onResume();

        // The drawer list content and its callback are built again each time the screen comes back
        // to the foreground.
        new SlideListContent(activity,mDrawerList,new OpenSlideList() {

           @Override
           public void openSlide(boolean isOpen) {
              openSlideMenu(isOpen);
           }
       });
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		try{
			// Registration errors are swallowed; the flag then stays false, so onDestroy skips
			// unregistering.
			registerReceiver(mConnectionDetector, mIntentFilter);
			isConnectionReceiverRegistered = true;
		}catch(Exception e){
			
		}
	}

	public void setOmnitureName(String name){
		new OmnitureUtil();
		Map<String, Boolean> contextData = new HashMap<String, Boolean>();
		contextData.put(name, true);
	}

	
	public void setOmnitureName(String name,String interfaceName){
		OmnitureUtil  oUtil =  new OmnitureUtil();
		Map<String, Boolean> contextData = new HashMap<String, Boolean>();
		contextData.put(name, true);
		// Refreshes the userLoggedState and userType fields, which are the values passed on below;
		// the returned list is not used here.
		getUserLoggedStateAndType();
		oUtil.startCollectingOmnitureData(name, interfaceName, userLoggedState, userType);
	}
	public void setOmnitureAction(String userAction,String comp,String details){}
	public void setOmnitureAction(String userAction,String comp){}
	public void setOmnitureStartJourney(String jName,String stepName,String details){}
	public void setOmnitureEndJourney(String jName,String stepName,String details,String serverDetails){}


	/**
	 * Maps DataStore's youth state to a label and, for logged-in states, the stored customer type;
	 * for example, LOGIN_YOUTH yields ["Youth", customerType]. It also writes the same values into
	 * the userLoggedState and userType fields. A state that matches no case returns an empty list
	 * and leaves both fields unchanged.
	 */
	public ArrayList<String> getUserLoggedStateAndType(){
		ArrayList<String> userStateAndType = new ArrayList<String>();
		DataStore dataStore = DataStore.getInstance(AppHelper.getAppContext());
		switch (dataStore.getUserYouthState()) {
		case DataStore.NOT_LOGGEDIN:
			userLoggedState="NotLoggedIn ";
			userStateAndType.add("NotLoggedIn");
			userStateAndType.add("");
			break;
		case DataStore.LOGIN_YOUTH:
			userLoggedState="Youth";
			userType=dataStore.getExistingUserLocalData().getUserModel().getCustomerType();
			userStateAndType.add("Youth");
			userStateAndType.add(userType);
			break;
		case DataStore.LOGIN_NONYOUTH:
			userLoggedState="NotYouth";
			userType=dataStore.getExistingUserLocalData().getUserModel().getCustomerType();
			userStateAndType.add("NotYouth");
			userStateAndType.add(userType);
			break;
		case DataStore.LOGIN_IN:
			userLoggedState="IN";
			userType=dataStore.getExistingUserLocalData().getUserModel().getCustomerType();
			userStateAndType.add("IN");
			userStateAndType.add(userType);
			break;
		}
		return userStateAndType;
	}
}
