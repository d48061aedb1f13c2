package com.renrarix.yj.data.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntityParseTest {
	@Test
	public void loginReplyIsStoredAndReadBack() throws Exception {
		String reply = "{\"Code\":0,\"Token\":\"t1\",\"SN\":\"12345016789\",\"RealName\":\"Li\","
				+ "\"Relations\":[{\"Header\":\"Mother\",\"Mobile\":\"13812345678\"}],"
				+ "\"MainPageFunction\":[{\"Name\":\"Homework\",\"Type\":\"1\",\"Value\":\"17\",\"PictureID\":\"0017\",\"Color\":\"5ce695\"}],"
				+ "\"MainPageUserInfo\":[{\"RealName\":\"Li\",\"ClassName\":\"Class 1\"}],"
				+ "\"FunList\":[{\"Name\":\"Study\",\"Apps\":[{\"Name\":\"Timing\",\"Type\":1,\"Value\":\"10\",\"PictureID\":\"0010\"}]}],"
				+ "\"ClientSendAudioChat\":true}";
		PersonEntity login = new PersonEntity();
		assertEquals("", login.getToken());
		login.parseEntity(reply);

		// what GlobalManager stores is read again from getJson()
		PersonEntity stored = new PersonEntity();
		stored.parseEntity(login.getJson());
		assertEquals("t1", stored.getToken());
		assertEquals("Mother", stored.getRelations().get(0).getHeader());
		assertTrue(stored.isClientSendAudioChat());

		HomeAppListEntity homeApps = new HomeAppListEntity();
		homeApps.parseEntity(stored.getMainPageFunction());
		assertEquals("17", homeApps.getHomeAppEntity().get(0).getValue());

		MainPageInfoListEntity infos = new MainPageInfoListEntity();
		infos.parseEntity(stored.getMainPageUserInfo());
		assertEquals("Class 1", infos.getMainPageInfoEntity().get(0).getClassName());

		AppListEntity apps = new AppListEntity();
		apps.parseEntity(stored.getFunList());
		assertEquals(1, apps.getApps().get("Study").get(0).getType());
	}
}
