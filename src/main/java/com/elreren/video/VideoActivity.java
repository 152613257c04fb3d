/*
 * Lists the device's videos from MediaStore in a grid with micro thumbnails and uploads a tapped
 * one through FinalHttpPost. onCreate binds the views, then init fills videoList and the grid
 * adapter, then listClick hooks taps that read videoList by grid position, so init must run first.
 * A tap on a video below the size limit shows a loading dialog and calls httpPost. The upload
 * callback dismisses the dialog and closes the screen when the server answers this upload with
 * code 0.
 */
package com.elreren.video;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.ClassDotTipDialog;
import com.elreren.view.SharePreferencesSetting;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends Activity implements View.OnClickListener {

	public GridView list;
	private Button back_b;
	ClassDotTipDialog dialog;

	/**
	 * Obtained through managedQuery, so the activity manages its lifecycle instead of this class
	 * closing it.
	 */
	private Cursor cursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vedio);
		list = (GridView) findViewById(R.id.list);
		back_b = (Button) findViewById(R.id.back_b);
		back_b.setOnClickListener(this);
		init();

		listClick();
	}

	private void init() {

		dialog = new ClassDotTipDialog(VideoActivity.this);
		String[] proj = { MediaStore.Images.Media.DATA,
				MediaStore.Video.Thumbnails.VIDEO_ID, };

		// Each of these columns is later read by name with getColumnIndexOrThrow, so dropping one
		// here makes that lookup throw during init.
		String[] thumbColumns = { "_data", "_id", "title", "mime_type", "_size" };

		cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				thumbColumns, null, null, null);
		videoList = new ArrayList<VideoInfo>();
		// An empty result skips the loop and the grid gets an empty list.
		if (cursor.moveToFirst()) {
			do {
				VideoInfo info = new VideoInfo();
				info.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				info.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
				info.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
				info.size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
				int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				// The thumbnail is looked up by the row's media id at micro size, one call per
				// video while the cursor is walked.
				info.thumbnail = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, options);
				videoList.add(info);
			} while (cursor.moveToNext());
		}
		VideoAdapter adapter = new VideoAdapter(VideoActivity.this, videoList);
		list.setAdapter(adapter);

	}

	/**
	 * Shared by init and the click handler; the adapter is built from this same list, so a grid
	 * position is a valid index into it.
	 */
	List<VideoInfo> videoList;

	public void listClick() {

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, // The AdapterView
															// where the click
															// happened
					View arg1, // The view within the AdapterView that was
								// clicked
					int arg2, // The position of the view in the adapter
					long arg3 // The row id of the item that was clicked
			) {
				VideoInfo videoInfo = videoList.get(arg2);
				// 文件大小可能超过int范围
				Long size = Long.valueOf(videoInfo.getSize());
				// 62914560 bytes is 60 × 1024 × 1024; larger files only get a toast.
				if(size<62914560){
				try {
					// The loading dialog stays up until the upload callback dismisses it, or until the
					// file cannot be read.
					dialog.getHttpLoding(getString(R.string.VIBU));
					dialog.show();
					httpPost(videoInfo.getFilePath());
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					dialog.dismiss();
				}}
				else Toast.makeText(getApplicationContext(), getString(R.string.the_video_is_too_big_to_upload), Toast.LENGTH_SHORT).show();
			}
		});
	}

	public FinalHttpPost post;

	public void httpPost(String path) throws FileNotFoundException {
		post = new FinalHttpPost(this);
		// The phone comes from the login JSON saved under the key login.
		String phone = JSONAnalysis.LoginJSON(SharePreferencesSetting.getShareP(VideoActivity.this, "login")).getPhone();
		// With no stored phone no upload is started, though the callback is still registered.
		if (!phone.equals("")) {

			// String.valueOf turns a missing code extra into the text null rather than failing.
			post.Upload_Wall_uploadWall(phone, String.valueOf(getIntent().getStringExtra("code")),"3",new File(path));
			// Written as soon as the upload is started, before any server answer.
			SharePreferencesSetting.setShareP(VideoActivity.this, "back_wall", "back_wall");
		}
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String json, boolean success, String style) {
				// Dismissed on every callback, so a failed request also clears the loading dialog.
				dialog.dismiss();
				if (success) {
					if (style.equals(ConstantHttp.Upload_Wall_uploadWall)) {
						BaseBean bean = JSONAnalysis.beanJson(json);
						// Only a response of this upload type with code 0 closes the screen; any
						// other result leaves the grid open.
						if (bean.getCode() == 0) {
							finish();
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_b:
			finish();
			break;

		default:
			break;
		}

	}
}
