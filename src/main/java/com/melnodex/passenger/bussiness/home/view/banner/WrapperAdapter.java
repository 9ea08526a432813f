/*
 * Sits between PagerRecyclerView and the caller's adapter: count, view type, id, creation and
 * binding go straight to the inner adapter, and any change the inner adapter reports is passed on
 * as a full data-set change. After each bind it sets the item's width to the pager's inner width,
 * so one item fills one page, which the pager's page arithmetic needs.
 */
package com.melnodex.passenger.bussiness.home.view.banner;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps the pager's adapter: delegates count, type, id, creation and binding to it, forwards its
 * change notifications, and makes every page as wide as the pager.
 */
public class WrapperAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final PagerRecyclerView viewPager;
    /**
     * Package-private so PagerRecyclerView.getAdapter can hand back the caller's adapter.
     */
    final RecyclerView.Adapter<VH> adapter;

    public WrapperAdapter(PagerRecyclerView viewPager, RecyclerView.Adapter<VH> adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
        // RecyclerView rejects setHasStableIds once observers are registered, so it is set here
        // before any RecyclerView uses this adapter.
        setHasStableIds(adapter.hasStableIds());
        // Each range event becomes notifyDataSetChanged, dropping the range, so the pager rebinds
        // every visible item.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        adapter.onBindViewHolder(holder, position);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Pager width minus its horizontal padding, e.g. 1080 - 16 - 16 = 1048 px; before layout
        // it is 0 and the item keeps its own width. Layout params are reset only when the width
        // differs.
        int width = viewPager.getWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        if (lp != null && width > 0 && lp.width != width) {
            lp.width = width;
            holder.itemView.setLayoutParams(lp);
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }
}
