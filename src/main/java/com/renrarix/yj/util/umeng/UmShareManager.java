/*
 * Builds an ACTION_SEND intent and opens the system chooser. Non-empty text is shared as plain
 * text. Otherwise, the bitmap from setBitmap is written as PNG to share.png in the external cache
 * directory, or in the internal cache when the external one is unavailable, and is shared as a
 * file URI. With neither text nor bitmap, or if writing fails, no chooser is shown.
 */
package com.renrarix.yj.util.umeng;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.renrarix.yj.util.normal.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Hands a message's text, or its image, to Android's share chooser.
 */
public class UmShareManager {
	private Activity mActivity;
	private Bitmap mBitmap;

	public UmShareManager(Activity activity) {
		mActivity = activity;
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	/** Shares text when given, else the bitmap last set (saved to a cache file). */
	public void share(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Text takes priority, so a set bitmap is ignored whenever text is non-empty.
		if (!StringUtil.isEmpty(text)) {
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, text);
		} else if (mBitmap != null) {
			File dir = mActivity.getExternalCacheDir();
			// Every image share overwrites the same file name.
			File file = new File(dir != null ? dir : mActivity.getCacheDir(), "share.png");
			try {
				FileOutputStream out = new FileOutputStream(file);
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (IOException e) {
				return;
			}
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		} else {
			return;
		}
		// A null title leaves the chooser with its default heading.
		mActivity.startActivity(Intent.createChooser(intent, null));
	}
}
