/*
 * Shows a screen with three buttons: one starts camera capture, one opens an image picker, and one
 * closes the screen. Results come back to onActivityResult. There the launching intent is refilled
 * with the returned data and extras and handed back to the caller with result code 1. When the
 * static cropEnabled flag is set, the captured or picked image first goes to a crop activity, and
 * the cropped result is returned the same way. A non-OK result from any child activity cancels the
 * screen.
 */
package com.norvizo.util.pic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melnodex.passenger.R;
import com.norvizo.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class SelectImageActivity extends Activity implements View.OnClickListener {

	private Intent intent;
	private static final int RESULT_GALLERY = 2;
	private static final int RESULT_CAMERA = 1;
	private static final int RESULT_CROP = 3;
	private Button cameraButton;
	private Button galleryButton;
	private Button closeButton;
	private LinearLayout adLayout;
	/**
	 * Static, so the setting is shared by every instance; when true, camera and gallery results
	 * pass through the crop step before being returned.
	 */
	public static boolean cropEnabled = false;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This covers the crop step too, so backing out of cropping cancels the whole screen.
		if (resultCode != RESULT_OK) {
			setResult(RESULT_CANCELED);
			this.finish();
			return;
		}
		if (data != null) {
			// The launching intent is reused as the reply, so its data and extras are cleared
			// first and only what the child activity returned is passed back.
			intent.setData(null);
			intent.replaceExtras(new Bundle());
			if (data.getExtras() != null) {
				intent.putExtras(data.getExtras());
			}
			if (data.getData() != null) {
				intent.setData(data.getData());
			}
			switch (requestCode) {
			case RESULT_CROP:
				// Every successful path replies with result code 1 (the value of RESULT_CAMERA),
				// not RESULT_OK.
				setResult(RESULT_CAMERA, intent);
				this.finish();
				break;
			case RESULT_CAMERA:
			case RESULT_GALLERY:
				if (!cropEnabled) {
					setResult(RESULT_CAMERA, intent);
					this.finish();
					break;
				}
				try {
					Uri uri = null;
					if (data.getData() != null) {
						uri = data.getData();
					} else {
						// A camera capture without an output URI returns only a thumbnail Bitmap
						// in the "data" extra, so it is saved as temp.jpg on external storage to
						// give the crop activity a file URI.
						try {
							File file = new File(Environment
									.getExternalStorageDirectory() + "/temp.jpg");
							Bitmap bitmap = (Bitmap) data.getExtras().get("data");
							FileOutputStream out = new FileOutputStream(file);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.close();
							uri = Uri.fromFile(file);
						} catch (Exception e) {
							e.printStackTrace();
							Logger.debug("", "没有SDCard----->");
						}
					}
					if (uri != null) { // 读取或选择图片或拍照成功转入裁剪
						if (uri != null) {
							// Requests a square crop (aspectX:aspectY is 1:1) scaled to 150 by 150
							// pixels and returned as data in the reply, which arrives with request
							// code RESULT_CROP.
							Intent intent = new Intent("com.android.camera.action.CROP");
							intent.setDataAndType(uri, "image/*");
							intent.putExtra("crop", "true");
							intent.putExtra("aspectX", 1);
							intent.putExtra("aspectY", 1);
							intent.putExtra("outputX", 150);
							intent.putExtra("outputY", 150);
							intent.putExtra("return-data", true);
							startActivityForResult(intent, RESULT_CROP);
						}
					} else {
						setResult(RESULT_CAMERA, intent);
						this.finish();
					}

				} catch (Exception e) {
					e.printStackTrace();
					setResult(RESULT_CAMERA, intent);
					this.finish();
				}
				break;
			}
		} else {
			// With no result intent, the launching intent is returned unchanged, still holding its
			// original data and extras.
			setResult(RESULT_CAMERA, intent);
			this.finish();
		}
	}

	/**
	 * The text_price button launches the camera, text_distanceyj opens a content picker limited to
	 * images, and tvAddr closes the screen; if no app handles the camera or picker intent, nothing
	 * happens.
	 */
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		switch (id) {
		case R.id.text_price:
			try {
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, RESULT_CAMERA);
			} catch (ActivityNotFoundException e) {
			}
			break;
		case R.id.text_distanceyj:
			try {
				intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, RESULT_GALLERY);
			} catch (ActivityNotFoundException e) {
			}
			break;
		case R.id.tvAddr:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_creditcard_bind_success);
		// Kept so onActivityResult can reuse it as the reply intent.
		intent = getIntent();
		cameraButton = (Button) findViewById(R.id.text_price);
		galleryButton = (Button) findViewById(R.id.text_distanceyj);
		closeButton = (Button) findViewById(R.id.tvAddr);
		adLayout = (LinearLayout) findViewById(R.id.text_ad);
		adLayout.setOnClickListener(new AdClickListener(this));
		closeButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
	}

	/**
	 * Any touch not consumed by a view closes the screen without calling setResult, so the caller
	 * sees a cancel.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}
}
