/*
 * Shows one pop-up advertisement as a dialog fragment: the ad item arrives serialized in the
 * arguments bundle, its image is loaded with Glide into a view that PopwindowLayout sizes, and
 * tapping the image opens the ad link in YCarWebActivity. Callers build it through newInstance
 * with a bundle holding a PopAdItem under "AD_DATA_KEY". onCreateView calls initViews on the inner
 * layout before onViewCreated asks that layout to resize the image, because the resize reads a
 * view that initViews looks up. Both the close button and a tap on the ad dismiss the dialog with
 * state loss allowed.
 */
package com.melnodex.passenger.bussiness.home.view.ad;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.home.model.PopAdItem;
import com.melnodex.passenger.component.H5.YCarWebActivity;

public class PopAdDialogFragment extends DialogFragment {

    protected FragmentActivity activity;

    private PopAdItem adItem;
    private PopwindowLayout layout;

    private ImageView adImage;
    private ImageView closeButton;

    /**
     * Stores the bundle as the fragment arguments, so it is kept when the fragment is recreated.
     * onCreateView expects a PopAdItem under "AD_DATA_KEY" in it.
     */
    public static PopAdDialogFragment newInstance(Bundle bundle) {
        PopAdDialogFragment fragment = new PopAdDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog title; the window theme comes from R.style.Asset_Transparent.
        setStyle(STYLE_NO_TITLE, R.style.Asset_Transparent);
        // This activity is read later as the Context for Glide and for the web Intent.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_frag_popwindow, container, false);
        // Requires arguments set through newInstance or setArguments, with a PopAdItem stored
        // under this key.
        adItem = (PopAdItem) getArguments().getSerializable("AD_DATA_KEY");
        layout = (PopwindowLayout) view.findViewById(R.id.popwindow_layout);
        // Must run before the pop_close and pop_image lookups below, because initViews inflates
        // the child layout that holds those views into PopwindowLayout.
        layout.initViews();

        closeButton = (ImageView) view.findViewById(R.id.pop_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss avoids the IllegalStateException that dismiss throws
                // after the host has saved its state.
                dismissAllowingStateLoss();
            }
        });

        adImage = (ImageView)view.findViewById(R.id.pop_image);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewModel model = new WebViewModel();
                // The ad link reaches the web screen inside a WebViewModel passed as the
                // "__web_view_model" extra.
                model.url = adItem.link;
                model.product = "283";

                Intent intent = new Intent(activity, YCarWebActivity.class);
                intent.putExtra("__web_view_model", model);
                activity.startActivity(intent);

                // 隐藏图片，点击一次广告
                dismissAllowingStateLoss();
            }
        });

        // The placeholder drawable shows until the image from adItem.image finishes loading.
        Glide.with(activity).load(adItem.image)
                .placeholder(R.drawable.ad_default_image)
                .into(adImage);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The image is resized only while the fragment is attached. By this point onCreateView has
        // already run initViews, which updateImageSize depends on.
        if(getActivity() != null)
            layout.updateImageSize();
    }
}
