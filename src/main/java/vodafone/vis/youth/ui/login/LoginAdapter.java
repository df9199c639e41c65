package vodafone.vis.youth.ui.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page of the pager for each tutorial fragment.
 */
public class LoginAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> mFragments;

    public LoginAdapter(List<? extends Fragment> fragments, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
