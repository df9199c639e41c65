/*
 * Renders one page of the login tutorial from a LoginPagerItemModel. newInstance stores the model
 * in the fragment arguments, onCreate reads it back, and onCreateView fills an image, a title and
 * a description from it. The image is found by resource name at runtime rather than by a compiled
 * id.
 */
package vodafone.vis.youth.ui.login;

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

public class LoginPagerItemFragment extends Fragment {

    /**
     * newInstance and onCreate both use this argument key, so they must agree on it.
     */
    private static final String KEY = "data";

    private LoginPagerItemModel mData;

    /**
     * The system recreates the fragment through this constructor; the package name for the
     * drawable lookup comes from the hosting activity.
     */
    public LoginPagerItemFragment() {
    }
    /**
     * The model travels in the arguments bundle, so it is restored with the fragment; the context
     * is not needed.
     */
    public static LoginPagerItemFragment newInstance(LoginPagerItemModel data, Context context) {
        LoginPagerItemFragment fragment = new LoginPagerItemFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, data);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the bare constructor has no arguments, and getArguments would
        // return null here.
        mData = (LoginPagerItemModel) getArguments().getSerializable(KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_viewpager_item,
                container, false);


        ImageView img = (ImageView) rootView.findViewById(R.id.login_img);
        TextView txt = (TextView) rootView.findViewById(R.id.login_title);

        TextView migrationDescTextView = (TextView) rootView.findViewById(R.id.migration_desc);

        // Without a model, the inflated layout is returned with its default content.
        if (mData != null){
            // getIdentifier maps a name such as "login_tutorial_img1" to a drawable id in this
            // app's package. It returns 0 when no drawable has that name, so the names in the
            // model must match drawable resources.
            int id = getResources().getIdentifier(mData.getImage_name(), "drawable", getActivity().getPackageName());
            img.setImageDrawable(getResources().getDrawable(id));
            txt.setText(mData.getTitle());
            migrationDescTextView.setText(mData.getDesc());
        }

        return rootView;
    }
}
