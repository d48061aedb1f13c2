/*
 * Shows an image either from the file path a FileTask reports for a URL or from a local path. The
 * image is scaled down to fit the thumbnail bounds and can be clipped to a circle or rounded
 * rectangle. For a URL, a non-empty file is shown at once, otherwise the default image. A download
 * is requested when the file is empty or reload is set, and the view redraws when code 1 or 2
 * carries the task's tag. The setters must be called before requestImage, because it and showFile
 * read them.
 */
package com.renrarix.yj.util.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renrarix.yj.util.io.FileUtil;
import com.renrarix.yj.util.manager.BroadcastListener;
import com.renrarix.yj.util.network.downloads.FileDownloadManager;
import com.renrarix.yj.util.network.downloads.FileTask;
import com.renrarix.yj.util.network.downloads.FileTask.FileType;
import com.renrarix.yj.util.network.downloads.image.ImageTask.ImageType;

/**
 * Shows an image from a URL (cached file, else downloaded and shown when broadcast 1 or 2 brings
 * its tag) or from a local path; for ImageType.VIDEO the video's thumbnail.
 */
public class DynamicImageView extends ImageView implements BroadcastListener {
	private ImageType mImageType = ImageType.NORMAL;
	private FileType mFileType = FileType.IMAGE;
	private int mDefaultSrcResId;
	private int mThumbnailWidth;
	private int mThumbnailHeight;
	private boolean mReload;
	/**
	 * Holds the last decoded bitmap before clipping; it is null while the default image shows.
	 */
	private Bitmap mSrcBitmap;
	/**
	 * The tag of the pending download; it is null for local files, so broadcasts are ignored for
	 * them.
	 */
	private String mTag;
	private String mPath;

	public DynamicImageView(Context context) {
		super(context);
	}

	public DynamicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void requestImage(String url) {
		FileTask task = new FileTask(url);
		task.setFileType(mFileType);
		// The tag and path are kept so notifyBroadcast can match the reply and reload the same
		// file.
		mTag = task.getTag();
		mPath = task.getFullPath(getContext());
		if (FileUtil.isEmptyFile(mPath)) {
			showDefault();
		} else {
			showFile(mPath);
		}
		// With reload set, the cached image shows first and is replaced when the new download's
		// broadcast arrives.
		if (FileUtil.isEmptyFile(mPath) || mReload) {
			FileDownloadManager.requestDownloadFile(getContext(), task);
		}
	}

	/** Shows a local file; the second argument is unused. */
	public void requestImage(String path, String unused) {
		// Clearing the tag keeps the broadcast for an earlier URL request from replacing this
		// local image.
		mTag = null;
		if (FileUtil.isEmptyFile(path)) {
			showDefault();
		} else {
			showFile(path);
		}
	}

	@Override
	public void notifyBroadcast(Message msg) {
		// msg.obj must equal the tag string; any other or null object is ignored.
		if ((msg.what == 1 || msg.what == 2) && mTag != null && mTag.equals(msg.obj)) {
			showFile(mPath);
		}
	}

	private void showDefault() {
		mSrcBitmap = null;
		if (mDefaultSrcResId != 0) {
			setImageResource(mDefaultSrcResId);
		} else {
			setImageDrawable(null);
		}
	}

	@SuppressWarnings("deprecation")
	private void showFile(String path) {
		Bitmap bitmap;
		if (mImageType == ImageType.VIDEO) {
			bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first decode reads only the dimensions and allocates no pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			// A bound of zero or less means that side has no limit.
			int w = mThumbnailWidth > 0 ? mThumbnailWidth : Integer.MAX_VALUE;
			int h = mThumbnailHeight > 0 ? mThumbnailHeight : Integer.MAX_VALUE;
			opts.inSampleSize = 1;
			// The sample size doubles until both sides fit. For a 4000x3000 image with 1080x1920
			// bounds: 4000 and then 2000 exceed 1080, but at 4 the size is 1000x750, so the image
			// decodes at about 1000x750. If the bounds could not be read, outWidth is negative and
			// the loop ends at 1.
			while (opts.outWidth / opts.inSampleSize > w || opts.outHeight / opts.inSampleSize > h) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, opts);
		}
		// A missing or undecodable file falls back to the default image.
		if (bitmap == null) {
			showDefault();
			return;
		}
		mSrcBitmap = bitmap;
		if (mImageType == ImageType.CIRCLE || mImageType == ImageType.ROUND) {
			bitmap = clip(bitmap, mImageType == ImageType.CIRCLE);
		}
		setImageBitmap(bitmap);
	}

	// A circle cut from the middle, or the whole bitmap with rounded corners.
	private static Bitmap clip(Bitmap src, boolean circle) {
		int size = Math.min(src.getWidth(), src.getHeight());
		int w = circle ? size : src.getWidth();
		int h = circle ? size : src.getHeight();
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// For a circle, a size-by-size canvas with radius size/2 masks the source centred on it,
		// so a 200x100 source gives a 100x100 circle drawn at offset -50, 0. For ROUND, the canvas
		// matches the source and the radius is an eighth of the shorter side, 12.5 here.
		float r = circle ? size / 2f : size / 8f;
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		// The shape must be drawn first: SRC_IN then keeps source pixels only where the shape was
		// drawn and cuts away the rest.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, (w - src.getWidth()) / 2f, (h - src.getHeight()) / 2f, paint);
		return out;
	}

	public void setImageType(ImageType imageType) {
		mImageType = imageType;
	}

	public void setFileType(FileType fileType) {
		mFileType = fileType;
	}

	public void setDefaultSrcResId(int resId) {
		mDefaultSrcResId = resId;
	}

	public void setThumbnailWidth(int width) {
		mThumbnailWidth = width;
	}

	public void setThumbnailHeight(int height) {
		mThumbnailHeight = height;
	}

	public void setReload(boolean reload) {
		mReload = reload;
	}

	public Bitmap getSrcBitmap() {
		return mSrcBitmap;
	}
}
