/*
 * Holds one row's image, buttons and text views for MyReserveListAdapter; it only stores
 * references assigned elsewhere and runs no logic of its own.
 */
package com.melnodex.module.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.melnodex.view.img.AsynImageView;

final class CardViewHolder {

	final MyReserveListAdapter adapter;
    Button thirdButton;
    Button firstButton;
    TextView primaryText;
    Button secondButton;
    AsynImageView imageView;
    TextView firstInfoText;
    TextView secondInfoText;
    TextView thirdInfoText;
    TextView tertiaryText;
    TextView secondaryText;
    TextView quaternaryText;

    CardViewHolder(MyReserveListAdapter myreservelistadapter) {
        super();
        adapter = myreservelistadapter;
    }
}
