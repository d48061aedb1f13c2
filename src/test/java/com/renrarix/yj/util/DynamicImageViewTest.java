/*
 * A JDK HTTP server on a free local port plays the image host, serving an 8×6 PNG made in memory.
 * The test wires the view to broadcasts, requests the URL and polls until the bitmap arrives.
 */
package com.renrarix.yj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.ui.widget.DynamicImageView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/** An image URL not yet cached is downloaded, broadcast (1) and shown. */
@RunWith(RobolectricTestRunner.class)
public class DynamicImageViewTest {
	@Test
	public void downloadsThenShowsImage() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] bytes = png.toByteArray();
		// Port 0 lets the system pick a free port, read back when building the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/a.png", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(200, bytes.length);
				ex.getResponseBody().write(bytes);
				ex.close();
			}
		});
		server.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			DynamicImageView div = new DynamicImageView(context);
			// The view receives broadcast 1 through this manager.
			new BroadcastManager(context, new int[] { 1 }).setBroadcastListener(div);
			div.requestImage("http://127.0.0.1:" + server.getAddress().getPort() + "/a.png");
			// Nothing is shown yet because the download runs in the background.
			assertNull(div.getSrcBitmap());
			long end = System.currentTimeMillis() + 10000;
			// Each pass idles the main looper to deliver posted work, then sleeps so the download
			// can progress. After 10 seconds it gives up and the check below fails.
			while (div.getSrcBitmap() == null && System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(20);
			}
			// Width 8 matches the served PNG.
			assertEquals(8, div.getSrcBitmap().getWidth());
		} finally {
			server.stop(0);
		}
	}
}
