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

/**
 * One migration pager page showing an image, a title and a description taken from a
 * LoginPagerItemModel.
 */
public class MigrationPagerItemFragment extends Fragment {

    private static final String KEY = "data";
    private Context mContext;

    private LoginPagerItemModel mData;

    /**
     * The context supplies only the package name for the drawable lookup; it is not kept across
     * system recreation of the fragment.
     */
    public MigrationPagerItemFragment(Context context) {
        mContext = context;
    }
    /**
     * The model is stored in the arguments bundle so it survives recreation; the context does not.
     */
    public static MigrationPagerItemFragment newInstance(LoginPagerItemModel data, Context context) {
        MigrationPagerItemFragment fragment = new MigrationPagerItemFragment(context);

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, data);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments; create it through newInstance.
        mData = (LoginPagerItemModel) getArguments().getSerializable(KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_viewpager_item,
                container, false);


        ImageView img = (ImageView) rootView.findViewById(R.id.login_img);
        TextView txt = (TextView) rootView.findViewById(R.id.login_title);

        TextView migrationDescTextView = (TextView) rootView.findViewById(R.id.migration_desc);

        // With no model the page keeps the layout's defaults.
        if (mData != null){
            // Resolves the image by resource name; an unmatched name returns 0, and getDrawable(0)
            // throws.
            int id = getResources().getIdentifier(mData.getImage_name(), "drawable", mContext.getPackageName());
            img.setImageDrawable(getResources().getDrawable(id));
            txt.setText(mData.getTitle());
            migrationDescTextView.setText(mData.getDesc());
        }

        return rootView;
    }
}
