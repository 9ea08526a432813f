/*
 * Lets an activity get a square, cropped image from the camera or the gallery. The photo is
 * written to captureFile, or a gallery pick is copied over it. That file is then sent to the
 * system crop activity, which writes cropFile, and the listener receives cropFile. Each step
 * starts an activity for a result under its own request code. The host routes camera results to
 * cropCapturedImage, gallery result Intents to handlePickedImage and crop results to
 * notifyImageReady. Every failure shows an error toast instead of calling the listener.
 */
package com.melnodex.passenger.bussiness.drawer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.didi.sdk.util.FileUtil;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.TempFileUtil;
import com.didi.sdk.util.ToastHelper;
import com.melnodex.passenger.R;

import java.io.File;

/**
 * 图像选择器
 */
public class ImagePicker {
	public static final int REQUEST_GALLERY = 1005;
	public static final int REQUEST_CAMERA = 1006;
	public static final int REQUEST_CROP = 1007;

	public interface ImageReadyListener {
		void onImageReady(File imageFile);
	}

	private ImageReadyListener callback = null;

	private Activity activity;
	/**
	 * Target for the camera output. A gallery pick is copied over it, so cropping always starts
	 * from this local file.
	 */
	private File captureFile;
	private File cropFile;

	public ImagePicker(Activity _activity) {
		activity = _activity;
		captureFile = TempFileUtil.createTempFile();
	}

	public String getCropPath() {
		if (cropFile != null)
			return cropFile.getAbsolutePath();
		return null;
	}

	/**
	 * Empty paths are ignored and the current file is kept. These setters let a caller rebuild
	 * both files from saved path strings.
	 */
	public void setCropPath(String cropPath) {
		if (!StringUtil.isEmpty(cropPath))
			cropFile = new File(cropPath);
	}

	public String getCapturePath() {
		if (captureFile != null) {
			return captureFile.getAbsolutePath();
		}
		return null;
	}

	public void setCapturePath(String capturePath) {
		if (!StringUtil.isEmpty(capturePath)) {
			captureFile = new File(capturePath);
		}
	}

	public void startCamera() {
		try {
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full photo straight into captureFile instead of returning it
			// in the result Intent.
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(captureFile));
			activity.startActivityForResult(captureIntent, REQUEST_CAMERA);
		} catch (Exception e) {
			ToastHelper.showError(activity, activity.getString(R.string.sidebar_modify_error2));
		}
	}

	public void startGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		try {
			activity.startActivityForResult(intent, REQUEST_GALLERY);
		} catch (Exception e) {
			ToastHelper.showInfo(activity.getApplicationContext(), "无法打开图片库");
		}
	}

	/**
	 * Any missing input shows the same error toast and stops. On success, the picked file is
	 * copied over captureFile and cropped from there.
	 */
	public void handlePickedImage(Intent data) {
		if (data == null) {
			ToastHelper.showError(activity, activity.getString(R.string.sidebar_modify_error));
			return;
		}

		if (captureFile == null) {
			ToastHelper.showError(activity, activity.getString(R.string.sidebar_modify_error));
			return;
		}

		String capturedPath = captureFile.getAbsolutePath();
		if (StringUtil.isEmpty(capturedPath)) {
			ToastHelper.showError(activity, activity.getString(R.string.sidebar_modify_error));
			return;
		}

		Uri originalUri = data.getData();
		if (originalUri == null) {
			ToastHelper.showError(activity, activity.getString(R.string.sidebar_modify_error));
			return;
		}

		// Resolves the content Uri to a filesystem path. An empty result is reported as an error
		// below.
		String path = FileUtil.getPathFromUri(activity, originalUri);

		if (!StringUtil.isEmpty(path)) {
			File file = new File(path);

			if (!file.exists()) {
				ToastHelper.showError(activity, activity.getString(R.string.sidebar_modify_error));
				return;
			}

			FileUtil.copyFile(path, capturedPath);
			startCrop(Uri.fromFile(captureFile));
		} else {
			ToastHelper.showError(activity, activity.getString(R.string.sidebar_modify_error));
		}
	}

	public void cropCapturedImage() {
		if (captureFile == null) {
			ToastHelper.showError(activity, activity.getString(R.string.sidebar_modify_error));
			return;
		}

		if (StringUtil.isEmpty(captureFile.getAbsolutePath())) {
			ToastHelper.showError(activity, activity.getString(R.string.sidebar_modify_error));
			return;
		}

		if (captureFile != null) {
			startCrop(Uri.fromFile(captureFile));
		}
	}

	/**
	 * Meant for after the crop result. The file reaches the listener only when one is set.
	 */
	public void notifyImageReady() {
		if (cropFile == null) {
			ToastHelper.showError(activity, activity.getString(R.string.sidebar_modify_error));
			return;
		}

		if (StringUtil.isEmpty(cropFile.getAbsolutePath())) {
			ToastHelper.showError(activity, activity.getString(R.string.sidebar_modify_error));
			return;
		}

		if (callback != null) {
			callback.onImageReady(cropFile);
		}
	}

	private void startCrop(Uri imageUri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			// On KitKat and later, the Uri is resolved to a path and turned back into a file Uri
			// before cropping.
			if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.KITKAT) {
				String path = FileUtil.getPathFromUri(activity, imageUri);
				File file = new File(path);
				intent.setDataAndType(Uri.fromFile(file), "image/*");
			} else {
				intent.setDataAndType(imageUri, "image/*");
			}

			// A new temp file is made for each crop, and notifyImageReady hands this file to the
			// listener.
			cropFile = TempFileUtil.createTempFile();
			Uri uri = Uri.fromFile(cropFile);

			intent.putExtra("crop", "true");
			// Asks for a 1:1 crop scaled to 300 by 300 pixels, written to cropFile rather than
			// returned as data.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			intent.putExtra("return-data", false);
			intent.putExtra("noFaceDetection", true); // no face detection
			activity.startActivityForResult(intent, REQUEST_CROP);
		} catch (Exception e) {
			ToastHelper.showError(activity, activity.getString(R.string.sidebar_modify_error2));
		}
	}

	/**
	 * Deletes whichever of the two temp files is set.
	 */
	public void deleteFiles() {
		if (captureFile != null)
			FileUtil.deleteFile(captureFile);
		if (cropFile != null)
			FileUtil.deleteFile(cropFile);
	}

	public void setCallback(ImageReadyListener listener) {
		callback = listener;
	}
}
