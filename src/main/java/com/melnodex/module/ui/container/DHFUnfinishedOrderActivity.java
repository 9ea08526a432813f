/*
 * Page flow over DHFPagerAdapterFourAlt in which both callbacks move the pager and forward the
 * Bundle to the fragment on the new page. Results 7 and 100 lead back to page 0, and results 8 and
 * 13 lead back to page 1. Closed codes lead on to pages 1, 2 or 3 depending on the code. Result 15
 * finishes the screen. Without an onBackPressed override, the back key uses FragmentActivity's
 * default.
 */
package com.melnodex.module.ui.container;

import android.os.Bundle;

import com.melnodex.module.ui.base.BaseFragment;
import com.melnodex.module.ui.order.PageResultListener;

public class DHFUnfinishedOrderActivity extends DHFBaseActivity implements PageResultListener {

    @SuppressWarnings("unused")
    private static final String TAG = DHFUnfinishedOrderActivity.class.getSimpleName();
    
    private DHFPagerAdapterFourAlt adapter;

    @Override
    public final void onPageResult(int type, Bundle arguments) {
        BaseFragment changed;
        switch (type) {
            // Two codes share each target here: 7 and 100 both show page 0.
            case 7:
            case 100:
                pager.setCurrentItem(0, true);
                changed = (BaseFragment) adapter.getFragment(pager, 0);
                break;
            case 8:
            case 13:
                pager.setCurrentItem(1, true);
                changed = (BaseFragment) adapter.getFragment(pager, 1);
                break;
            // Code 15 falls through into default after finish(), so changed is null and nothing is
            // forwarded.
            case 15:
                finish();
            default:
                changed = null;
                break;
        }
        
        if (changed != null) {
            changed.receiveArguments(arguments);
        }
    }

    @Override
    public final void onPageClosed(int type, Bundle arguments) {
        BaseFragment changed;
        switch (type) {
            // Closed 7 jumps ahead to page 3, the farthest page this screen uses.
            case 7:
                pager.setCurrentItem(3, true);
                changed = (BaseFragment) adapter.getFragment(pager, 3);
                break;
            // Closed 8 and 15 both land on page 1, and 9 and 16 both land on page 2. Result 8 also
            // shows page 1.
            case 8:
                pager.setCurrentItem(1, true);
                changed = (BaseFragment) adapter.getFragment(pager, 1);
                break;
            case 9:
                pager.setCurrentItem(2, true);
                changed = (BaseFragment) adapter.getFragment(pager, 2);
                break;
            case 15:
                pager.setCurrentItem(1, true);
                changed = (BaseFragment) adapter.getFragment(pager, 1);
                break;
            case 16:
                pager.setCurrentItem(2, true);
                changed = (BaseFragment) adapter.getFragment(pager, 2);
                break;
            default:
                changed = null;
                break;
        }
        
        if (changed != null) {
            changed.receiveArguments(arguments);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new DHFPagerAdapterFourAlt(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // The touch listener is attached after the adapter, so the pager is fully set up when it
        // first sees events.
        pager.setOnTouchListener(new DHFUnfinishedOrderTouchListener(this));
    }

}
