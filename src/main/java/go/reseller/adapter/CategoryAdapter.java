/*
 * Supplies a ListView-style widget with one text row per Category, showing its getPcat value.
 * getView inflates list_sub_category only when no recycled view is offered, keeps the label in a
 * MyViewHolder set as the view's tag, and on reuse reads the holder back from the tag instead of
 * searching the view again.
 */
package go.reseller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import go.reseller.R;
import go.reseller.models.Category;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    private ArrayList<Category> categories;
    private Context context;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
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
            // Inflated without a parent, so layout params declared on the row's root element are
            // not applied.
            convertView = inflater.inflate(R.layout.list_sub_category, null);
            mViewHolder = new MyViewHolder();

            mViewHolder.categoryName = convertView.findViewById(R.id.categoryName);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        Category currentListData = (Category) getItem(position);

        // The leading spaces indent the label within the row; a null name shows as the spaces
        // followed by "null".
        mViewHolder.categoryName.setText("      "+currentListData.getPcat());



        return convertView;
    }

    /**
     * Holds the row's label so that reused views skip findViewById.
     */
    class MyViewHolder {
        private TextView categoryName ;


    }
}
