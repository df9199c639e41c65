/*
 * Keeps one process-wide Mazzika object, filled from the mazzikaInquiry web service, and uses it
 * to open, update or install an external app. mazzikaAction calls callMazzikaService, which
 * fetches package state for the stored user and rebuilds the nested package data on success. It
 * always saves the object as JSON in DataStore, success or not. openMazzika passes that JSON to
 * the installed app, walks the user through update and uninstall dialogs, or installs the copy
 * bundled in assets. The uninstall result returns to DashboardActivity.onActivityResult, which
 * then offers the asset install.
 */
package vodafone.vis.youth.ui.dashboard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;

import exceptions.EngezlyException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import utilities.ApplicationsUtil;
import utilities.HttpUtil;
import utilities.OmnitureUtil;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.com.ComFacade;
import vodafone.vis.youth.com.WebServiceConstants;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.mazzika.Mazzika;
import vodafone.vis.youth.data.model.mazzika.MazzikaPackage;
import vodafone.vis.youth.data.model.mazzika.MazzikaResponse;
import vodafone.vis.youth.data.model.mazzika.VodafoneMazzika;

public class MazzikaController {

    /**
     * Shared mutable state. callMazzikaService replaces its nested data on each successful
     * inquiry, and openMazzika serializes whatever the object holds at that moment.
     */
    public Mazzika mazzika = new Mazzika();


    public static MazzikaController instance = null;

    private MazzikaController() {
    }

    /**
     * Creates the single instance on first use; the public static field can also be read directly.
     */
    public static MazzikaController getInstance() {
        if (instance == null) {
            instance = new MazzikaController();
        }
        return instance;
    }

    /**
     * The first inquiry runs before the tariff check so the check sees fresh data. Both branches
     * then query again. Only a daily tariff in grace also sends a GET to SOCIAL_MEDIA_URL in
     * between; a failure there is printed and does not stop the second inquiry. Exceptions from
     * the inquiries themselves propagate to the caller.
     */
    public Mazzika mazzikaAction(final Context context) throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {
        callMazzikaService(context);

        // A tariff or state that no successful inquiry has filled counts as not daily in grace.
        if (mazzika.getVodafoneMazzika().getMazzikaPackage().getTariff_type() != null
                && mazzika.getVodafoneMazzika().getMazzikaPackage().getPackage_State() != null
                && mazzika.getVodafoneMazzika().getMazzikaPackage().getTariff_type().toLowerCase().equals(Constant.YOUTH_DAILY_TARAF)
                && mazzika.getVodafoneMazzika().getMazzikaPackage().getPackage_State().toLowerCase().equals(Constant.YOUTH_GRACE)) {
            try {
                HttpUtil.getRequest(Constant.SOCIAL_MEDIA_URL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            callMazzikaService(context);
        } else {
            callMazzikaService(context);
        }

        return mazzika;
    }


    /**
     * Needs a stored existing user, whose MISDN and password are sent with the GET request. On a
     * null response or a non-zero eCode, the previous mazzika contents are kept but still
     * serialized and saved. After this call, DataStore holds JSON of the in-memory object in every
     * case that returns normally.
     */
    public void callMazzikaService(Context context) throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {
        WebServiceRequestModel webServiceRequestModel = new WebServiceRequestModel();
        webServiceRequestModel.setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL
                + "youth/mazzikaInquiry");
        webServiceRequestModel.setRequestMethod("GET");

        ComFacade comFacade = new ComFacade();
        DataStore dataStore = DataStore.getInstance(context);
        String MISDN = dataStore.getExistingUserLocalData().getUserModel().getMISDN();

        MazzikaResponse mazzikaResponse = comFacade.getMazzikaInfo(webServiceRequestModel, MISDN,
                dataStore.getExistingUserLocalData().getUserModel().getPassword());

        if (mazzikaResponse != null) {
            if (mazzikaResponse.geteCode() == 0) {
                VodafoneMazzika vodafoneMazzika = new VodafoneMazzika();
                MazzikaPackage mazzikaPackage = new MazzikaPackage();
                String mazzikaPackageStr = "NONYOUTH";
                // The package label follows DataStore youth state: LOGIN_YOUTH or LOGIN_IN gives
                // YOUTH, and any other state, NOT_LOGGEDIN included, gives NONYOUTH.
                if (dataStore.getUserYouthState() == DataStore.LOGIN_YOUTH || dataStore.getUserYouthState() == DataStore.LOGIN_IN)
                    mazzikaPackageStr = "YOUTH";

                mazzikaPackage.setNext_Renew_Date(mazzikaResponse.getNextRenewalDate());
                mazzikaPackage.setPackage(mazzikaPackageStr);
                mazzikaPackage.setPackage_State(mazzikaResponse.getYouthState());
                mazzikaPackage.setTariff_type(mazzikaResponse.getYouthTarrifType());
                vodafoneMazzika.setMazika_Vodafone_MobileNumber(MISDN);
                vodafoneMazzika.setMazzikaPackage(mazzikaPackage);
                // New package and wrapper objects replace the old ones wholesale, so no field from
                // an earlier inquiry survives a successful one.
                mazzika.setVodafoneMazzika(vodafoneMazzika);
            }
        }

        Gson mazzikaGson = new Gson();
        String mazzikaData = mazzikaGson.toJson(mazzika);
        DataStore.getInstance(context).setMazzikaObject(mazzikaData, context);
        Log.i("Mazzika Data", mazzikaData);

    }

    /**
     * Open Mazzika Application
     *
     * @param context
     */
    public void openMazzika(final Context context) {
        // There are three outcomes. If the app is installed at the one version string checked, it
        // launches with the current mazzika JSON in the mazikaDataInfo extra. If installed at any
        // other version, an update dialog opens, and confirming it opens an uninstall dialog. If
        // not installed, the bundled APK is copied and installed. A journey start is recorded only
        // in the installed branch.
        if (ApplicationsUtil.isAppInstalled(AppHelper.getAppContext(), Constant.MAZZIKA_APP_PACKAGE)) {

            OmnitureUtil omnitureUtil = new OmnitureUtil();
            omnitureUtil.setOmnitureStartJourney("Mazika Section","Mazika Screen","Mazika Journey");

            if(ScreenManager.getMazikaAppVersion(context).equals("1.0.95")) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName("com.mazika.vodafone.android",
                        "com.dalrodor.mazika.android.view.SplashActivity"));
                intent.putExtra("mazikaDataInfo", new Gson().toJson(mazzika));
                context.startActivity(intent);
            }else{

                DialogInterface.OnClickListener positiveAction=new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String packageName = "com.mazika.vodafone.android";
                        // The uninstall intent asks for a result under request code 1, which
                        // DashboardActivity.onActivityResult handles. context must be an Activity
                        // here because of the cast.
                        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                        intent.setData(Uri.parse("package:" + packageName));
                        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                        ((Activity)context).startActivityForResult(intent, 1);
                    }
                };
                DialogInterface.OnClickListener negativeAction = new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };

                DialogInterface.OnClickListener updatePositiveAction=new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                            ScreenManager.ShowConfirmationDialog(context,
                                    context.getResources().getString(R.string.alert_dialog_mazika_uninstall_msg),
                                    context.getResources().getString(R.string.alert_dialog_uninstall_button),
                                    positiveAction
                                    , context.getResources().getString(R.string.mazika_cancel_btn_txt),
                                    negativeAction);
                        }
                };
                DialogInterface.OnClickListener updateNegativeAction = new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
               ScreenManager.ShowConfirmationDialog(context,
                       context.getResources().getString(R.string.alert_dialog_mazika_update_msg),
                       context.getResources().getString(R.string.alert_dialog_update_button),
                       updatePositiveAction
                       , context.getResources().getString(R.string.mazika_cancel_btn_txt),
                       updateNegativeAction);

           }

            omnitureUtil.setOmnitureEndJourney("Mazika Section","Mazika Screen","Mazika Journey","INMazika not installed");
        } else {

                installMazikaFromAssets(context);

            OmnitureUtil omnitureUtil = new OmnitureUtil();
            omnitureUtil.setOmnitureEndJourney("Mazika Section","Mazika Screen","Mazika Journey","INMazika not installed");
        }

        Log.i("MazzikaObject After open", "" + DataStore.getInstance(context).getMazzikaObject(context));
    }

    /**
     * Copies the Mazika_IN.apk asset into the app's files directory in 1024-byte chunks, then
     * opens it with the package-archive MIME type so the system installer handles it.
     * setReadable(true, false) grants read access to everyone, not only the owner, because the
     * installer reads the file from outside this app's process.
     */
    public void installMazikaFromAssets(Context context){

        AssetManager assetManager = context.getAssets();

        try {
            InputStream inputStream = assetManager.open("Mazika_IN.apk");
            File apkFile = new File(context.getFilesDir(), "Mazika_IN.apk");
            OutputStream output = new FileOutputStream(apkFile);
            byte data[] = new byte[1024];
            int len;

            while ((len = inputStream.read(data)) != -1) {
                output.write(data, 0, len);
            }

            inputStream.close();
            output.flush();
            output.close();
            apkFile.setReadable(true, false);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            context.startActivity(intent);

        } catch (Exception e) {

        }
    }
}
