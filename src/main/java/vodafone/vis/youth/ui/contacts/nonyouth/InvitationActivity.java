package vodafone.vis.youth.ui.contacts.nonyouth;

import vodafone.vis.youth.BaseActivity;

public class InvitationActivity extends BaseActivity {
}
