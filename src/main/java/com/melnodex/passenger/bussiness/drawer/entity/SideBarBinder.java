/*
 * Wires up the side bar: it sets a click handler on the user header, then loads the server menu
 * asynchronously and appends each entry as a text row. Each successful menu reply appends one new
 * TextView per item after the layout's existing children. Nothing removes earlier rows, so binding
 * the same layout twice adds the entries twice.
 */
package com.melnodex.passenger.bussiness.drawer.entity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.one.login.LoginFacade;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.drawer.MyAccountEditActivity;
import com.melnodex.passenger.bussiness.drawer.net.request.DrawerRequest;
import com.melnodex.passenger.bussiness.drawer.view.SideBarLayout;

public class SideBarBinder {

    /**
     * Adds the side menu entries the server lists (pIndexMenu) below the side bar's header. An
     * entry opens its app scheme (for example ycar://app/history) and closes the side bar.
     * The header opens the signed-in passenger's account screen (MyAccountEditActivity).
     */
    public static void bind(final Context context, final SideBarLayout layout, final SideBarCallback callback) {
        // A null context or layout leaves the side bar unbound, with no header click handler and
        // no menu request.
        if (context == null || layout == null) {
            return;
        }
        layout.findViewById(R.id.sidebar_user_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the header do nothing while no user is signed in.
                if (!LoginFacade.isLoggedIn()) {
                    return;
                }
                if (callback != null && callback.isOpened()) {
                    callback.onOpen();
                }
                context.startActivity(new Intent(context, MyAccountEditActivity.class));
            }
        });
        // Rows are added only in onSuccess; if the request never succeeds, the layout keeps only
        // the children it already had.
        new DrawerRequest<SideBarMenu>(context).loadIndexMenu(new ResponseListener<SideBarMenu>() {
            @Override
            public void onSuccess(SideBarMenu menu) {
                for (SideBarItem item : menu.getItems()) {
                    layout.addView(createEntry(context, item, callback));
                }
            }
        }, new SideBarMenu());
    }

    private static View createEntry(final Context context, final SideBarItem item, final SideBarCallback callback) {
        TextView entry = new TextView(context);
        entry.setText(item.label);
        entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        entry.setTextColor(0xFF333333);
        // Converts 16 dp to pixels for the padding; at density 2.0 this gives 32 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        entry.setPadding(pad, pad, pad, pad);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && callback.isOpened()) {
                    callback.onOpen();
                }
                // With an empty scheme, the row does nothing beyond the callback check. setPackage
                // keeps the VIEW intent inside this app, and getScheme has already lowercased the
                // URI text.
                if (!TextUtils.isEmpty(item.getScheme())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getScheme()));
                    intent.setPackage(context.getPackageName());
                    context.startActivity(intent);
                }
            }
        });
        return entry;
    }
}
