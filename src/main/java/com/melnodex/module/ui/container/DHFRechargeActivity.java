/*
 * Runs a page flow over ServiceTabPagerAdapter. Results 102 and 103 step back to pages 0 and 1,
 * and result 101 finishes. Closed codes 101 and 102 step forward to pages 1 and 2 and forward the
 * Bundle. The needBack flag, read from the launching Intent in onCreate, decides whether closed
 * codes 103 and 104 end the screen or loop back to page 0.
 */
package com.melnodex.module.ui.container;

import android.app.Activity;
import android.os.Bundle;

import com.melnodex.module.ui.base.BaseFragment;

public class DHFRechargeActivity extends DHFBaseActivity {

    @SuppressWarnings("unused")
    private static final String TAG = DHFRechargeActivity.class.getSimpleName();
    
    private ServiceTabPagerAdapter adapter;
    
    /**
     * Set only in onCreate from the "needback" extra, and false when the extra is absent.
     */
    private boolean needBack;

    @Override
    public final void onPageResult(int type, Bundle arguments) {
        switch (type) {
            case 101:
                finish();
                break;
            case 102:
                pager.setCurrentItem(0, true);
                break;
            case 103:
                pager.setCurrentItem(1, true);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPageClosed(int type, Bundle arguments) {
        BaseFragment changed = null;
        switch (type) {
            case 101:
                pager.setCurrentItem(1, true);
                changed = (BaseFragment) adapter.getFragment(pager, 1);
                break;
            case 102:
                pager.setCurrentItem(2, true);
                changed = (BaseFragment) adapter.getFragment(pager, 2);
                break;
            case 103:
            case 104:
                // Codes 103 and 104 share this branch; only needBack decides between leaving and
                // restarting.
                if(needBack){
                    // The caller gets RESULT_CANCELED with no data Intent, the pager is left where
                    // it was, and no arguments are forwarded.
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                }
                else{
                    // Without needBack the flow starts over at page 0, and that fragment gets the
                    // closing page's arguments.
                    pager.setCurrentItem(0, true);
                    changed = (BaseFragment) adapter.getFragment(pager, 0);
                }
                break;
            default:
                break;
        }
        if (changed != null) {
            changed.receiveArguments(arguments);
        }
    }
    
    @Override
    public void onBackPressed() {
        // The back key is routed to the current fragment, and nothing happens when none is found.
        int curr = pager.getCurrentItem();
        BaseFragment frag = (BaseFragment) adapter.getFragment(pager, curr);
        if (frag != null) {
            frag.clickLeftButton();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new ServiceTabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnTouchListener(new RechargeTouchListener(this));
        
        needBack = getIntent().getBooleanExtra("needback", false);
    }
    
}
