/*
 * Shows three data-usage alert levels of 50, 75 and 90 percent as checkboxes, seeded from the
 * threshold string cached on TelecomUsageModel, and saves the user's choice. onCreate binds the
 * views, then fills the boxes either at once or after a TelecomUsageTask loads the usage model.
 * The save button starts a tracked journey and calls runTask, which needs a network connection and
 * at least one checked box. runTask sends the boxes encoded as a comma-separated string through
 * ThresholdsTask. On a zero response code it writes the same string back to the cached model, so
 * later screens agree with the server.
 */
package vodafone.vis.youth.ui.myaccount.thresholds;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import utilities.ToastUtil;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.model.createaccount.ServiceResponseModel;
import vodafone.vis.youth.data.model.telecomeusage.TelecomUsageModel;
import vodafone.vis.youth.ui.myaccount.myusage.task.TelecomUsageTask;
import vodafone.vis.youth.ui.myaccount.thresholds.task.ThresholdsTask;

public class ThresholdsActivity extends BaseActivity {

    private TextView percentage_one, percentage_two, percentage_three;
    private TextView dataUsage1, dataUsage2, dataUsage3;
    private CheckBox checkBox1, checkBox2, checkBox3;
    private Button save_cahnges;
    /**
     * Last response from ThresholdsTask; only its code is read.
     */
    private ServiceResponseModel mResponseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOmnitureName("IN Data Thresholds Screen","MyAccount Section");
        View contentView=getLayoutInflater().inflate(R.layout.activity_thresholds, null);
        // initView must run before setChecked, which touches the checkboxes and may run right away
        // in the else branch below.
        initView(contentView);
        setActivityView(contentView);
        ScreenManager.pushToBackStack(ThresholdsActivity.this);

        // Only fetches usage when no model is cached; the callback stores the result before
        // filling the boxes.
        if (TelecomUsageModel.mTelecomUsage == null) {
            new TelecomUsageTask(this, new AsyncCallBack() {
                @Override
                public void onAsyncTaskFinished(Object response) {
                    TelecomUsageModel.mTelecomUsage = (TelecomUsageModel) response;
                    setChecked();
                }
            }).execute();
        } else {
            setChecked();
        }
    }

    private void initView(View view) {
        actionBarTitle.setText(getResources().getString(R.string.threshold_txt));
        percentage_one = (TextView) view.findViewById(R.id.thresholds_percentage1);
        percentage_two = (TextView) view.findViewById(R.id.thresholds_percentage2);
        percentage_three = (TextView) view.findViewById(R.id.thresholds_percentage3);

        dataUsage1 = (TextView) view.findViewById(R.id.percentage1_txt);
        dataUsage2 = (TextView) view.findViewById(R.id.percentage2_txt);
        dataUsage3 = (TextView) view.findViewById(R.id.percentage3_txt);

        checkBox1 = (CheckBox) view.findViewById(R.id.thresholds_checkBox1);
        checkBox2 = (CheckBox) view.findViewById(R.id.thresholds_checkBox2);
        checkBox3 = (CheckBox) view.findViewById(R.id.thresholds_checkBox3);

        save_cahnges = (Button) view.findViewById(R.id.save_change);
        save_cahnges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOmnitureStartJourney("IN Data Thresholds Screen",
                        "MyAccount Section", "Updating Threshold Journey");
                runTask();
            }
        });
        percentage_one.setText(getString(R.string.percentage_1));
        percentage_two.setText(getString(R.string.percentage_2));
        percentage_three.setText(getString(R.string.percentage_3));
        dataUsage1.setText(this.getResources().getString(R.string.data_usage));
        dataUsage2.setText(this.getResources().getString(R.string.data_usage));
        dataUsage3.setText(this.getResources().getString(R.string.data_usage));
    }

    /**
     * Reads the cached threshold string, splits it on commas and checks a box only when its
     * position holds the matching value, so "50,0,90" checks the first and third boxes and clears
     * the second. A null string, or one with fewer than three parts, leaves the boxes as they are,
     * and parts past the third are ignored.
     */
    private void setChecked() {

        String threshold = TelecomUsageModel.getInstance().getThreshold();
        if (threshold != null) {

            String[] thresholds = threshold.split(",");
            if (thresholds.length >= 3) {

                if (thresholds[0].equalsIgnoreCase("50")) {
                    checkBox1.setChecked(true);
                } else {
                    checkBox1.setChecked(false);
                }
                if (thresholds[1].equalsIgnoreCase("75")) {
                    checkBox2.setChecked(true);
                } else {
                    checkBox2.setChecked(false);
                }
                if (thresholds[2].equalsIgnoreCase("90")) {
                    checkBox3.setChecked(true);
                } else {
                    checkBox3.setChecked(false);
                }
            }

        }
    }

    /**
     * Does nothing when offline. Otherwise an empty validation list, meaning no box is checked,
     * stops the request with the no_checked toast and ends the journey as failed.
     */
    private void runTask() {
        if (ScreenManager.isOnline()) {
            if (setValidation().size() > 0) {
                new ThresholdsTask(this, getStringFromCheckBox(), new AsyncCallBack() {
                    @Override
                    public void onAsyncTaskFinished(Object response) {
                        // Only code 0 counts as success. The cache is then updated by rebuilding
                        // the string from the boxes as they stand when the callback runs.
                        if (response != null) {
                            mResponseModel = (ServiceResponseModel) response;
                            if (mResponseModel.getCode() == 0) {
                                TelecomUsageModel.getInstance().setThreshold(getStringFromCheckBox());
                                setOmnitureEndJourney("IN Data Thresholds Screen",
                                        "MyAccount Section", "Updating Threshold Journey", "Updating Threshold succeed");
                                ToastUtil.ShowToast(AppHelper.getAppContext().getResources().getString(R.string.thresholds_update_success), AppHelper.getAppContext());
                            }
                        }

                    }
                }).execute();
            } else {
                ToastUtil.ShowToast(AppHelper.getAppContext().getResources().getString(R.string.no_checked), AppHelper.getAppContext());
                setOmnitureEndJourney("IN Data Thresholds Screen",
                        "MyAccount Section", "Updating Threshold Journey", "Validation Failed");
            }

        }
    }

    /**
     * Adds one true entry per checked box, so the list size is the count of checked boxes, from 0
     * to 3; runTask only tests whether it is empty.
     */
    public ArrayList<Boolean> setValidation() {
        ArrayList<Boolean> thoroldsValidtaionList = new ArrayList<Boolean>();
        if (checkBox1.isChecked()) {
            thoroldsValidtaionList.add(true);
        }
        if (checkBox2.isChecked()) {
            thoroldsValidtaionList.add(true);
        }
        if (checkBox3.isChecked()) {
            thoroldsValidtaionList.add(true);
        }
        return thoroldsValidtaionList;
    }

    /**
     * Encodes the boxes in fixed order as three comma-separated values, each being the box's
     * percentage when checked or 0 otherwise, so only the second box checked gives "0,75,0". This
     * is the format setChecked parses.
     */
    private String getStringFromCheckBox() {
        StringBuilder threshold = new StringBuilder();
        if (checkBox1.isChecked()) {
            threshold.append("50,");
        } else {
            threshold.append("0,");
        }
        if (checkBox2.isChecked()) {
            threshold.append("75,");
        } else {
            threshold.append("0,");
        }
        if (checkBox3.isChecked()) {
            threshold.append("90");
        } else {
            threshold.append("0");
        }
        System.out.println("thresholds : " + threshold.toString());
        return threshold.toString();
    }
}
