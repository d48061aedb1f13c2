package com.renrarix.yj.util.io;

import com.renrarix.yj.util.normal.StringUtil;

import java.io.File;

public class FileUtil {
	/** True when there is no path, no file, or the file has no bytes. */
	public static boolean isEmptyFile(String path) {
		return StringUtil.isEmpty(path) || new File(path).length() == 0;
	}
}
