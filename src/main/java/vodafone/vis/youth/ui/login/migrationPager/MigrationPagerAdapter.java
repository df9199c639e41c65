package vodafone.vis.youth.ui.login.migrationPager;

import android.support.v4.app.FragmentManager;

import java.util.List;

import vodafone.vis.youth.ui.login.LoginAdapter;

/**
 * The upsell pager's pages: one for each fragment, as in the login pager.
 */
public class MigrationPagerAdapter extends LoginAdapter {

    /**
     * Hands the fragments to LoginAdapter unchanged; this class adds nothing of its own.
     */
    public MigrationPagerAdapter(List<MigrationPagerItemFragment> fragments, FragmentManager fragmentManager) {
        super(fragments, fragmentManager);
    }
}
