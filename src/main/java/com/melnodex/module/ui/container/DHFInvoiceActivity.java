/*
 * Runs a page flow over AccountTabPagerAdapter in which both callbacks can forward the Bundle to
 * the fragment on the page they switch to. Result codes go back to page 0 or 1, and closed codes
 * go ahead to page 1 or 2. Result 301 and closed 303 finish the activity. Back presses are handed
 * to the current fragment's left-button handler.
 */
package com.melnodex.module.ui.container;

import android.os.Bundle;

import com.melnodex.module.ui.base.BaseFragment;

public class DHFInvoiceActivity extends DHFBaseActivity {

    @SuppressWarnings("unused")
    private static final String TAG = DHFInvoiceActivity.class.getSimpleName();
    
    private AccountTabPagerAdapter adapter;

    @Override
    public final void onPageResult(int type, Bundle arguments) {
        BaseFragment changed = null;
        switch (type) {
            case 301:
                finish();
                break;
            // Results 302 and 304 act alike, showing page 0 and forwarding arguments. Result 303
            // only switches to page 1 and forwards nothing.
            case 302:
                pager.setCurrentItem(0, true);
                changed = (BaseFragment) adapter.getFragment(pager, 0);
                break;
            case 303:
                pager.setCurrentItem(1, true);
                break;
            case 304:
                pager.setCurrentItem(0, true);
                changed = (BaseFragment) adapter.getFragment(pager, 0);
                break;
            default:
                break;
        }
        if (changed != null) changed.receiveArguments(arguments);
    }

    @Override
    public final void onPageClosed(int type, Bundle arguments) {
        BaseFragment changed = null;
        switch (type) {
            // Closed codes move forward: 301 shows page 1, while 302 and 304 both show page 2.
            // Each then passes the arguments to that page's fragment.
            case 301:
                pager.setCurrentItem(1, true);
                changed = (BaseFragment) adapter.getFragment(pager, 1);
                break;
            case 302:
                pager.setCurrentItem(2, true);
                changed = (BaseFragment) adapter.getFragment(pager, 2);
                break;
            case 303:
                finish();
                break;
            case 304:
                pager.setCurrentItem(2, true);
                changed = (BaseFragment) adapter.getFragment(pager, 2);
                break;
            default:
                break;
        }
        if (changed != null) changed.receiveArguments(arguments);
    }
    
    @Override
    public void onBackPressed() {
        // The back key never finishes this screen directly. If no fragment is found for the
        // current page, the press is swallowed.
        int curr = pager.getCurrentItem();
        BaseFragment frag = (BaseFragment) adapter.getFragment(pager, curr);
        if (frag != null) {
            frag.clickLeftButton();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new AccountTabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnTouchListener(new InvoiceTouchListener(this));
    }
}
