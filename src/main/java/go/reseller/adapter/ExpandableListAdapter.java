/*
 * Backs an expandable list whose groups are header titles and whose children are strings looked up
 * by those titles, with a checkbox on each child row. getChildView restores each checkbox from a
 * per-group boolean array in mChildCheckStates. It also installs a listener that writes changes
 * back to that array and keeps two parallel lists of selected header and child texts in step.
 * Callers read the selection through getNumberOfCheckedItemsInGroup and
 * getSelectedCheckboxTextList. Check state is keyed by group and child position, so it matches the
 * rows only while the header list and the child lists keep their order.
 */
package go.reseller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import go.reseller.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    private List<String> _listDataChild1;
/**
 * Rows of strings per group, set through setmGroupList; only initCheckStates reads it, using each
 * inner list's size as that group's child count.
 */
private ArrayList<ArrayList<String>> mGroupList = new ArrayList<>();

    /**
     * Maps a group position to one boolean per child of that group. A group's array is created the
     * first time one of its children is drawn, sized by getChildrenCount, so a group whose
     * children were never drawn has no entry.
     */
    private HashMap<Integer,boolean[]> mChildCheckStates;

    class MyViewHolder {
        private CheckBox checkbox;
        private LinearLayout layoutChild;
        private TextView txtListChild;

    }

    ArrayList<ArrayList<Boolean>> selectedChildCheckBoxStates = new ArrayList<>();
    ArrayList<Boolean> selectedParentCheckBoxesState = new ArrayList<>();
    /**
     * Parallel lists: index i of selectedCheckboxHeader and index i of selectedCheckboxText
     * together describe one checked child, appended in the order the boxes were checked.
     */
    ArrayList<String> selectedCheckboxText = new ArrayList<>();
    ArrayList<String> selectedCheckboxHeader = new ArrayList<>();

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData,List<String> listChildData1) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this._listDataChild1 = listChildData1;
        mChildCheckStates = new HashMap<Integer, boolean[]>();

    }
public void setmGroupList(ArrayList<ArrayList<String>> GroupList){
        this.mGroupList = GroupList;

}
    /**
     * Appends one parent flag and one list of child flags per row of mGroupList, all set to value,
     * so it reads whatever list was last passed to setmGroupList.
     */
    private void initCheckStates(boolean value) {
        for (int i = 0; i < mGroupList.size(); i++) {
            selectedParentCheckBoxesState.add(i, value);
            ArrayList<Boolean> singleListChild = new ArrayList<Boolean>();
            for (int j = 0; j < mGroupList.get(i).size(); j++) {
                singleListChild.add(value);
            }
            selectedChildCheckBoxStates.add(i, singleListChild);
        }
    }

    /**
     * Finds the group's header title, then the child list stored under that title in
     * _listDataChild, so groups with equal titles share one child list.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int mGroupPosition, final int mChildPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        final String childText = (String) getChild(mGroupPosition, mChildPosition);
        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = infalInflater.inflate(R.layout.child_view, null);

        MyViewHolder viewHolder = new MyViewHolder();
        viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.lstcheckBox);
        viewHolder.layoutChild = convertView.findViewById(R.id.layoutChild);
         viewHolder.txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);
        // The listener is removed before setChecked so that restoring the saved state does not run
        // onCheckedChanged, which would append the same header and child text to the selection
        // lists again.
        viewHolder.checkbox.setOnCheckedChangeListener(null);
        if (mChildCheckStates.containsKey(mGroupPosition)) {
            boolean getChecked[] = mChildCheckStates.get(mGroupPosition);
            viewHolder.checkbox.setChecked(getChecked[mChildPosition]);
        } else {
            // First draw of any child in this group: an all-false array with one slot per child is
            // stored, so the listener below always finds an array for this group.
            boolean getChecked[] = new boolean[getChildrenCount(mGroupPosition)];
            mChildCheckStates.put(mGroupPosition, getChecked);
            viewHolder.checkbox.setChecked(false);
        }
        viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking marks the slot and appends the header and child text at the same index
                // of both selection lists; e.g. checking child "M" under "Size" adds "Size" to one
                // and "M" to the other.
                if (isChecked) {
                    boolean getChecked[] = mChildCheckStates.get(mGroupPosition);
                    getChecked[mChildPosition] = isChecked;
                    mChildCheckStates.put(mGroupPosition, getChecked);
                    selectedCheckboxHeader.add(getGroup(mGroupPosition).toString());
                    selectedCheckboxText.add(getChild(mGroupPosition,mChildPosition).toString());
                } else {
                    boolean getChecked[] = mChildCheckStates.get(mGroupPosition);
                    getChecked[mChildPosition] = isChecked;
                    mChildCheckStates.put(mGroupPosition, getChecked);
                    // The pair that this row added is removed from both lists at its index.
                    for (int i = 0; i < selectedCheckboxText.size(); i++) {
                        if (selectedCheckboxHeader.get(i).equals(getGroup(mGroupPosition).toString())
                                && selectedCheckboxText.get(i).equals(getChild(mGroupPosition, mChildPosition).toString())) {
                            selectedCheckboxHeader.remove(i);
                            selectedCheckboxText.remove(i);
                            break;
                        }
                    }
                }
            }


        });

        viewHolder.checkbox.setText(childText);
        viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    /**
     * Counts the true slots in the group's array; a group with no array yet yields 0.
     */
    public int getNumberOfCheckedItemsInGroup(int mGroupPosition) {
        int checkedCounter = 0;
        boolean getChecked[] = mChildCheckStates.get(mGroupPosition);

        if (getChecked != null) {
            for (int i = 0; i < getChecked.length; i++) {
                if (getChecked[i]) {
                    ++checkedCounter;
                }
            }
        }
        return checkedCounter;
    }

    /**
     * Joins the header and child text recorded at the same selection index with an underscore,
     * e.g. "Size" and "M" give "Size_M". The index runs over checked items in the order they were
     * checked, not over groups.
     */
    public String getSelectedCheckboxTextList(int positon) {

        return (selectedCheckboxHeader.get(positon) + "_" + selectedCheckboxText.get(positon));

    }

    /**
     * Returns the group header at this group position, read from _listDataHeader rather than from
     * the selection lists.
     */
    public String getSelectedCheckboxTextListHeader(int positon) {

        return (_listDataHeader.get(positon));

    }


    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        // Group rows reuse a recycled view when one is passed; only the title and its bold style
        // are set each time.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.parent_view, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
