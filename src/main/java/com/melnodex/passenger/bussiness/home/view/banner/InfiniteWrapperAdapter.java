/*
 * Makes a wrapped adapter look endless to a looping pager. The count it reports is
 * Integer.MAX_VALUE, and positions pass through toRealPosition before view type, id and binding
 * reach WrapperAdapter. The getReal* methods skip that mapping; LoopRecyclerViewPager calls
 * getRealItemCount to learn the true number of items.
 */
package com.melnodex.passenger.bussiness.home.view.banner;

import android.support.v7.widget.RecyclerView;

import java.lang.reflect.Field;

/**
 * Reports Integer.MAX_VALUE items (none while the wrapped adapter is empty) and maps each
 * position back with modulo, so the list never reaches an end.
 */
public class InfiniteWrapperAdapter<VH extends RecyclerView.ViewHolder> extends WrapperAdapter<VH> {

    private static final String TAG = LoopRecyclerViewPager.class.getSimpleName();
    private Field adapterField;

    public InfiniteWrapperAdapter(PagerRecyclerView viewPager, RecyclerView.Adapter<VH> adapter) {
        super(viewPager, adapter);
    }

    public int getRealItemCount() {
        // Returns the wrapped count, without the Integer.MAX_VALUE substitution.
        return super.getItemCount();
    }

    public int getRealItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public long getRealItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return getRealItemCount() > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(toRealPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(toRealPosition(position));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        super.onBindViewHolder(holder, toRealPosition(position));
    }

    public int toRealPosition(int wrapperPosition) {
        // Positions below realCount pass through unchanged, and larger ones wrap around: with 3
        // real items, position 7 becomes 1. With no items, or a negative position, the input is
        // returned as it is.
        int realCount = getRealItemCount();
        return realCount > 0 && wrapperPosition >= realCount
                ? wrapperPosition % realCount : wrapperPosition;
    }
}
