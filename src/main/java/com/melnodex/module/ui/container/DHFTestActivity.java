/*
 * Page flow over DHFPagerAdapterFour that maps fragment codes to page moves. Results 6 and 100
 * finish. Result 7 returns to page 2 with the Bundle. Result 9 starts MyAccountActivity on top
 * while keeping this screen. Closed codes 6 and 9 both move to page 1 and closed 7 moves to page
 * 3, forwarding arguments to that page's fragment. With no onBackPressed override, the back key
 * keeps FragmentActivity's default.
 */
package com.melnodex.module.ui.container;

import android.content.Intent;
import android.os.Bundle;

import com.melnodex.module.account.MyAccountActivity;
import com.melnodex.module.ui.base.BaseFragment;

public class DHFTestActivity extends DHFBaseActivity {

    @SuppressWarnings("unused")
    private static final String TAG = DHFTestActivity.class.getSimpleName();
    
    private DHFPagerAdapterFour adapter;

    @Override
    public final void onPageResult(int type, Bundle arguments) {
        BaseFragment changed = null;
        switch (type) {
            case 6:
            case 100:
                finish();
                break;
            case 7:
                pager.setCurrentItem(2, true);
                changed = (BaseFragment) adapter.getFragment(pager, 2);
                break;
            case 9:
                // The Intent is explicit and carries no extras, so the arguments Bundle is not
                // passed on and changed stays null.
                Intent intent = new Intent();
                intent.setClass(this, MyAccountActivity.class);
                startActivity(intent);
                
                break;
            default:
                break;
        }
        if (changed != null) {
            changed.receiveArguments(arguments);
        }
    }

    @Override
    public final void onPageClosed(int type, Bundle arguments) {
        BaseFragment changed;
        // Closed codes 6 and 9 share page 1. Any other code, including 100, leaves the pager alone
        // and forwards nothing.
        switch (type) {
            case 6:
                pager.setCurrentItem(1, true);
                changed = (BaseFragment) adapter.getFragment(pager, 1);
                break;
            case 7:
                pager.setCurrentItem(3, true);
                changed = (BaseFragment) adapter.getFragment(pager, 3);
                break;
            case 9:
                pager.setCurrentItem(1, true);
                changed = (BaseFragment) adapter.getFragment(pager, 1);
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

        adapter = new DHFPagerAdapterFour(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // The touch listener gets this activity; the pager and adapter must already be set, which
        // is why this comes last.
        pager.setOnTouchListener(new DHFTestTouchListener(this));
    }

}
