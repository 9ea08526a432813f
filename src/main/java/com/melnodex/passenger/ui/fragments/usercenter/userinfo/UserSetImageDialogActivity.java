/*
 * Lets the user pick a profile image from the gallery or take one with the camera, then sends it
 * through a system crop screen and hands the cropped bitmap to the static imageCallback. onCreate
 * wires the three buttons and the root layout to onClick. onClick starts a gallery request (10001)
 * or a camera request (10002) that saves to tempImageFile. onActivityResult passes either result
 * to startCrop, whose result (10003) goes to the callback before the activity finishes.
 */
package com.melnodex.passenger.ui.fragments.usercenter.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnodex.passenger.R;

import java.io.File;

public class UserSetImageDialogActivity extends Activity implements View.OnClickListener {
    public static final String TAG = UserSetImageDialogActivity.class.getSimpleName();
    /**
     * The camera is told to save here and the 10002 result reads the same path back, so both steps
     * depend on this one file; each capture overwrites the last.
     */
    private File tempImageFile = new File(Environment.getExternalStorageDirectory() + "/" + "DHF" +"/","headimage.jpg");
    private TextView albumButton;
    private TextView cameraButton;
    private TextView cancelButton;
    private RelativeLayout rootLayout;
    /**
     * Static and shared by every instance, so it must be assigned before the crop result arrives;
     * otherwise only a toast is shown.
     */
    public static ImageResultCallback imageCallback;

    /**
     * Requests a square 1:1 crop scaled to 100 by 100 pixels, returned inline ("return-data") so
     * that case 10003 can read the bitmap from the extras under "data".
     */
    private void startCrop(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 10003);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Gallery result: the picked content URI from data.getData() goes straight to
            // cropping, and only when an intent came back.
            case 10001:
                if(data != null)
                	startCrop(data.getData());
                break;
            // Camera result: the picture is read from tempImageFile, where onClick told the camera
            // to write it, and only when the capture succeeded.
            case 10002:
                if (resultCode == RESULT_OK)
                    startCrop(Uri.fromFile(tempImageFile));
                break;
            // A null crop intent breaks out without finishing, so the dialog stays open; otherwise
            // the activity finishes whether or not a bitmap was delivered.
            case 10003:
                if (data == null)
                    break;
                Bundle extras = data.getExtras();
                if (extras != null) {
                    if(imageCallback == null) {
                    	Toast.makeText(this, "接口没有实例化", 2000).show();
                    } else {
    	                Bitmap photo = null;
    	                photo = (Bitmap) extras.getParcelable("data");
    	                if (photo == null)
    	                	imageCallback.onImageResult(null);
    	                else 
    	                	imageCallback.onImageResult(photo);
                    }
                }
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // startActivityForResult throws if no app can handle the capture intent; catching it
            // shows an error toast instead of crashing.
            case R.id.camera_pickbtn://拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.tempImageFile));
                try {
                    startActivityForResult(intent, 10002);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.sidebar_modify_error2, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.album_pickbtn://从相册中选取
                Intent intent2 = new Intent();
                intent2.setType("image/*");
                intent2.setAction("android.intent.action.GET_CONTENT");
                startActivityForResult(intent2, 10001);
                break;
            case R.id.cancel_btn:
                finish();
                break;
            // Taps on the root layout, which onCreate registers as well, land here and close the
            // dialog.
            default:
            	finish();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_set_image_dialog_layout);
        rootLayout = (RelativeLayout) this.findViewById(R.id.user_image_root_layout);
        albumButton = (TextView) this.findViewById(R.id.album_pickbtn);
        cameraButton = (TextView) this.findViewById(R.id.camera_pickbtn);
        cancelButton = (TextView) this.findViewById(R.id.cancel_btn);
        albumButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }
}
