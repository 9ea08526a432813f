/*
 * Hosts order-history pages in a ViewPager and maps each fragment code to a page change or a
 * finish. Result 10 finishes, and results 12 and 13 return to page 0 without forwarding anything.
 * Closed code 10 moves to page 2 and 11 to page 1, and the fragment shown there gets the Bundle.
 * The back key is not overridden, so it keeps FragmentActivity's default.
 */
package com.melnodex.module.ui.container;

import android.os.Bundle;

import com.melnodex.module.ui.base.BaseFragment;
import com.melnodex.module.ui.order.PageResultListener;

public class DHFHistoryOrderActivity extends DHFBaseActivity implements
        PageResultListener {

    @SuppressWarnings("unused")
    private static final String TAG = DHFHistoryOrderActivity.class
            .getSimpleName();

    private OrderTabPagerAdapter adapter;

    @Override
    public final void onPageResult(int type, Bundle arguments) {
        switch (type) {
            case 10:
                this.finish();
                break;
            case 12:
            case 13:
                pager.setCurrentItem(0, true);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPageClosed(int type, Bundle arguments) {
        BaseFragment changed;
        switch (type) {
            case 10:
                pager.setCurrentItem(2, true);
                changed = (BaseFragment) adapter.getFragment(pager,
                        2);
                break;
            case 11:
                pager.setCurrentItem(1, true);
                changed = (BaseFragment) adapter.getFragment(pager,
                        1);
                break;
            default:
                changed = null;
                break;
        }
        // Unlike the other containers here, the Bundle is forwarded only when it is non-null as
        // well as the fragment.
        if (changed != null && arguments != null)
            changed.receiveArguments(arguments);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new OrderTabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnTouchListener(new HistoryOrderTouchListener(this));
    }

}
