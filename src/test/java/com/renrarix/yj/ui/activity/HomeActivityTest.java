package com.renrarix.yj.ui.activity;

import static com.renrarix.yj.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.TestServer;
import com.renrarix.yj.data.database.HHAccountSet;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.manager.ShareManager;
import com.renrarix.yj.manager.XxtUtil;
import com.renrarix.yj.service.DownloadService;
import com.renrarix.yj.service.MessageService;
import com.renrarix.yj.ui.activity.account.AccountSwitchActivity;
import com.renrarix.yj.ui.activity.account.LoginActivity;
import com.renrarix.yj.ui.activity.account.WebActivity;
import com.renrarix.yj.ui.activity.application.ApplicationActivity;
import com.renrarix.yj.util.manager.BroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import stub.server.SchoolServer;

/** Login, home (real tabs), apps and settings against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class HomeActivityTest {

	static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	static <T extends Activity> T build(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits for a started activity of that class or type (newest first; those passed are dropped). */
	static Intent started(String name) throws Exception {
		Intent[] i = new Intent[1];
		waitFor(() -> {
			while ((i[0] = app().getNextStartedActivity()) != null
					&& !(i[0].getComponent() == null ? i[0].getType() : i[0].getComponent().getClassName()).endsWith(name)) {
			}
			return i[0] != null;
		});
		return i[0];
	}

	/** Clicks the view showing that text, or its nearest clickable parent. */
	static void click(View root, String text) {
		ShadowLooper.idleMainLooper();// lays out what a tab change showed
		ArrayList<View> views = new ArrayList<View>();
		root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		View v = views.get(0);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** Waits for an alert other than old (and not a loading view). */
	static AlertDialog newDialog(AlertDialog old) throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != old && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void confirm(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void loginAndBoot() throws Exception {
		SchoolServer s = TestServer.start();
		LoginActivity a = build(LoginActivity.class, null);
		tap(a, R.id.btn_login);
		assertEquals(a.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_school_code)).setText("1001");
		((EditText) a.findViewById(R.id.et_user_name)).setText("teacher");
		((EditText) a.findViewById(R.id.et_password)).setText("1");
		tap(a, R.id.btn_login);
		waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));

		TestServer.login("teacher");
		started("HomeActivity");
		assertEquals("10010010001", HHAccountSet.getAccounts(a).get(0).getSn());
		assertTrue(build(BootActivity.class, null).isFinishing());
		started("HomeActivity");
		s.stop();
	}

	@Test
	public void tabsAppsAndOptionalUpdate() throws Exception {
		SchoolServer s = TestServer.start();
		TestServer.login("teacher");
		HomeActivity home = build(HomeActivity.class, new Intent().putExtra(HomeActivity.EXTRA_MSG_NOTIFICATION_TYPE, "8")
				.putExtra(HomeActivity.SHARE_IMAGE_URL, "u"));
		// Newest first: the shared image opens the address book; the type-8 entry opened homework.
		started("AddressBookActivity");
		started("HWHomeActivity");

		// The version check at the start: an optional update, confirmed (off Wi-Fi: asked twice).
		AlertDialog d = newDialog(null);
		assertTrue(shadowOf(d).isCancelable());
		confirm(d);
		confirm(newDialog(d));
		Intent download;
		while (!(download = app().getNextStartedService()).getComponent().getClassName().endsWith("DownloadService")) {
		}
		// Asked again while downloading, the service broadcasts 12 (3), which HomeActivity shows.
		DownloadService ds = Robolectric.buildService(DownloadService.class).create().get();
		ds.onStartCommand(download, 0, 1);
		ds.onStartCommand(download, 0, 2);
		waitFor(() -> ShadowToast.showedToast(home.getString(R.string.download_doing)));
		// Downloaded, the app goes to the package installer.
		assertTrue(started("package-archive").getData().getPath().endsWith("app.apk"));

		// Tabs; the unread badge (the message service pulls the teacher's messages).
		tap(home, R.id.btn_message);
		Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		TextView badge = (TextView) home.findViewById(R.id.tv_message_count);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());
		tap(home, R.id.btn_homepage);

		// The home page's apps (broadcast 21 → startActivityByType).
		View page = home.getCurrentActivity().getWindow().getDecorView();
		click(page, "Messages");
		waitFor(() -> home.getTabHost().getCurrentTab() == 1);
		home.startActivityByType("1", "14", "");
		assertEquals(2, home.getTabHost().getCurrentTab());
		tap(home, R.id.btn_homepage);
		click(page, "School news");
		WebActivity w = build(WebActivity.class, started("WebActivity"));
		assertEquals("https://example.com/news?s=1001&token=" + GlobalManager.getToken(home), shadowOf((WebView) w.findViewById(R.id.wv)).getLastLoadedUrl());
		page.findViewById(R.id.btn_setting).performClick();
		started("MoreActivity");
		page.findViewById(R.id.btn_all_app).performClick();
		started("ApplicationActivity");

		// All apps: the first four of five shortcuts and the FunList groups, each opening by type.
		View root = build(ApplicationActivity.class, null).getWindow().getDecorView();
		click(root, "Help");
		assertEquals("https://example.com/help", started("WebActivity").getStringExtra("extra_url"));
		click(root, "Timing");
		started("TimingActivity");
		click(root, "Grade zone");
		started("GZHomeActivity");
		click(root, "My school");
		started("SPHomeActivity");

		// A rejected token on a tab change logs out.
		ShareManager.setAccount(home, ShareManager.getAccount(home).replace(GlobalManager.getToken(home), "bad"));
		GlobalManager.destory();
		ShareManager.setLoginTimestamp(home, 0);
		tap(home, R.id.btn_addressbook);
		started("LoginActivity");
		assertTrue(home.isFinishing());
		s.stop();
	}

	@Test
	public void forcedUpdateAndMySchoolError() throws Exception {
		// A data copy (with the app it offers): a forced update, no school service account.
		String data = new String(Files.readAllBytes(Paths.get("stubs/data.json")));
		Files.createDirectories(Paths.get("target/media"));
		Files.copy(Paths.get("stubs/media/app.apk"), Paths.get("target/media/app.apk"), StandardCopyOption.REPLACE_EXISTING);
		Files.write(Paths.get("target/forced.json"), data.replace("\"UpdateType\":2", "\"UpdateType\":1").replace("10010660001\"}]", "\"}]").getBytes());
		TestServer.start().stop();
		SchoolServer s = SchoolServer.start(0, "target/forced.json");
		TestServer.context().getSharedPreferences("share", 0).edit().putString("server_url", s.getBaseUrl()).commit();
		TestServer.login("teacher");
		HomeActivity home = build(HomeActivity.class, null);

		AlertDialog d = newDialog(null);
		assertTrue(!shadowOf(d).isCancelable());
		confirm(d);
		confirm(d = newDialog(d));
		build(DownloadAPPActivity.class, started("DownloadAPPActivity"));
		Intent download;
		while (!(download = app().getNextStartedService()).getComponent().getClassName().endsWith("DownloadService")) {
		}
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		assertEquals(Intent.ACTION_VIEW, started("package-archive").getAction());

		XxtUtil.startActivity(home, XxtUtil.APP_MY_SCHOOL);
		assertEquals("Your school has no service account", shadowOf(newDialog(d)).getMessage().toString());
		s.stop();
	}

	@Test
	public void settingsAndAccounts() throws Exception {
		SchoolServer s = TestServer.start();
		TestServer.login("teacher");
		TestServer.login("parent");
		ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = homeController.get();
		XxtUtil.startActivity(home, XxtUtil.APP_MY_SCHOOL);
		started("SPDetailsActivity");// the parent's school isn't followed

		// Check update: MoreActivity's own dialog.
		AlertDialog d = newDialog(null);
		MoreActivity more = build(MoreActivity.class, null);
		tap(more, R.id.btn_check_update);
		d = newDialog(d);
		assertEquals("Faster message sync", shadowOf(d).getMessage().toString());
		// An app that is not older than the offered version gets no dialog.
		shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(more.getPackageName()).versionCode = 2;
		tap(more, R.id.btn_check_update);
		waitFor(() -> ShadowToast.showedToast(more.getString(R.string.more_no_update)));

		// Switch account: a tap logs in as teacher; HomeActivity hears it.
		tap(more, R.id.btn_switch_account);
		started("AccountSwitchActivity");
		AccountSwitchActivity accounts = build(AccountSwitchActivity.class, null);
		View list = accounts.findViewById(R.id.lv);
		click(list, "teacher");
		waitFor(accounts::isFinishing);
		assertEquals("10010010001", GlobalManager.getSN(home));
		assertTrue(app().getNextStoppedService().getComponent().getClassName().endsWith("MessageService"));
		// Edit mode deletes another account.
		tap(accounts, R.id.btn_edit);
		click(list, "parent");
		confirm(newDialog(d));
		assertEquals(1, HHAccountSet.getAccounts(home).size());

		tap(more, R.id.btn_exit);
		waitFor(home::isFinishing);
		tap(build(MoreActivity.class, null), R.id.btn_logout);
		started("LoginActivity");
		assertEquals(0, HHAccountSet.getAccounts(home).size());
		// Phone call states reach the message screens (19) until home is destroyed.
		int[] calls = { 0 };
		new BroadcastManager(TestServer.context(), new int[] { 19 }).setBroadcastListener(msg -> calls[0]++);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		homeController.destroy();
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		ShadowLooper.idleMainLooper();
		assertEquals(1, calls[0]);
		s.stop();
	}
}
