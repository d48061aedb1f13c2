/*
 * Holds just the ImageType enum of four kinds.
 */
package com.renrarix.yj.util.network.downloads.image;

public class ImageTask {
	public enum ImageType {
		NORMAL, CIRCLE, ROUND, VIDEO
	}
}
