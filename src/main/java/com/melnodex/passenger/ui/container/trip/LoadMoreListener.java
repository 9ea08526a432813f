/*
 * Requests the next page of past trips through request 211 with the search type, page number and
 * page size, or closes the load-more state at once when there are no more pages.
 */
package com.melnodex.passenger.ui.container.trip;

import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.globe.Globals;
import com.melnodex.passenger.ui.components.PullToRefreshView;

import java.util.HashMap;

/**
 * Pushing the past trips up at their end loads the next page, while there are more.
 */
final class LoadMoreListener implements PullToRefreshView.OnLoadMoreListener {
    private final FragmentUserTrip fragment;

    LoadMoreListener(FragmentUserTrip fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (!fragment.hasMore) {
            fragment.refreshView.onLoadMoreComplete();
            return;
        }
        // The page number advances before the request, so from page 1 the request asks for page 2
        // with Globals.PAGE_SIZE rows.
        fragment.pageNow++;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("searchType", "history");
        params.put("pageNow", fragment.pageNow + "");
        params.put("pageNum", Globals.PAGE_SIZE + "");
        AppContext.getInstance().getRequestHelper().send(211, params);
    }
}
