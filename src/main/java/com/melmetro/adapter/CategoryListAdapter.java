/*
 * Fills the drawer's category list, one padded TextView per FrameCollection showing its name. The
 * row at cur_selected is drawn bold on a tinted background and marked selected. Each row's
 * ViewHolder sends its taps, with the adapter position, to the single OnItemClickListener, so the
 * owner decides what a tap means. setCur_selected moves the mark by rebinding all rows.
 */
package com.melmetro.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melmetro.model.FrameCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's rows, one per collection; the current one is marked.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {

    private List<FrameCollection> datalist = new ArrayList<>();
    /**
     * Adapter position of the marked row. It starts at 0, so the first row is marked until told
     * otherwise; a value outside the list marks none.
     */
    private int cur_selected;
    private AdapterView.OnItemClickListener onItemClickListener;

    public void setDatalist(List<FrameCollection> datalist) {
        // The caller's list is held, not copied.
        this.datalist = datalist;
        notifyDataSetChanged();
    }

    public void setCur_selected(int cur_selected) {
        this.cur_selected = cur_selected;
        // A full refresh rebinds every row, which clears the old mark as well as drawing the new
        // one.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // 16 dp in pixels: at density 2.0, round(16 * 2.0) = 32 px.
        int padding = Math.round(16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean selected = position == cur_selected;
        holder.name.setText(datalist.get(position).getName());
        holder.name.setSelected(selected);
        holder.name.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // Unselected rows get an explicit transparent background because views are recycled, and a
        // row last bound as selected would otherwise keep its tint.
        holder.name.setBackgroundColor(selected ? 0xFFB2DFDB : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView name;

        ViewHolder(TextView name) {
            super(name);
            this.name = name;
            name.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is used unchecked, so it must be set before the first tap. With no
            // AdapterView here, parent is null, and getItemId is RecyclerView.NO_ID since the
            // adapter has no stable ids.
            onItemClickListener.onItemClick(null, view, getAdapterPosition(), getItemId());
        }
    }
}
