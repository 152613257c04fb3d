/*
 * Shows each WellData as one pager page, with its look and tap action chosen by style. Style 1
 * loads a photo; style 2 shows a record icon and opens MusicActivity; style 3 shows an overlay and
 * opens a video viewer. A style 3 thumbnail is made by a background task and stored in the item.
 * The task then calls notifyDataSetChanged, which, through getItemPosition, makes the pager
 * rebuild every page so the stored bitmap is shown.
 */
package com.elreren.wallpicture;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.elreren.R;
import com.elreren.constant.WellData;

import java.util.HashMap;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	/**
	 * Replaced on each instantiateItem; ViewList reads it, so ViewList must run straight after the
	 * holder is filled for that page.
	 */
	public ViewHolder holder;
	/**
	 * The caller's own list object, so entries the task updates are seen by the caller too.
	 */
	private List<WellData> list;
	private WellData data;
	private Context context;
	/**
	 * Counts the pages still to be reported as POSITION_NONE after the latest data change.
	 */
	private int mChildCount = 0;

	public ViewPagerAdapter(Context context, List<WellData> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A fresh holder per page, so each page's views stay separate.
		holder = new ViewHolder();
		View view = View.inflate(context, R.layout.image_item, null);
		holder.image = (ImageView) view.findViewById(R.id.image);
		holder.image_vedio = (ImageView) view.findViewById(R.id.image_vedio);

		data = list.get(position);

		ViewList(data, position);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reads the entry at click time, so it follows any later update to that index.
				IntentRun(list.get(position));
			}
		});

		((ViewPager) container).addView(view);
		// The inflated view itself is the key object, which is why isViewFromObject compares by
		// identity.
		return view;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object arg1) {
		return view == arg1;
	}

	public final class ViewHolder {
		public ImageView image;

		public ImageView image_vedio;

	}

	@Override
	public void notifyDataSetChanged() {
		// With three items this sets 3, so the next three getItemPosition calls return
		// POSITION_NONE and every current page is destroyed and built again.
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}

	// Reports POSITION_NONE after a data change so the pager rebuilds its pages
	@Override
	public int getItemPosition(Object object) {
		if (mChildCount > 0) {
			mChildCount--;
			return POSITION_NONE;
		}

		return super.getItemPosition(object);
	}

	public void ViewList(WellData wellData, int position) {
		// Styles other than 1 to 3 leave the page as the layout inflates it.
		switch (wellData.getStyle()) {
		case 1:
			FinalHttpPost.GetPhoto(context, holder.image, wellData.getData());
			break;

		case 2:
			holder.image_vedio.setVisibility(View.VISIBLE);
			holder.image_vedio.setImageResource(R.drawable.record);
			break;

		case 3:
			// The first build starts the task; once it stores the bitmap and triggers a rebuild,
			// the rebuilt page takes the cached branch, so no second task starts.
			if (wellData.getResult() == null) {
				GetCSDNLogoTask task = new GetCSDNLogoTask(position);
				task.execute(ConstantHttp.BaseHttp + wellData.getData());
			} else {
				holder.image.setImageBitmap(wellData.getResult());
			}
			holder.image_vedio.setVisibility(View.VISIBLE);
			break;
		}

	}

	public void IntentRun(WellData welldata) {
		Intent intent = new Intent();
		// Style 1 and unknown styles do nothing on tap.
		switch (welldata.getStyle()) {
		case 2:
			intent.setClass(context, MusicActivity.class);
			intent.putExtra("2",
					ConstantHttp.BaseHttp + welldata.getData());
			context.startActivity(intent);
			break;
		case 3:
			Uri uri = Uri.parse(ConstantHttp.BaseHttp + welldata.getData());
			Intent media = new Intent(Intent.ACTION_VIEW);
			// startActivity throws ActivityNotFoundException when no installed app handles
			// video/mp4.
			media.setDataAndType(uri, "video/mp4");
			context.startActivity(media);
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private Bitmap createVideoThumbnail(String url, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		int kind = MediaStore.Video.Thumbnails.MINI_KIND;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// From API 14 the header-map overload is used, here with no headers.
				retriever.setDataSource(url, new HashMap<String, String>());
			} else {
				retriever.setDataSource(url);
			}
			// Any IllegalArgumentException or RuntimeException leaves bitmap null, which
			// onPostExecute reports with a toast.
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
		} catch (RuntimeException ex) {
		} finally {
			try {
				// Released in finally so the retriever is freed on failure too; errors from
				// release itself are ignored.
				retriever.release();
			} catch (Exception ex) {
			}
		}
		if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}

	class GetCSDNLogoTask extends AsyncTask<String, Integer, Bitmap> {

		/**
		 * Index of the list entry that receives the thumbnail.
		 */
		public int pager;

		GetCSDNLogoTask(int pager) {
			this.pager = pager;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Runs off the main thread, since reading a frame from a network URL can block.
			return createVideoThumbnail(params[0], 100, 100);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				WellData data = list.get(pager);
				data.setResult(result);
				list.set(pager, data);
				// Triggers the full rebuild set up in notifyDataSetChanged, so the page shows the
				// cached bitmap.
				notifyDataSetChanged();
			} else {
				// On failure no bitmap is stored, so the next time that page is built another task
				// starts.
				Toast.makeText(context, R.string.get_photo_failure,
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onCancelled() {
		}

	}

}
