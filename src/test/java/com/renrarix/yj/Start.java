package com.renrarix.yj;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrarix.yj.ui.activity.BootActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: starts the server stand-in (stubs/data.json) on a free local port, points the app's
 * server_url setting at it, launches the launcher under Robolectric, prints the texts it shows and
 * saves the screen as target/start.png. Run: mvn -q test-compile exec:java
 * -Dexec.mainClass=com.renrarix.yj.Start -Dexec.classpathScope=test
 */
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Screen.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Screen {

		@Test
		public void show() throws Exception {
			System.out.println("Server stand-in: " + TestServer.start().getBaseUrl());
			Activity activity = Robolectric.buildActivity(BootActivity.class).setup().get();
			View root = activity.getWindow().getDecorView();
			System.out.println("Screen: " + activity.getClass().getSimpleName());
			printTexts(root);

			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/start.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Saved target/start.png (" + root.getWidth() + "x" + root.getHeight() + ")");
		}

		/** TextViews (Buttons among them) that are shown, depth first. */
		private static void printTexts(View v) {
			if (v.getVisibility() != View.VISIBLE) {
				return;
			}
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				System.out.println("  [" + v.getClass().getSimpleName() + "] " + ((TextView) v).getText());
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					printTexts(((ViewGroup) v).getChildAt(i));
				}
			}
		}
	}
}
