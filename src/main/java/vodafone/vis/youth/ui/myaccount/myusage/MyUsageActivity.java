package vodafone.vis.youth.ui.myaccount.myusage;

import vodafone.vis.youth.BaseActivity;

public class MyUsageActivity extends BaseActivity {
}
