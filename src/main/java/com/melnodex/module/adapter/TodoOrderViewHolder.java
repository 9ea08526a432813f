package com.melnodex.module.adapter;

import android.widget.TextView;

final class TodoOrderViewHolder {

    final TodoOrderAdapter adapter;
    TextView destinationText;
    TextView timeText;
    TextView startText;
    TextView statusText;

    TodoOrderViewHolder(TodoOrderAdapter todoorderadapter) {
        super();
        adapter = todoorderadapter;
    }
}
