/*
 * Shows one row per category, putting the category name in a TextView from layout_listview. The
 * category id is set as the TextView's tag, so whatever handles the rows can read it back from the
 * view.
 */
package go.reseller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import go.reseller.R;
import go.reseller.models.Category_detail;

import java.util.ArrayList;

public class CustomListViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Category_detail> listPojo;

    public CustomListViewAdapter(Context context, ArrayList<Category_detail> listPojo) {
        this.context = context;
        this.listPojo = listPojo;
    }

    @Override
    public int getCount() {
        return listPojo.size();
    }

    @Override
    public Object getItem(int position) {
        return listPojo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Category_detail rowItem = (Category_detail) getItem(position);

        MyViewHolder mViewHolder;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row view is inflated on every call; the recycled view argument is not reused.
        view = mInflater.inflate(R.layout.layout_listview, null);
        mViewHolder = new MyViewHolder();

        mViewHolder.cat_title = view.findViewById(R.id.cat_title);
        // The leading spaces indent the name inside the row.
        mViewHolder.cat_title.setText("       " + rowItem.getCategory_name());
        // The id travels with the view as its tag, separate from the position-based item id.
        mViewHolder.cat_title.setTag(rowItem.getCat_id());

        return view;
    }


    class MyViewHolder {

        private TextView cat_title;
    }

}
