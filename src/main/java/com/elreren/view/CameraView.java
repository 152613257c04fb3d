/*
 * Lets an activity get a bitmap from the camera or the gallery. SetPopupWindow shows a
 * SelectPicPopupWindow whose take and pick buttons, through itemsOnClick, dismiss it and call
 * TakePicture or CameraPhone; both start an activity for result on the host. The host must forward
 * its onActivityResult arguments to ActivityResultC, which decodes the picture for TAKE_PICTURE or
 * PICK_PICTURE.
 */
package com.elreren.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import com.elreren.R;

/**
 * Gets a picture for an activity: from the camera or from the gallery. The activity passes every
 * result to ActivityResultC, which returns the picture for this class's own request codes.
 */
public class CameraView {
	// The activities use 0, 1, 2 and 10000 themselves.
	public static final int TAKE_PICTURE = 3;
	public static final int PICK_PICTURE = 4;

	private Activity activity;
	/**
	 * Set only by SetPopupWindow; itemsOnClick dismisses it, so a click can only come after the
	 * popup has been shown.
	 */
	private SelectPicPopupWindow menuWindow;

	/** Only keeps the activity: PerDataActivity creates this before its onCreate. */
	public CameraView(Activity activity) {
		this.activity = activity;
	}

	/** Starts the camera; the picture comes back as the result's "data" bitmap. */
	public void TakePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivityForResult(intent, TAKE_PICTURE);
	}

	/** Starts the gallery to pick an image. */
	public void CameraPhone() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, PICK_PICTURE);
	}

	/** Shows the take/pick popup at the bottom, over the view with anchorId. */
	public void SetPopupWindow(int anchorId) {
		View anchor = activity.findViewById(anchorId);
		menuWindow = new SelectPicPopupWindow(activity, itemsOnClick, "");
		menuWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Dismissed first, for every id, so the popup closes even when the click matches no
			// case.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				TakePicture();
				break;
			case R.id.btn_pick_photo:
				CameraPhone();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The taken or picked picture for TAKE_PICTURE / PICK_PICTURE with RESULT_OK; null for any
	 * other result.
	 */
	public Bitmap ActivityResultC(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			return null;
		}
		if (requestCode == TAKE_PICTURE) {
			Bundle extras = data.getExtras();
			if (extras == null) {
				return null;
			}
			// With no EXTRA_OUTPUT on the capture intent, this bitmap is a small preview-size
			// image, not the full photo.
			return (Bitmap) extras.get("data");
		}
		if (requestCode == PICK_PICTURE) {
			Uri uri = data.getData();
			if (uri == null) {
				return null;
			}
			InputStream in = null;
			try {
				in = activity.getContentResolver().openInputStream(uri);
				// Decoded at full size with no sampling; decodeStream returns null when the data
				// is not an image.
				return BitmapFactory.decodeStream(in);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// Closed in finally, so the stream is released both after the return and after an
				// exception.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}
}
