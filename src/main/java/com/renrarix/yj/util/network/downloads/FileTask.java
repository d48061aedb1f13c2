/*
 * Describes one download: the URL, a tag derived from it, a file type that defaults to IMAGE, and
 * the cache path built from the tag. The tag serves both as the duplicate check in
 * FileDownloadManager and as the cached file's name.
 */
package com.renrarix.yj.util.network.downloads;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A file to fetch: its URL, its kind, and where it is cached (named by the MD5 of the URL).
 */
public class FileTask {
	public enum FileType {
		IMAGE, AUDIO, VIDEO
	}

	private String mUrl;
	private String mTag;
	private FileType mFileType = FileType.IMAGE;

	public FileTask(String url) {
		mUrl = url;
		try {
			// String.valueOf turns a null URL into "null" before hashing; the bytes use the
			// platform default charset.
			byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes());
			// %032x pads with leading zeros, so the tag is always 32 hex characters.
			mTag = String.format("%032x", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	public String getUrl() {
		return mUrl;
	}

	public String getTag() {
		return mTag;
	}

	public FileType getFileType() {
		return mFileType;
	}

	public void setFileType(FileType fileType) {
		mFileType = fileType;
	}

	public String getFullPath(Context context) {
		// External cache is preferred; it is null when that storage is unavailable, and then the
		// internal cache is used.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return new File(dir, mTag).getPath();
	}
}
