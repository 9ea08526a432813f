/*
 * Shows the signed-in passenger's profile (name, bound number, mobile, avatar) and lets the user
 * edit the name and avatar. The title bar's right button drives toggleEdit, which switches between
 * view and edit mode. When edit mode ends, toggleEdit sends a name update (2030) and/or an avatar
 * upload (2036), checked against originalName and avatarUrl captured from the profile response
 * (2029). A new avatar comes from pickPicture's gallery or camera intent; onActivityResult crops
 * gallery picks, saves the returned bitmap as a JPEG, decodes it into avatarBitmap and sets
 * hasNewAvatar. Every server reply arrives in onResponse and is routed by the integer in
 * response[0].
 */
package com.melnodex.module.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.response.CommonResponseEntity;
import com.melnodex.entity.response.DriverCheckResp;
import com.melnodex.global.BitmapLoader;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.DialogUtil;
import com.melnodex.utils.Logger;
import com.melnodex.view.account.PersonInfoView;
import com.melnodex.view.img.AsynImageView;
import com.melnodex.view.titlebar.PageType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class PersonInfoActivity extends AbsBaseActivity
{

	PersonInfoView personInfoView;
	/**
	 * Flipped at the start of every toggleEdit; saveEnabled is updated from it at the end, so on
	 * entry to toggleEdit saveEnabled still holds the previous mode.
	 */
	boolean editing = false;
	boolean saveEnabled = false;

	/**
	 * Decoded from the saved cache file and sent as the "UserBitMap" value of the avatar upload.
	 */
	Bitmap avatarBitmap = null;
	/**
	 * Stays null until a successful 2029 response; toggleEdit compares it with the edited name and
	 * refuses to save while it is null.
	 */
	String originalName = null;
	/**
	 * Also null until the profile loads; toggleEdit treats a null here the same as a failed
	 * profile load.
	 */
	String avatarUrl = null;
	/**
	 * Set true only after a picked image was written to disk, and cleared when the 2036 upload
	 * succeeds, so the same bitmap is not uploaded twice.
	 */
	boolean hasNewAvatar = false;
	
	/**
	 * Set in initViews and cleared in onDestroy, so getInstance returns null outside that window.
	 */
	private static PersonInfoActivity instance;
	private AsynImageView avatarView;
	static int requestSeq = 0;

	private static String cachedPhone = null;

	/**
	 * Message code that onResume posts to the handler.
	 */
	private static int refreshWhat = 100;

	private PersonInfoHandler handler = new PersonInfoHandler(this);

	/**
	 * One listener serves both the choice items and the OK button of the picture dialog.
	 */
	DialogInterface.OnClickListener choosePictureListener = new PersonInfoDialogClickListener(this);

	public static PersonInfoActivity getInstance()
	{
		return instance;
	}

	public static void start(Context context)
	{
		Intent intent = new Intent(context, PersonInfoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Loads the profile (request 2029) and shows a loading hint; the reply is handled in the 2029
	 * branch of onResponse. Without a user id it shows a toast; with a user id but no token it
	 * does nothing.
	 */
	static void requestPersonInfo(PersonInfoActivity activity)
	{
		if (PassengerPrefs.getUserId() == null)
		{
			Toast.makeText(activity, "用户UID失效", 2000).show();
		}
		else if (PassengerPrefs.getToken() != null)
		{
			HashMap<String, Object> map = new HashMap<>();
			map.put("uid", PassengerPrefs.getUserId());
			map.put("token", PassengerPrefs.getToken());
			activity.showLoading("加载中...");
			activity.sendRequest(new PendingRequest(26, 2029, map));
		}
	}

	/**
	 * which 0 opens the gallery (request code 0) and 1 opens the camera (request code 1); any
	 * other value is ignored. Both need external storage in the "mounted" state.
	 */
	static void pickPicture(PersonInfoActivity activity, int which)
	{
		if (!Environment.getExternalStorageState().equals("mounted"))
		{
			Toast.makeText(activity, activity.getResources().getString(R.string.hint_sd_invalid), 2000).show();
		}
		else
		{
			switch (which)
			{
				//相册
				case 0:
				{
					Intent intent = new Intent("android.intent.action.GET_CONTENT");
					intent.setType("image/*");
					activity.startActivityForResult(intent, 0);
					break;
				}
				//拍照
				case 1:
					activity.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 1);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Because editing flips first, saveEnabled tells whether the page was in edit mode. From view
	 * mode, the first tap sets editing true, skips the save block and shows the save label. The
	 * second tap sets editing false, finds saveEnabled true, submits the changes, and then
	 * restores the modify label.
	 */
	static void toggleEdit(PersonInfoActivity activity)
	{
		activity.editing = !activity.editing;
		// 保存模式下提交修改的用户名和头像
		if (activity.saveEnabled)
		{
			// When saveEnabled is true, editing has already flipped to false, so this early exit
			// leaves both flags in view mode.
			if (activity.originalName == null || activity.avatarUrl == null)
			{
				Toast.makeText(activity, "网络请求失败", 2000).show();
				activity.titleBar.setRightText(activity.getString(R.string.title_modify));
				activity.saveEnabled = false;
				activity.personInfoView.setEditable(false);
				return;
			}
			// The name is sent only when the text differs from the loaded name.
			if (!activity.originalName.equals(activity.personInfoView.getName()))
			{
				if (PassengerPrefs.getUserId() == null)
				{
					Toast.makeText(activity, "用户UID失效", 2000).show();
				}
				else if (PassengerPrefs.getToken() != null)
				{
					if (activity.personInfoView.getName() == null || activity.personInfoView.getName().length() <= 0)
					{
						Toast.makeText(activity, "用户名不能为空", 2000).show();
					}
					else
					{
						HashMap<String, Object> map = new HashMap<>();
						map.put("uid", PassengerPrefs.getUserId());
						map.put("flag", "101");
						map.put("name", activity.personInfoView.getName());
						map.put("zhifubao", activity.personInfoView.getNumber());
						map.put("token", PassengerPrefs.getToken());
						activity.showLoading("加载中...");
						activity.sendRequest(new PendingRequest(27, 2030, map));
					}
				}
			}
			// Runs independently of the name branch, so one tap can send both 2030 and 2036. It
			// still demands a non-empty name.
			if (activity.hasNewAvatar)
			{
				if (PassengerPrefs.getUserId() == null)
				{
					Toast.makeText(activity, "用户UID失效", 2000).show();
				}
				else if (PassengerPrefs.getToken() != null)
				{
					if (activity.personInfoView.getName() == null || activity.personInfoView.getName().length() <= 0)
					{
						Toast.makeText(activity, "用户名不能为空", 2000).show();
					}
					else
					{
						HashMap<String, Object> map = new HashMap<>();
						map.put("uid", PassengerPrefs.getUserId());
						map.put("flag", "104");
						map.put("token", PassengerPrefs.getToken());
						map.put("UserBitMap", activity.avatarBitmap);
						activity.showLoading("加载中...");
						activity.sendRequest(new PendingRequest(27, 2036, map));
					}
				}
			}
		}
		if (activity.editing)
		{
			activity.titleBar.setRightText(activity.getString(R.string.title_save));
			activity.saveEnabled = true;
		}
		else
		{
			activity.titleBar.setRightText(activity.getString(R.string.title_modify));
			activity.saveEnabled = false;
		}
		activity.personInfoView.setEditable(activity.editing);
	}

	/**
	 * Android passes the item index for taps on a choice and BUTTON_POSITIVE for OK, so the shared
	 * listener must tell these apart by the which value.
	 */
	static void showChoosePictureDialog(PersonInfoActivity activity)
	{
		String[] items = activity.getResources().getStringArray(R.array.choose_pic_array);
		String title = activity.getResources().getString(R.string.title_choose_head_pic);
		DialogInterface.OnClickListener listener = activity.choosePictureListener;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(android.R.drawable.ic_menu_more);
		builder.setTitle(title);
		builder.setSingleChoiceItems(items, -1, listener);
		builder.setNegativeButton(activity.getResources().getString(R.string.btn_cancle), null);
		builder.setPositiveButton(activity.getResources().getString(R.string.btn_ok), listener);
		builder.create().show();
	}

	@Override
	public final void initViews()
	{
		// Publishes this activity through getInstance before any view is bound.
		instance = this;
		setContentView(R.layout.account_person_info_activity);
		
		avatarView = (AsynImageView) findViewById(R.id.avatar_iv);
		personInfoView = (PersonInfoView) findViewById(R.id.personInfo_view);
		titleBar.setPageType(PageType.PERSON_INFO_PAGE);
		// The page opens in view mode, matching editing == false.
		personInfoView.setEditable(false);

	}

	@Override
	public final void onResponse(Object... response)
	{
		super.onResponse(response);

		// response[0] is the request type; response[1], when present, is the parsed body.
		int type = (Integer) response[0];
		
		if (type == 2029)
		{
			if (!isResponseOk(response))
			{
				return;
			}
			if (response[1] != null)
			{

				DriverCheckResp resp = (DriverCheckResp) response[1];
				String result = resp.getResult();
				if (ResultCodes.SUCCESS.equals(result))
				{
					// Stored even when empty, but PassengerPrefs gets the name only when it is
					// non-empty.
					originalName = resp.getName();

					if (!TextUtils.isEmpty(resp.getName()))
					{
						PassengerPrefs.setName(resp.getName());
					}

					personInfoView.setName(resp.getName());
					// An empty bound number shows a fixed placeholder text instead.
					if (!TextUtils.isEmpty(resp.getBoundNumber()))
					{
						personInfoView.setNumber(resp.getBoundNumber());

					}
					else
					{
						personInfoView.setNumber("未绑定");
					}

					personInfoView.setItem2Text(resp.getMobile());
					personInfoView.setItem3Text("123123123");


					// Kept so that toggleEdit can tell the profile loaded; the view fetches the
					// image from this URL.
					avatarUrl = resp.getAvatarUrl();
					avatarView.setImageUrl(avatarUrl);

				}

			}

		}
		
		if (type == 2036)
		{
			// The numeric result is cast to int and turned into a string before it is compared
			// with ResultCodes.SUCCESS.
			if (isResponseOk(response)
					&& ResultCodes.SUCCESS.equals(String.valueOf((int) ((CommonResponseEntity) response[1]).getResult())))
			{
				hasNewAvatar = false;
			}
		}

		if (type == 2030)
		{

			if (!isResponseOk(response))
			{
				DialogUtil.createHintDialog("请求失败，请稍后再试").show();
				return;
			}
			
			dismissLoading();
			if (response[1] != null)
			{
				
				CommonResponseEntity resp = (CommonResponseEntity)response[1];
	        	String result = String.valueOf((int) resp.getResult());
	    		if (ResultCodes.SUCCESS.equals(result))
	    		{
	    			// Saves the name currently in the view, because the reply carries only a
	    			// result code.
	    			PassengerPrefs.setName(personInfoView.getName());
	    			Toast.makeText(this, "修改成功", 2000).show();
	    		}
	    		else{
	    			Toast.makeText(this, "修改失败", 2000).show();
	    			Logger.log("PersonInfoActivity", "用户名更新：失败");
	    		}
			}

		}

	}

	@Override
	public final void initListeners()
	{
		titleBar.setLeftClickListener(new PersonInfoBackClickListener(this));

		titleBar.setRightClickListener(new PersonInfoEditClickListener(this));

		personInfoView.setItem2Listener(new PersonInfoFirstChangeCallback(this));
		personInfoView.setItem3Listener(new PersonInfoSecondChangeCallback(this));

		avatarView.setOnClickListener(new PersonInfoChangeClickListener(this));
	}

	public final void setNickname(String nickname)
	{
		personInfoView.setItem2Text(nickname);
	}

	/**
	 * Branches on requestCode and on data being non-null; resultCode is only passed on to super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			//相册
			case 0:
				// The gallery result launches a crop with request code 2. hasNewAvatar set true
				// here is reset by case 2, which sets it again only if the crop result was saved.
				hasNewAvatar = false;
				if (data != null)
				{
					Uri uri = data.getData();

					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(uri, "image/jpeg");
					intent.putExtra("crop", "true");
					// Asks for a square 120×120 crop whose bitmap comes back in the "data" extra
					// instead of a file.
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 120);
					intent.putExtra("outputY", 120);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 2);
					hasNewAvatar = true;

				}
				break;
			//拍照
			case 1:
				hasNewAvatar = false;
				if (data != null)
				{
					// The camera intent has no output URI, so any bitmap comes back in the "data"
					// extra that saveBitmapFromIntent reads.
					String filename = PersonInfoActivity.saveBitmapFromIntent(data);
					if (filename != null)
					{
						hasNewAvatar = true;
						avatarBitmap = BitmapLoader.decodeSampledBitmap(filename, this);
						avatarView.setBitmap(avatarBitmap);
						break;
					}
					break;

				}
				break;
			//裁剪
			case 2:
				hasNewAvatar = false;
				if (data != null && data.getExtras() != null)
				{
					String avatarFile = PersonInfoActivity.saveBitmapFromIntent(data);
					if (avatarFile != null)
					{
						hasNewAvatar = true;
						avatarBitmap = BitmapLoader.decodeSampledBitmap(avatarFile, this);
						avatarView.setBitmap(avatarBitmap);
					}
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Reads the Bitmap in the "data" extra and writes it as a quality-100 JPEG to a timestamped
	 * file. Returns the path, or null when there is no bitmap or the file cannot be opened.
	 */
	private static String saveBitmapFromIntent(Intent data)
	{
		String savedFileName = null;
		if (data != null)
		{

			Bundle datas = data.getExtras();
			Bitmap newBitmap = null;
			if (datas != null)
			{
				newBitmap = (Bitmap) datas.get("data");
			}

			if (newBitmap != null)
			{
				new File("/sdcard/melnodex/UserImgCache/").mkdirs();
				// The pattern yields a 14-digit name, for example yyyyMMddHHmmss → 14 digits plus
				// ".jpg". Two saves in the same second use the same path, and the second
				// overwrites the first.
				savedFileName = "/sdcard/melnodex/UserImgCache/" +
						(new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date()) + ".jpg";
				FileOutputStream fOut = null;
				try
				{
					fOut = new FileOutputStream(savedFileName);
					newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				}
				catch (FileNotFoundException e)
				{
					// A null path makes onActivityResult leave hasNewAvatar false.
					savedFileName = null;
					e.printStackTrace();
				}
				finally
				{
					try
					{
						if (fOut != null)
						{
							fOut.flush();
							fOut.close();
						}
						// The source bitmap is recycled after writing; callers decode a fresh
						// bitmap from the saved file. An IOException while flushing still returns
						// the path.
						newBitmap.recycle();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return savedFileName;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		instance = null;
	}

	/**
	 * Refills item2 and item3 from PassengerPrefs on every resume, so values saved by
	 * PersonInfoChangeActivity show up on return. It then posts refreshWhat after 100 ms.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		if (PassengerPrefs.getUserName() != null)
		{
			personInfoView.setItem2Text(PassengerPrefs.getUserName());
		}

		if (PassengerPrefs.getUserPassword() != null)
		{
			personInfoView.setItem3Text(PassengerPrefs.getUserPassword());
		}

		handler.sendEmptyMessageDelayed(refreshWhat, 100L);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
}
