/*
 * Backs an ExpandableListView with a list of Faqs: one group per entry, and each group has one
 * child. The group row shows the entry's name and the child row its description, both parsed with
 * Html.fromHtml so markup in the text is rendered. getGroup and getChild return null, so the data
 * is read only inside the view methods, which index faqses by groupPosition.
 */
package com.cytetec.myunitel.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cytetec.myunitel.Object.Faqs;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;

import java.util.ArrayList;

public class ExpandableListFaqsAdapter extends BaseExpandableListAdapter {
    private Context _context;
    private ArrayList<Faqs> faqses;

    public ExpandableListFaqsAdapter(Context context, ArrayList<Faqs> faqses) {
        this._context = context;
        this.faqses = faqses;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated on each call in place of the passed convertView; with a null
        // parent the layout root's own layout parameters are not applied.
        convertView = infalInflater.inflate(R.layout.child_faqs, null);

        TextView desc = (TextView) convertView.findViewById(R.id.descri);
        Util.setFont(_context, desc, "dax.ttf");
        // childPosition is not used; the description comes from the group's entry because each
        // group has exactly one child.
        desc.setText(Html.fromHtml(faqses.get(groupPosition).getDescricao()));


        return convertView;
    }

    /**
     * Fixed at 1, so every group expands to a single description row, including entries whose
     * description is empty.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return faqses.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        convertView = infalInflater.inflate(R.layout.head_faqs, null);

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.textHead);
        Util.setFont(_context, lblListHeader, "dax.ttf");
        lblListHeader.setText(Html.fromHtml(faqses.get(groupPosition).getNome()));

        return convertView;
    }

    /**
     * false because ids are plain positions, which shift whenever faqses changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
