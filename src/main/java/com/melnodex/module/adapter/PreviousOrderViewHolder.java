/*
 * Caches the number, time and address views of one previous-order row for PreviousOrderAdapter to
 * reuse.
 */
package com.melnodex.module.adapter;

import android.widget.TextView;

final class PreviousOrderViewHolder {

    final PreviousOrderAdapter adapter;
    public TextView numText;
    TextView timeText;
    TextView addressText;

    PreviousOrderViewHolder(PreviousOrderAdapter previousorderadapter) {
        super();
        adapter = previousorderadapter;
    }
}
