package com.renrarix.yj;

import android.content.Context;
import android.widget.EditText;

import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.service.MessageService;
import com.renrarix.yj.ui.activity.account.LoginActivity;
import com.renrarix.yj.util.network.http.HttpManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stub.server.SchoolServer;

/**
 * Test helper: starts the server stand-in on a free port with stubs/data.json, points the app's
 * server_url setting at it, logs in through the login screen, and waits for replies.
 */
public class TestServer {

	public static SchoolServer start() throws Exception {
		GlobalManager.destory();
		HttpManager.destory();
		MessageService.mMsgRequesting = false;
		MessageService.mMsgReRequest = false;
		SchoolServer server = SchoolServer.start(0, "stubs/data.json");
		context().getSharedPreferences("share", Context.MODE_PRIVATE).edit().putString("server_url", server.getBaseUrl()).commit();
		return server;
	}

	/** Logs in to school 1001 (password 123456) as the login screen does, then closes that screen. */
	public static LoginActivity login(String userName) throws Exception {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity activity = controller.get();
		((EditText) activity.findViewById(R.id.et_school_code)).setText("1001");
		((EditText) activity.findViewById(R.id.et_user_name)).setText(userName);
		((EditText) activity.findViewById(R.id.et_password)).setText("123456");
		activity.findViewById(R.id.btn_login).performClick();
		waitFor(() -> activity.isFinishing());
		controller.destroy();
		return activity;
	}

	/** Runs the main looper until the condition holds (HTTP replies come from a worker thread). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
