package com.renrarix.yj.util.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ComponentInteractive {
	/** Opens the dialer with the number filled in. */
	public static void launchPhone(Context context, String number) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}
}
