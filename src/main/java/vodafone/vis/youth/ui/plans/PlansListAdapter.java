/*
 * Binds a YouthPlans list to rows of plans_list_item_new, one row per YouthPlanItem, and opens
 * PlanSelectedDetailsActivity for the plan whose details button is tapped. The constructor caches
 * the item list and the plansMapper table once. getView reuses rows through a ViewHolder kept in
 * the view tag, fills the text according to the DataStore locale and picks the image by service
 * class code. The click handler reads the position from the button tag, so a recycled row opens
 * the plan it currently shows.
 */
package vodafone.vis.youth.ui.plans;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.plans.PlanStaticProperitiesModel;
import vodafone.vis.youth.data.model.plans.YouthPlanItem;
import vodafone.vis.youth.data.model.plans.YouthPlans;

public class PlansListAdapter extends BaseAdapter {

    ArrayList<YouthPlanItem> Plans;
    YouthPlans plansObject;
    HashMap<Integer, PlanStaticProperitiesModel> plansConstants;
    Activity activity;
    private LayoutInflater inflater;
    private PlansController plansController;

    public PlansListAdapter(YouthPlans youthPlans, Activity activity) {

        Plans = youthPlans.getYouthPlansList();
        plansObject = youthPlans;
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        plansController = new PlansController();
        // Built once per adapter, so each getView call does a map lookup instead of rebuilding the
        // table for every row.
        plansConstants = plansController.plansMapper();
    }

    @Override
    public int getCount() {
        return Plans.size();
    }

    @Override
    public Object getItem(int position) {
        return Plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply list positions, so they do not stay tied to a plan if the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a newly inflated row has its child views looked up; a recycled row already carries
        // its ViewHolder in the tag read below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.plans_list_item_new, null);
            ViewHolder viewHolderNewInstance = new ViewHolder();
            viewHolderNewInstance.planNameTextView = (TextView) convertView
                    .findViewById(R.id.textView_plan_title);
            viewHolderNewInstance.planDesTextView = (TextView) convertView
                    .findViewById(R.id.textView_plan_description);
            viewHolderNewInstance.planImageView = (ImageView) convertView
                    .findViewById(R.id.imageView_plan_image);
            viewHolderNewInstance.planDetails = (Button) convertView
                    .findViewById(R.id.button_plan_details);
            convertView.setTag(viewHolderNewInstance);
        }

        // Narrowed to int and boxed so it matches the Integer keys from plansMapper, e.g. a code
        // of 737 finds the fifteen image.
        Integer planCode = (int) Plans.get(position).getServiceClassCode();
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // Any locale other than en takes the Arabic branch, which is also the only branch that
        // relabels the details button.
        if (DataStore.getInstance(activity).getLocal().equals("en")) {
            holder.planNameTextView.setText(Html.fromHtml(Plans
                    .get(position).getPlanNameEn()));
            holder.planDesTextView.setText(Plans.get(position)
                    .getDescriptionEn());
        } else {
            // The Arabic name is wrapped in the R.string.rtl text on both sides, and in the
            // description every occurrence of IN gets that text before and after it.
            String title = activity.getString(R.string.rtl)
                    + Plans.get(position).getPlanNameAr()
                    + activity.getResources().getString(R.string.rtl);
            holder.planNameTextView.setText(title);
            String planDescription = Plans.get(position).getDescriptionAr().replace("IN",
                    activity.getResources().getString(R.string.rtl) + "IN"
                            + activity.getResources().getString(R.string.rtl));
            holder.planDesTextView.setText(planDescription);

            Plans.get(position).getPlanNameAr().replace("IN", "");
            holder.planDetails.setText(activity
                    .getString(R.string.plans_details));
        }

        // Codes missing from the table, meaning any plan outside the nine mapped ones, fall back
        // to the monthy30 image.
        holder.planImageView
                .setImageDrawable(activity.getResources().getDrawable(
                        plansConstants.get(planCode) == null ? R.drawable.monthy30
                                : plansConstants.get(planCode)
                                .getPlanImageID()));
        holder.planNameTextView.setTextColor(Color.parseColor("#000000"));
        holder.planDetails.setBackgroundDrawable(activity.getResources()
                .getDrawable(R.drawable.btn_monthly30_border));
        // The position is written into the tag again on each bind; the click handler parses it
        // back with String.valueOf and Integer.parseInt to fetch the item.
        holder.planDetails.setTag(position);
        holder.planDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // The whole YouthPlanItem is passed as a Serializable under
                // Constant.SELECTED_PLAN_SERIALIZABLE, the same key that ThanksPlanActivity reads.
                bundle.putSerializable(Constant.SELECTED_PLAN_SERIALIZABLE,
                        Plans.get(Integer.parseInt(String.valueOf(holder.planDetails.getTag()))));

                ScreenManager.startActivity(
                        new PlanSelectedDetailsActivity(), bundle);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        public TextView planNameTextView;
        public TextView planDesTextView;
        public ImageView planImageView;
        public Button planDetails;
    }

}
