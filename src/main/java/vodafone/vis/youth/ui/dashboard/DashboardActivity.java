/*
 * Home screen activity that builds its view through the shared DashBoardController and shows a
 * pager of promotions. It also handles update checks, the external app's uninstall result and a
 * chat permission result. onCreate inflates the layout, may start a forced update check once after
 * a splash launch, registers itself with ScreenManager and creates an empty pager adapter.
 * onResume restarts the activity if the stored youth state changed, then fills the pager from
 * cached promotions or a GetPromotionTask. The promotions, the loaded flag and the
 * language-changed flag live in DataStore, so they outlast any one instance.
 */
package vodafone.vis.youth.ui.dashboard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.madx.updatechecker.lib.UpdateRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utilities.LogUtility;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.promotions.PromotionItem;
import vodafone.vis.youth.data.model.promotions.Promotions;
import vodafone.vis.youth.ui.LocalProfileUpdateTask;
import vodafone.vis.youth.ui.promotion.GetPromotionTask;
import vodafone.vis.youth.ui.promotion.PromotionPagerAdapter;

public class DashboardActivity extends BaseActivity {
    /**
     * Singleton controller holding the inflated views. This class drives its pager, loading view
     * and error text directly.
     */
    private DashBoardController boardController;
    private PromotionPagerAdapter adapter;
    private List<PromotionItem> promotionItemList;
    /**
     * Static youth state captured in initializeView. onResume compares it with the current
     * DataStore value to detect a change since this dashboard was built.
     */
    private static int savedUserState;
    /**
     * The controller's view after setView. The promotion callback applies a successful result only
     * while this is non-null.
     */
    private View view;
    private DataStore dataStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOmnitureName("IN Main Dashboard Screen","Dashboard Section");
        initializeView();

        // The forced update check runs only when the skip flag is off and the activity was reached
        // from the splash screen. The splash flag is cleared before UpdateRunnable starts, so a
        // later onCreate does not repeat the check unless that flag is set again.
        if (!DataStore.getInstance(this).getSkipViewUpdateDialogFlag()) {
            if (DataStore.getInstance(this).isCommingfromSplash()) {
                // onCreate already runs on the UI thread, so runOnUiThread executes this Runnable
                // immediately instead of posting it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        DataStore.getInstance(DashboardActivity.this).setCommingfromSplash(false);
                        new UpdateRunnable(DashboardActivity.this, new Handler()).force(true).start();
                    }
                });
            }
        }

        // Paired with removeActivityFromStackWithoutFinish in onDestroy, which removes the entry
        // by class name.
        ScreenManager.pushToBackStack(this);

        // Must come after initializeView, which assigns boardController, and before onResume,
        // whose loadPromotion calls adapter.notifyAdapter.
        initiateViewPager();
    }

    /***
     * initialize activity main view
     */
    private void initializeView() {
        View dashboardView = getLayoutInflater().inflate(R.layout.activity_dashboard, null);
        boardController = DashBoardController.getInstance();
        boardController.setView(this, dashboardView);
        dataStore = DataStore.getInstance(this);
        // Captured each time a dashboard is built. A replacement started from onResume therefore
        // stores the new state, and the next comparison matches, so the restart does not repeat.
        savedUserState = dataStore.getUserYouthState();

        view = boardController.getView();
        actionBarTitle.setText(getResources().getString(R.string.home));
        setActivityView(view);
        hideMenuBar();
    }

    private void initiateViewPager() {
        promotionItemList = new ArrayList<>();
        // The adapter starts with an empty list; content arrives later through notifyAdapter, from
        // the cache or from the fetch callback.
        adapter = new PromotionPagerAdapter(this, promotionItemList);
        boardController.promotion_pager.setAdapter(adapter);
    }

    /**
     * Two independent checks run in order. First, when online and promotions were never loaded or
     * the language changed, the img1 placeholder and the loading view are shown and a fetch
     * starts. Second, cached promotions are shown if present and online; if there is no cached
     * list, the placeholder stays and the pager and loading view are hidden. Example: on a first
     * online launch with no cache, the fetch starts, the second check hides the loading view at
     * once, and img1 stays until the callback runs.
     */
    private void loadPromotion() {
        if (ScreenManager.isOnline()) {
            if (!DataStore.getInstance(this).isPromotionsLoaded() || DataStore.getInstance(this).isLangIsChanged()) {
                boardController.setPromotionImageView(R.drawable.img1);
                boardController.setPromotionImageViewVisibility(View.VISIBLE);
                boardController.promotionErrorMSGTextView.setVisibility(View.GONE);
                boardController.promotionLoadingView.setVisibility(View.VISIBLE);
                executePromotionTask(this);
            }
        }
        if (DataStore.getInstance(this).getPromotions() != null
                && DataStore.getInstance(this).getPromotions().getPromotionList() != null) {
            if (ScreenManager.isOnline()) {
                adapter.notifyAdapter(DataStore.getInstance(this).getPromotions().getPromotionList());
                boardController.promotionLoadingView.setVisibility(View.GONE);
                boardController.setPromotionImageViewVisibility(View.GONE);
                boardController.promotionErrorMSGTextView.setVisibility(View.GONE);
                boardController.promotion_pager.setVisibility(View.VISIBLE);
            }
        } else {
            boardController.setPromotionImageView(R.drawable.img1);
            boardController.setPromotionImageViewVisibility(View.VISIBLE);
            boardController.promotion_pager.setVisibility(View.GONE);
            boardController.promotionLoadingView.setVisibility(View.GONE);
        }
    }

    private void executePromotionTask(Activity activity) {
        // A null result and a non-zero ECode are handled alike: broken_image, the error text and a
        // hidden pager. Only ECode 0 with a live view stores a copy of the result, fills the
        // adapter and sets promotionsLoaded. That flag is set after notifyAdapter, so an exception
        // there leaves it unset and the next online resume fetches again.
        GetPromotionTask getPromotionTask = new GetPromotionTask(activity, new AsyncCallBack() {
            @Override
            public void onAsyncTaskFinished(Object result) {
                Promotions resultPromotion = (Promotions) result;
                if (resultPromotion != null) {
                    if (resultPromotion.getECode() == 0) {
                        if (view != null) {

                            dataStore.setPromotions(new Promotions(resultPromotion.getECode(), resultPromotion.getEDesc(), resultPromotion.getPromotionList()));

                            try {
                                adapter.notifyAdapter(dataStore.getPromotions().getPromotionList());
                                boardController.promotionLoadingView.setVisibility(View.GONE);
                                boardController.setPromotionImageViewVisibility(View.GONE);
                                dataStore.setPromotionsLoaded(true);
                                boardController.promotion_pager.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        boardController.setPromotionImageView(R.drawable.broken_image);
                        boardController.promotionErrorMSGTextView.setVisibility(View.VISIBLE);
                        boardController.promotionLoadingView.setVisibility(View.GONE);
                        boardController.promotion_pager.setVisibility(View.GONE);
                    }
                } else {
                    boardController.setPromotionImageView(R.drawable.broken_image);
                    boardController.promotionErrorMSGTextView.setVisibility(View.VISIBLE);
                    boardController.promotionLoadingView.setVisibility(View.GONE);
                    boardController.promotion_pager.setVisibility(View.GONE);
                }
                // Cleared after every response, success or failure, so one language change
                // triggers one refetch.
                dataStore.setLangIsChanged(false);
            }
        });
        getPromotionTask.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A changed youth state replaces this instance: it finishes and a new DashboardActivity
        // starts, which captures the new state. loadPromotion still runs on the finishing instance
        // afterwards.
        if (dataStore.getUserYouthState() != savedUserState) {
            finish();
            ScreenManager.startActivity(new DashboardActivity(), true);
        }
        loadPromotion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the back stack entry registered in onCreate without calling finish, since the
        // activity is already being destroyed.
        ScreenManager.removeActivityFromStackWithoutFinish(DashboardActivity.class.getName());
    }


    /**
     * Request code whose permission result starts the chat profile update in
     * onRequestPermissionsResult.
     */
    private final int STORAGE_REQUEST_CODE_ASK_PERMISSION = 4;

    /**
     * Matches the request code 1 that MazzikaController passes to startActivityForResult with its
     * uninstall intent.
     */
    private int UNINSTALL_REQUEST_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an uninstall returns RESULT_OK, a toast reports it and a dialog offers to install
        // the bundled APK through installMazikaFromAssets; the cancel button only dismisses.
        // RESULT_CANCELED and RESULT_FIRST_USER are only logged, and other request codes do
        // nothing here.
        if (requestCode == UNINSTALL_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.uninstallation_msg),
                        Toast.LENGTH_SHORT).show();
                DialogInterface.OnClickListener positiveAction=new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MazzikaController.getInstance().installMazikaFromAssets(DashboardActivity.this);
                    }
                };
                DialogInterface.OnClickListener negativeAction = new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };

                ScreenManager.ShowConfirmationDialog(this,
                        getResources().getString(R.string.alert_dialog_mazika_install_msg),
                        getResources().getString(R.string.alert_dialog_install_button)
                        ,positiveAction
                        , getResources().getString(R.string.mazika_cancel_btn_txt),
                        negativeAction);

            } else if (resultCode == RESULT_CANCELED) {
                LogUtility.logError("TAG", "onActivityResult: user canceled the (un)install");
            } else if (resultCode == RESULT_FIRST_USER) {
                LogUtility.logError("TAG", "onActivityResult: failed to (un)install");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Map<String, Integer> perms = new HashMap<>();
        perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
        perms.put(android.Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
        perms.put(android.Manifest.permission.WRITE_CONTACTS,PackageManager.PERMISSION_GRANTED);
        // Fill with results
        for (int i = 0; i < permissions.length; i++)
            perms.put(permissions[i], grantResults[i]);

        switch (requestCode)
        {
            // For request code 4, the chat profile update starts whatever the grant results were.
            // Any other code leaves the switch with no action.
            case STORAGE_REQUEST_CODE_ASK_PERMISSION:
                new LocalProfileUpdateTask(LocalProfileUpdateTask.Chat, this).startUpdateLocalData();
                return;
        }
    }

}
