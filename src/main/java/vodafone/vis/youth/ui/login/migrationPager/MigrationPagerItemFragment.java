/*
 * Shows one page of the migration pager from a LoginPagerItemModel, using the same item layout as
 * the login tutorial. The model goes into the fragment arguments in newInstance, comes back out in
 * onCreate, and fills the image, title and description views in onCreateView.
 */
package vodafone.vis.youth.ui.login.migrationPager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import vodafone.vis.youth.R;
import vodafone.vis.youth.data.model.login.LoginPagerItemModel;

public class MigrationPagerItemFragment extends Fragment {

    /**
     * The key is shared by newInstance and onCreate, so both must use the same value.
     */
    private static final String KEY = "data";

    private LoginPagerItemModel mData;

    /**
     * The system recreates the fragment through this constructor; the package name for the
     * drawable lookup comes from the hosting activity.
     */
    public MigrationPagerItemFragment() {
    }
    /**
     * The model is stored in the arguments bundle so it survives recreation; the context is not
     * needed.
     */
    public static MigrationPagerItemFragment newInstance(LoginPagerItemModel data, Context context) {
        MigrationPagerItemFragment fragment = new MigrationPagerItemFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, data);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without newInstance, no arguments are set and getArguments would return null here.
        mData = (LoginPagerItemModel) getArguments().getSerializable(KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_viewpager_item,
                container, false);


        ImageView img = (ImageView) rootView.findViewById(R.id.login_img);
        TextView txt = (TextView) rootView.findViewById(R.id.login_title);

        TextView migrationDescTextView = (TextView) rootView.findViewById(R.id.migration_desc);

        // If there is no model, the layout keeps its default content.
        if (mData != null){
            // The drawable is resolved by name in the hosting app's package. getIdentifier yields
            // 0 for a name with no matching drawable, so model names must match drawable
            // resources.
            int id = getResources().getIdentifier(mData.getImage_name(), "drawable", getActivity().getPackageName());
            img.setImageDrawable(getResources().getDrawable(id));
            txt.setText(mData.getTitle());
            migrationDescTextView.setText(mData.getDesc());
        }

        return rootView;
    }
}
