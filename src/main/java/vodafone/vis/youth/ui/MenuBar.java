/*
 * A fragment that inflates a six-tab bottom menu and routes every tab press through one switch
 * that decides where to go. The inflated view is kept in a field so initViews can look up each
 * tab's layout, button and label. The click listeners then pass a UIConstants index to setAction.
 * For the screen tabs, setAction compares the class name of the top item on ScreenManager's stack
 * with the target and starts a new screen only when they differ. The Mazika and Chat tabs go
 * through their own task and controller instead. The public change*Background methods recolour a
 * tab to mark it selected and depend on onCreateView having filled the fields.
 */
package vodafone.vis.youth.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import utilities.LogUtility;
import utilities.OmnitureUtil;
import utilities.ToastUtil;

import vodafone.vis.youth.InternalWebBrowser;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.ui.contacts.ContactsTabActivity;
import vodafone.vis.youth.ui.dashboard.ChatController;
import vodafone.vis.youth.ui.dashboard.DashboardActivity;
import vodafone.vis.youth.ui.dashboard.MazzikaController;
import vodafone.vis.youth.ui.dashboard.MazzikaTask;
import vodafone.vis.youth.ui.myaccount.MyAccountActivity;

public class MenuBar extends Fragment {
    private View view;

    /**
     * Each tab has one layout, one button and one label. The layouts and labels are recoloured by
     * the change*Background methods, while the buttons carry the icons and the click listeners.
     */
    private LinearLayout myaccountLayout,contactLayout,homeLayout,newsLayout,mazikaLayout,chatLayout;
    private Button myaccountButton,contactButton,homeButton,newsButton,mazikaButton,chatButton;
    private TextView myaccountTextView,contactTextView,homeTextView,newsTextView,mazikaTextView,chatTextView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot must be false because the returned view is added to the container by the
        // fragment framework, not here.
        view =inflater.inflate(R.layout.menu_bar, container, false);
        // Must come after the assignment above, because initViews looks up every child through the
        // view field.
        initViews();

        return view;
    }


    /* INITIALIZE VIEWS */
    private void initViews(){

        // MY ACCOUNT
        myaccountLayout=(LinearLayout) view.findViewById(R.id.myaccount_layout);
        // Each tab block finds its layout, button and label in the inflated menu_bar layout and
        // gives the button its icon drawable.
        myaccountButton=(Button) view.findViewById(R.id.myaccount_bt);myaccountTextView=(TextView)view.findViewById(R.id.myaccount_txt);
        myaccountButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menubar_myaccount));

        // CONTACT
        contactLayout=(LinearLayout) view.findViewById(R.id.contact_layout);
        contactButton=(Button) view.findViewById(R.id.contact_bt);contactTextView=(TextView)view.findViewById(R.id.contact_txt);
        contactButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menubar_contact));

        // HOME
        homeLayout=(LinearLayout) view.findViewById(R.id.home_layout);
        homeButton=(Button) view.findViewById(R.id.home_bt);homeTextView=(TextView)view.findViewById(R.id.home_txt);
        homeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menubar_home));

        // CHAT
        chatLayout=(LinearLayout) view.findViewById(R.id.chat_layout);
        chatButton=(Button) view.findViewById(R.id.chat_bt);chatTextView=(TextView)view.findViewById(R.id.chat_txt);
        chatButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menubar_chat));

        // MAZIKA
        mazikaLayout=(LinearLayout) view.findViewById(R.id.mazika_layout);
        mazikaButton=(Button) view.findViewById(R.id.mazika_bt);mazikaTextView=(TextView)view.findViewById(R.id.mazika_txt);
        mazikaButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menubar_chat));

        // NEWS
        newsLayout=(LinearLayout) view.findViewById(R.id.news_layout);
        newsButton=(Button) view.findViewById(R.id.news_bt);newsTextView=(TextView)view.findViewById(R.id.news_txt);
        newsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menubar_news));


        // All six listeners do one thing: pass the tab's UIConstants index to setAction, so all
        // navigation logic stays in one switch.
        myaccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAction(UIConstants.INDEX_MENU_BAR_MYACCOUNT);
            }
        });

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAction(UIConstants.INDEX_MENU_BAR_CONTACT);
            }
        });


        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAction(UIConstants.INDEX_MENU_BAR_HOME);
            }
        });


        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAction(UIConstants.INDEX_MENU_BAR_NEWS);
            }
        });

        mazikaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAction(UIConstants.INDEX_MENU_BAR_MAZIKA);
            }
        });

        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAction(UIConstants.INDEX_MENU_BAR_CHAT);
            }
        });

    }

    /*set action in Menubar when tab is clicked */
    private void setAction(int index){
        // An index that matches no case falls through the switch and does nothing.
        switch (index) {

            case UIConstants.INDEX_MENU_BAR_MYACCOUNT:{

                // The match is on the fully qualified class name of the top stack item. For
                // example, pressing My Account while MyAccountActivity is on top takes the else
                // branch and only logs.
                if(!ScreenManager.getTopActivityItemFromStack().getClass().getName().equals(MyAccountActivity.class.getName())){
                    ScreenManager.startActivity(new MyAccountActivity());
                    // Called after the new screen is started, as in the Contacts and News cases.
                    // The Home case starts the dashboard without this call.
                    ScreenManager.removeAllNotBottom();
                }

                else {
                    LogUtility.logInfo("Menu Bar icon pressed", "you are already in MyAccountActivity ");
                }

                break;
            }


            case UIConstants.INDEX_MENU_BAR_CONTACT:{

                if(!ScreenManager.getTopActivityItemFromStack().getClass().getName().equals(ContactsTabActivity.class.getName())){

                    // Contacts opens only when DataStore reports contact access. Otherwise a toast
                    // shows the access_contacts_msg string and the current screen stays.
                    if(DataStore.getInstance(AppHelper.getAppContext()).isAccessContacts()){
                        ScreenManager.startActivity(new ContactsTabActivity());
                        ScreenManager.removeAllNotBottom();
                    }

                    else{
                        ToastUtil.ShowToast(AppHelper.getAppContext().getString(R.string.access_contacts_msg), AppHelper.getAppContext());
                    }

                }else{
                    LogUtility.logInfo("Menu Bar icon pressed", "you are already in ContactsTabActivity ");
                }


                break;
            }

            case UIConstants.INDEX_MENU_BAR_HOME:{
                if(!ScreenManager.getTopActivityItemFromStack().getClass().getName().equals(DashboardActivity.class.getName())){
                    ScreenManager.startActivity(new DashboardActivity());
                }else{
                    LogUtility.logInfo("Menu Bar icon pressed", "you are already in DashboardActivity ");
                }

                break;
            }

            case UIConstants.INDEX_MENU_BAR_NEWS:{


              // Unlike the other screen tabs, nothing is logged when the browser is already on
              // top.
              if(!ScreenManager.getTopActivityItemFromStack().getClass().getName().equals(InternalWebBrowser.class.getName())) {
                  Bundle bundle = new Bundle();
                  // The browser receives its address through the bundle key "url", read from the
                  // news_url string resource.
                  bundle.putString("url", getResources().getString(R.string.news_url));
                  ScreenManager.startActivity(new InternalWebBrowser(), bundle, true);
                  ScreenManager.removeAllNotBottom();
              }

                break;
            }

            case UIConstants.INDEX_MENU_BAR_MAZIKA:{

                // login state 1 means the user is registered
                if(DataStore.getInstance(getActivity()).getLoginState()==DataStore.LOGIN_YOUTH) {
                    // Runs MazzikaTask with the MSISDN and password from the stored user model.
                    // The callback ignores returnedObj and calls openMazzika whenever the task
                    // finishes.
                    new MazzikaTask(getActivity(), DataStore.getInstance(getActivity()).getExistingUserLocalData().getUserModel().getMISDN(), DataStore.getInstance(getActivity()).getExistingUserLocalData().getUserModel().getPassword(), new AsyncCallBack() {
                        @Override
                        public void onAsyncTaskFinished(Object returnedObj) {
                            MazzikaController.getInstance().openMazzika(getActivity());
                        }
                    }).execute();
                }
                else {
                    // Users not in the LOGIN_YOUTH state get the join_plan toast instead.
                    ToastUtil.ShowToast(getActivity().getString(R.string.join_plan), getActivity());
                }



                break;}

            case UIConstants.INDEX_MENU_BAR_CHAT:{
                OmnitureUtil omnitureUtil = new OmnitureUtil();
                // The journey is recorded through OmnitureUtil before the chat starts. Chat has no
                // login check and no top-of-stack check.
                omnitureUtil.setOmnitureStartJourney("Chat Section", "Chat Screen", "Chat Journey");
                ChatController.getInstance(getActivity()).startMChat();
                break;

            }

        }
    }


    /*change color of the background of myaccount layout */
    public void changeUsageBackground(boolean checked) {
        // Selected means a gray background with a white label; not selected means white with
        // black. The fields are filled in initViews, so calling this before onCreateView has run
        // would dereference null fields.
        if (checked) {
            myaccountLayout.setBackgroundColor(getResources().getColor(R.color.gray));
            myaccountTextView.setTextColor(getResources().getColor(R.color.white));
        } else {

            myaccountLayout.setBackgroundColor(getResources().getColor(R.color.white));
            myaccountTextView.setTextColor(getResources().getColor(R.color.black));
        }
    }


    public void changeHomeBackground(boolean chacked) {
        // Selected also swaps the button background to left_nav_home. The unselected branch resets
        // only the layout and label colours, not the button drawable.
        if (chacked) {
            homeLayout.setBackgroundColor(getResources().getColor(R.color.gray));
            homeButton.setBackgroundResource(R.drawable.left_nav_home);
            homeTextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            homeLayout.setBackgroundColor(getResources().getColor(R.color.white));
            homeTextView.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /*change color of the background of contact layout */
    public void changeContactBackground(boolean chacked) {
        if (chacked) {

            // Selected uses a black background with a white label; unselected restores white with
            // black.
            contactLayout.setBackgroundColor(getResources().getColor(R.color.black));

            contactTextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            contactLayout.setBackgroundColor(getResources().getColor(R.color.white));
            contactTextView .setTextColor(getResources().getColor(R.color.black));
        }
    }



    /*change color of the background of maziika layout */
    public void changeMaBackground(boolean chacked) {
        if (chacked) {

            // Same scheme as the contact tab: black with a white label when selected, white with
            // black otherwise.
            mazikaLayout.setBackgroundColor(getResources().getColor(R.color.black));

            mazikaTextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            mazikaLayout.setBackgroundColor(getResources().getColor(R.color.white));
            mazikaTextView .setTextColor(getResources().getColor(R.color.black));
        }
    }

    /*change color of the background of chat layout */
    public void changeChatBackground(boolean chacked) {
        if (chacked) {

            // Same black and white scheme as the contact and mazika tabs.
            chatLayout.setBackgroundColor(getResources().getColor(R.color.black));

            chatTextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            chatLayout.setBackgroundColor(getResources().getColor(R.color.white));
            chatTextView .setTextColor(getResources().getColor(R.color.black));
        }
    }

}
