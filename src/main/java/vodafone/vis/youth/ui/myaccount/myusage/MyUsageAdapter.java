/*
 * Feeds a list of usage packages into a list view, one row per package. Each row is inflated from
 * the usage item layout, its pie graph and unit label are filled by UiUtilties.setCircleData, and
 * its two text views show the package title and a remaining-amount line. The inflater and the
 * resources come from the application context fetched once in the constructor.
 */
package vodafone.vis.youth.ui.myaccount.myusage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.holographlibrary.PieGraph;

import java.util.List;

import utilities.UiUtilties;

import vodafone.vis.youth.R;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.model.telecomeusage.TelecomUsagePackageModel;

public class MyUsageAdapter extends BaseAdapter {
    /**
     * The constructor keeps this reference without copying the list, so getCount and getView
     * always read its current contents.
     */
    private List<TelecomUsagePackageModel> packageList;
    private Context mContext;
    private LayoutInflater inflater;

    public MyUsageAdapter(List<TelecomUsagePackageModel> packageList) {
        this.packageList = packageList;
        mContext = AppHelper.getAppContext();
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return packageList.size();
    }

    @Override
    public Object getItem(int position) {
        return packageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.myusage_listview_item, null);

        PieGraph pg = (PieGraph) convertView.findViewById(R.id.piegraph);

        TextView myUsageTitleTV = (TextView) convertView.findViewById(R.id.myusage_title_tv);
        TextView myUsageDescTV = (TextView) convertView.findViewById(R.id.myusage_desc_tv);
        TextView txtUnit = (TextView) convertView.findViewById(R.id.txtUnit);

        TelecomUsagePackageModel model = packageList.get(position);
        UiUtilties.setCircleData(mContext,model, pg, txtUnit);
        // For example, a package with remaining 250 and unit MB gives the pre-usage label followed
        // by " 250 MB"; both values are joined exactly as the model returns them.
        myUsageDescTV.setText(mContext.getResources().getString(R.string.pre_usage_label)+" "+model.getRemaining()+" "+model.getUnit());
        myUsageTitleTV.setText(model.getTitle());
        return convertView;
    }
}
