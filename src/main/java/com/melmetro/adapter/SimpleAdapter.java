/*
 * Feeds the staggered frame grid from one flat list of StaggeredModel rows, where a row without an
 * image URL is a header. A header and its frames share one mFrametype. The full list is kept as
 * given; mItems is the filtered copy the grid shows, and setSelected_cat refills it. Headers
 * become full-span TextViews, and frames become ImageViews that Universal Image Loader fills,
 * using the cache URL before the remote one.
 */
package com.melmetro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetro.model.StaggeredModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame grid: a collection's header across all spans, then its frames' thumbnails, the
 * bundled copy where there is one.
 */
public class SimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FRAME = 1;
    private final Context mContext;
    /**
     * Held by reference; filtering reads it and never changes it.
     */
    private final List<StaggeredModel> mAllItems;
    /**
     * Starts with every row, so before any setSelected_cat the grid shows all collections.
     */
    private final List<StaggeredModel> mItems = new ArrayList<>();

    public SimpleAdapter(Context context, List<StaggeredModel> items) {
        mContext = context;
        mAllItems = items;
        mItems.addAll(items);
        // ImageLoader is one shared instance that needs init before displayImage, so the check
        // lets any number of adapters be made. The application context keeps this screen out of
        // the long-lived loader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /**
     * Shows only the named collection: its header and its frames.
     */
    public void setSelected_cat(int position, String name) {
        // position is unused and rows match by name only, so an unknown name empties the grid.
        // Nothing is notified here, so the grid shows the new rows only once it is told the data
        // changed.
        mItems.clear();
        for (StaggeredModel item : mAllItems) {
            // Keeps the full list's order, so a header listed before its frames stays on top.
            if (item.getmFrametype().equals(name)) {
                mItems.add(item);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A frame needs mImgurl set to count as a frame, even if it also has a cache URL.
        return mItems.get(position).getmImgurl() == null ? TYPE_HEADER : TYPE_FRAME;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view;
        if (viewType == TYPE_HEADER) {
            TextView header = new TextView(mContext);
            header.setTextSize(20);
            header.setPadding(16, 16, 16, 16);
            // Full span puts the header on its own line across every column, whatever the span
            // count.
            params.setFullSpan(true);
            view = header;
        } else {
            ImageView image = new ImageView(mContext);
            // Keeps the picture's aspect ratio, so each thumbnail's height follows its width and
            // the staggered rows differ in height.
            image.setAdjustViewBounds(true);
            view = image;
        }
        view.setLayoutParams(params);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; binding works
        // on itemView directly.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StaggeredModel item = mItems.get(position);
        if (holder.getItemViewType() == TYPE_HEADER) {
            ((TextView) holder.itemView).setText(item.getmFrametype());
        } else {
            String url = item.getmImgCacheurl() != null ? item.getmImgCacheurl() : item.getmImgurl();
            ImageLoader.getInstance().displayImage(url, (ImageView) holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
