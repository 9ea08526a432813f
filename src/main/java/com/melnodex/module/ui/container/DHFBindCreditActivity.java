/*
 * Hosts a page flow in a ViewPager that is driven by PageResultListener callbacks from its
 * fragments. A result code moves back to an earlier page or finishes the screen. A closed code
 * moves forward one page and hands the Bundle to the fragment now shown. The back key goes to the
 * current fragment's left-button handler instead of the default behavior. When AppState already
 * holds a price info with resCode 0, the flow opens on page 3.
 */
package com.melnodex.module.ui.container;

import android.os.Bundle;

import com.melnodex.global.AppState;
import com.melnodex.module.ui.base.BaseFragment;

public class DHFBindCreditActivity extends DHFBaseActivity {

    @SuppressWarnings("unused")
    private static final String TAG = DHFBindCreditActivity.class.getSimpleName();
    
    private MainTabPagerAdapter adapter;

    @Override
    public final void onPageResult(int type, Bundle arguments) {
        // Results go backward: 202 returns to page 0 and 203 to page 1, while 201 and 204 both
        // finish. Unknown codes are ignored and no arguments are forwarded.
        switch (type) {
            case 201:
                this.finish();
                break;
            case 202:
                pager.setCurrentItem(0, true);
                break;
            case 203:
                pager.setCurrentItem(1, true);
                break;
            case 204:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Closed codes step forward by one page: 201 shows page 1, 202 page 2 and 203 page 3. The
     * fragment on that page then receives the arguments.
     */
    @Override
    public final void onPageClosed(int type, Bundle arguments) {
        BaseFragment changed;
        switch (type) {
            case 201:
                pager.setCurrentItem(1, true);
                changed = (BaseFragment) adapter.getFragment(pager, 1);
                break;
            case 202:
                pager.setCurrentItem(2, true);
                changed = (BaseFragment) adapter.getFragment(pager, 2);
                break;
            case 203:
                pager.setCurrentItem(3, true);
                changed = (BaseFragment) adapter.getFragment(pager, 3);
                break;
            case 204:
                // 直接finish
                finish();
            // Code 204 falls through to here after finish(), so changed is null and no fragment
            // receives the arguments.
            default:
                changed = null;
                break;
        }
        if (changed != null) {
            changed.receiveArguments(arguments);
        }
    }

    @Override
    public void onBackPressed() {
        // Nothing happens if no fragment is found; otherwise what the back key does is up to that
        // fragment's clickLeftButton.
        int curr = pager.getCurrentItem();
        BaseFragment frag = (BaseFragment) adapter.getFragment(pager, curr);
        if (frag != null) {
            frag.clickLeftButton();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new MainTabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnTouchListener(new BindCreditTouchListener(this));

        // priceInfo is tested for null before resCode is read; with resCode 0 the flow skips
        // straight to page 3.
        if (AppState.getInstance().priceInfo != null && AppState.getInstance().priceInfo.resCode == 0) {

            pager.setCurrentItem(3, true);

        }
    }
}
