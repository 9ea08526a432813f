/*
 * Passes each click unchanged to the listener given at construction. HelpView3 wraps its
 * cancel-button listener in it and stores itself alongside.
 */
package com.melnodex.view.help;

import android.view.View;

final class ForwardingClickListener implements View.OnClickListener {

    ForwardingClickListener(HelpView3 paramHelpView3, View.OnClickListener paramOnClickListener) {
        clickListener = paramOnClickListener;
        helpView = paramHelpView3;
    }

    public final void onClick(View paramView) {
        clickListener.onClick(paramView);
    }

    private final View.OnClickListener clickListener;
    final HelpView3 helpView;
}
