/*
 * Supplies a ListView-style widget with one text row per ChildSubCategory, showing its getPacat2
 * value. getView inflates list_sub_category_grid only when no recycled view is offered, keeps the
 * label in a MyViewHolder set as the view's tag, and on reuse reads the holder back from the tag.
 * Item lookups go straight to the list passed in, so its size and order drive the rows.
 */
package go.reseller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import go.reseller.R;
import go.reseller.models.ChildSubCategory;

import java.util.ArrayList;

public class ChildOfSubCategoryAdapter extends BaseAdapter {

    private ArrayList<ChildSubCategory> childCategories;
    private Context context;

    public ChildOfSubCategoryAdapter(Context context, ArrayList<ChildSubCategory> childCategories) {
        this.context = context;
        this.childCategories = childCategories;
    }

    @Override
    public int getCount() {
        return childCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return childCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes order.
        return position;
    }

    /**
     * Uses the View Holder pattern to reuse row views.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyViewHolder mViewHolder = null;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout params on the row's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.list_sub_category_grid, null);
            mViewHolder = new MyViewHolder();

            mViewHolder.categoryName = convertView.findViewById(R.id.categoryName);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        ChildSubCategory currentListData = (ChildSubCategory) getItem(position);

        // The name is set as it is, with no indent; a reused row always gets its text replaced
        // here.
        mViewHolder.categoryName.setText(currentListData.getPacat2());



        return convertView;
    }

    /**
     * Holds the row's label so that reused views skip findViewById.
     */
    class MyViewHolder {
        private TextView categoryName ;


    }
}
