/*
 * Shows a driver's name, avatar and an order state line in a row inflated from a layout into this
 * LinearLayout. The constructor looks up the three child views once, so setData and setOrderState
 * can be called any number of times afterwards. setData sets the name at once and starts an
 * asynchronous Glide bitmap load whose result, or failure, lands in the same avatar view.
 */
package com.melnodex.passenger.bussiness.arrival.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.didi.next.psnger.business.onservice.model.CarDriver;
import com.melnodex.passenger.R;

public class DriverShortcutView extends LinearLayout {

    private TextView nameView;
    private TextView orderStateView;
    private ImageView avatarView;

    public DriverShortcutView(Context context) {
        super(context);

        // Inflating with this as root attaches the layout's children directly to this view, which
        // the findViewById calls right below rely on.
        LayoutInflater.from(context).inflate(R.layout.ycar_arrival_driver_shortcut, this);
        nameView = (TextView) findViewById(R.id.textview_driver_name);
        orderStateView = (TextView) findViewById(R.id.textview_order_state);
        avatarView = (ImageView) findViewById(R.id.imageview_head);
    }

    public void setData(CarDriver driver) {
        nameView.setText(driver.name);

        String avatarUrl = driver.avatarUrl;
        // The raw SimpleTarget receives the resource as Object; asBitmap() makes it a Bitmap for
        // the cast in onResourceReady, and a failed load shows the default drawable through the
        // same showAvatar path.
        Glide.with(getContext())
                .load(avatarUrl)
                .asBitmap()
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object o, GlideAnimation glideAnimation) {
                        showAvatar((Bitmap)o, glideAnimation);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        showAvatar(null, null);
                    }

                    // Falls back to the default avatar when no bitmap was loaded
                    public void showAvatar(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if(resource != null) {
                            avatarView.setImageBitmap(resource);
                        } else {
                            avatarView.setImageResource(R.drawable.ycar_driver_avatar);
                        }
                    }
                });
    }

    public void setOrderState(String state) {
        orderStateView.setText(state);
    }
}
