/*
 * Feeds an ExpandableListView with filter groups. groupTitles fixes the order and count of groups,
 * and childrenByGroup maps each title to the FilterOption rows shown beneath it. Each group or
 * child view is inflated only when no recycled row is passed in, then refilled with the header
 * title, or with the option name and a check box that mirrors its selected flag. The adapter only
 * reads selection state; callers flip FilterOption flags themselves and then call updateGroup so
 * the list redraws.
 */
package app.filter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.util.HashMap;
import java.util.List;

public class FilterExpandableAdapter extends BaseExpandableListAdapter {
    public Context context;
    /**
     * Group order and count come from this list. Each entry is also the key into childrenByGroup,
     * so two equal titles would share one child list.
     */
    public List<String> groupTitles;
    /**
     * Every title in groupTitles needs an entry here, because getChild and getChildrenCount call
     * methods on the looked-up list with no null check.
     */
    public HashMap<String, List<FilterOption>> childrenByGroup;

    public FilterExpandableAdapter(Context context, List<String> groups, HashMap<String, List<FilterOption>> children) {
        this.context = context;
        this.groupTitles = groups;
        this.childrenByGroup = children;
    }

    /**
     * Replaces the children of the group at this position and redraws the whole list. A position
     * outside groupTitles throws inside the try, which is printed and ignored, so nothing changes.
     */
    public void updateGroup(int groupPosition, List<FilterOption> children) {
        try {
            String group = groupTitles.get(groupPosition);
            childrenByGroup.put(group, children);
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public FilterOption getChild(int groupPosition, int childPosition) {
        return childrenByGroup.get(groupTitles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions and hasStableIds reports false, so the list cannot follow rows by
        // id across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FilterOption child = (FilterOption) getChild(groupPosition, childPosition);
        // A recycled row is reused as it is. Only a fresh row is inflated, and it is inflated
        // without a parent.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(LayoutIds.exp_listview_item, null);
        }

        TextView titleTextView = (TextView) convertView.findViewById(ViewIds.exp_listview_item_text_name);
        CheckBox selectCheckBox = (CheckBox) convertView.findViewById(ViewIds.exp_listview_item_check);
        titleTextView.setText(child.getName());
        // The check box only mirrors the option's flag. A tap is handled by the list's child click
        // listener, which changes the flag and then calls updateGroup.
        selectCheckBox.setChecked(child.isSelected());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenByGroup.get(groupTitles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(LayoutIds.exp_listview_group, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(ViewIds.exp_listview_group_header_text_name);
        // The header is set to bold on every bind, so a recycled view always gets the same style.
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
