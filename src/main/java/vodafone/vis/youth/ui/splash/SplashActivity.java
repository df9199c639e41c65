/*
 * Shows a two-second logo fade-in, then routes to the dashboard, optionally trying a seamless
 * login first. On creation it picks a path. With no stored user and a mobile-data connection, it
 * requests an MSISDN token, stores it and runs a login, and that chain opens the dashboard itself.
 * In every other case the end of the animation opens it. The isLoggedInDigest flag tells the
 * animation listener which path is active. The static seemlessLoginCount bounds the token retries.
 */
package vodafone.vis.youth.ui.splash;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import butterknife.ButterKnife;

import utilities.LogUtility;
import utilities.NetworkConnectivityUtility;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.common.AsyncCallBackFailure;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.data.model.token.MsisdnToken;
import vodafone.vis.youth.ui.dashboard.DashboardActivity;
import vodafone.vis.youth.ui.login.task.LoginTask;
import vodafone.vis.youth.ui.splash.task.MsisdnTokenTask;

public class SplashActivity extends Activity {
    private Animation animation;
    /**
     * True when the animation end should open the dashboard; false while the token and login chain
     * owns navigation.
     */
    private boolean isLoggedInDigest;
    ImageView splash_img;
    /**
     * Static, so the retry count survives across SplashActivity instances in the same process
     * until it is reset below.
     */
    static int seemlessLoginCount=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        splash_img = (ImageView)findViewById(R.id.logo_image);
        // Marks in the shared DataStore that the app was entered through the splash screen.
        DataStore.getInstance(getApplicationContext()).setCommingfromSplash(true);
        DataStore dataStore = DataStore.getInstance(this);
        // The animation starts before the branch below, but its end callback runs later on the
        // main thread, so it always sees the flag set here.
        startAnimation();
        if(dataStore.getExistingUserLocalData()==null) {
            if(NetworkConnectivityUtility.isConnectedMobile(this)){
                LogUtility.logInfo("TAG" , "3G");
                getSeemlessLoginToken();
                isLoggedInDigest =false;
            }
            else {
                    isLoggedInDigest = true;
            }
        }else {
            isLoggedInDigest = true;
        }
    }

    private void getSeemlessLoginToken() {
        new MsisdnTokenTask(SplashActivity.this , new AsyncCallBack() {
            @Override
            public void onAsyncTaskFinished(Object successObject) {
                // Only a non-null token is stored and followed by the login request.
                if(successObject!=null){
                    MsisdnToken msisdnToken = (MsisdnToken)successObject;
                    DataStore.getInstance(SplashActivity.this).setMsisdnToken(msisdnToken);
                    executeLoginTask();
                }
            }
        }, new AsyncCallBackFailure() {
            @Override
            public void onCallBackFailure() {
                // Retries the token request while the count is below 2. The retry passes no
                // failure callback, so a failed retry falls to MsisdnTokenTask's own dashboard
                // path.
                if(seemlessLoginCount<2){
                    new MsisdnTokenTask(SplashActivity.this, new AsyncCallBack() {
                        @Override
                        public void onAsyncTaskFinished(Object successObject) {
                            MsisdnToken msisdnToken = (MsisdnToken)successObject;
                            seemlessLoginCount++;
                            DataStore.getInstance(SplashActivity.this).setMsisdnToken(msisdnToken);
                            executeLoginTask();
                        }
                    }).execute();
                }else {
                    // Once the retries are used up, the counter is reset for the next launch and
                    // the user goes straight to the dashboard.
                    seemlessLoginCount =0;
                    startDashboard();
                }

            }
        }).execute();
    }

    private void executeLoginTask() {
        // Every outcome of the login ends on the dashboard; only whether account info gets stored
        // differs.
        new LoginTask(SplashActivity.this,  new AsyncCallBack() {
            @Override
            public void onAsyncTaskFinished(Object successObject) {
                if (successObject!=null){
                    AccountInfoModel accountInfoModel = (AccountInfoModel)successObject;
                    // A code of 0 counts as success, and only then is the account info saved
                    // locally.
                    if(accountInfoModel.getCode()==0){
                        DataStore.getInstance(SplashActivity.this).saveAccountInfoLocally(accountInfoModel);
                    }

                }
                startDashboard();
            }
        }, new AsyncCallBackFailure() {
            @Override
            public void onCallBackFailure() {
                startDashboard();
            }
        }).execute();

    }


    private void startAnimation() {
        Log.d("TAG" ,"Start Animation");
        animation = fadeInAnimation();
        splash_img.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d("TAG" ,"onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the paths that skipped the seamless login navigate from here.
                if(isLoggedInDigest){
                    startDashboard();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        splash_img.startAnimation(animation);
    }
    private Animation fadeInAnimation() {
        // Alpha goes from fully transparent to opaque over 2000 ms, easing out.
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(2000);
        // Passing false means the set shares no interpolator, so the child keeps its
        // DecelerateInterpolator.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeInAnimation);
        return animation;
    }

    void startDashboard(){
        ScreenManager.startActivity(new DashboardActivity(), (Bundle) null);
        // Finishing the splash removes it from the back stack, so Back from the dashboard does not
        // return here.
        finish();
    }
}
