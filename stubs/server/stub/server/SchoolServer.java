/*
 * Stand-in for the school's server (and its center server), which can't be had here: one small
 * HTTP server (the JDK's com.sun.net.httpserver and org.json) on 127.0.0.1. It loads its data from
 * a JSON file (stubs/data.json for the start) and keeps it in memory; each JSON method (POST,
 * form-encoded, at "/<MethodName>") does the work on that data; GetImage, GetAudio, GetVideo and
 * GetApp (GET) serve the files under "media/" next to the data file.
 * Run: java stub.server.SchoolServer [port] [data file]
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * handle merges the query string and form body into one parameter map, with body values replacing
 * query values of the same name. It sends a GET to file() and any other request to call(), both
 * under the lock on mData, so only one request at a time reads or changes the shared data. handle
 * turns a Fail into a reply with its Code and ErrReason, adds Code 0 to a successful result, and
 * answers any other exception with HTTP 500. Login keeps a random token for the account's SN in
 * memory, and only GetSchoolServerInfo and Login run without a token. Changes are never written
 * back to the data file.
 */
public class SchoolServer implements HttpHandler {
	private static final int PAGE_SIZE = 10;

	private final HttpServer mServer;
	private final JSONObject mData;
	private final File mMediaDir;
	private final Map<String, String> mTokens = new HashMap<>(); // token -> SN
	private final SecureRandom mRandom = new SecureRandom();
	private long mNextMsgId = 1;
	private long mNextHomeworkId = 1;

	/** A reply with Code != 0. */
	private static class Fail extends Exception {
		final int code;

		Fail(int code, String reason) {
			super(reason);
			this.code = code;
		}
	}

	private SchoolServer(int port, String dataFile) throws Exception {
		File file = new File(dataFile).getAbsoluteFile();
		mData = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		mMediaDir = new File(file.getParentFile(), "media");
		for (JSONObject m : list("Messages")) {
			mNextMsgId = Math.max(mNextMsgId, m.optLong("ID") + 1);
		}
		for (JSONObject h : list("Homeworks")) {
			mNextHomeworkId = Math.max(mNextHomeworkId, h.optLong("ID") + 1);
		}
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this);
		mServer.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "school-server");
			t.setDaemon(true);
			return t;
		}));
		mServer.start();
	}

	public static SchoolServer start(int port, String dataFile) throws Exception {
		return new SchoolServer(port, dataFile);
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		mServer.stop(0);
	}

	public static void main(String[] args) throws Exception {
		SchoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? args[1] : "stubs/data.json");
		System.out.println("School server stand-in at " + server.getBaseUrl());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestURI().getPath().substring(1);
			Map<String, String> p = new HashMap<>();
			String query = ex.getRequestURI().getRawQuery();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
			if ("GET".equals(ex.getRequestMethod())) {
				File f;
				synchronized (mData) {
					f = file(method, p);
				}
				if (f == null || !f.isFile()) {
					reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					String type = URLConnection.guessContentTypeFromName(f.getName());
					reply(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
				}
				return;
			}
			JSONObject result;
			synchronized (mData) {
				try {
					result = call(method, p);
					result.put("Code", 0).put("ErrReason", "");
				} catch (Fail e) {
					result = new JSONObject().put("Code", e.code).put("ErrReason", e.getMessage());
				}
			}
			reply(ex, 200, "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The media file a GET names, or null. */
	private File file(String method, Map<String, String> p) throws Exception {
		String group, id;
		if ("GetImage".equals(method)) {
			group = p.getOrDefault("Type", "");
			id = p.getOrDefault("TagID", p.get("AttachID"));
		} else if ("GetAudio".equals(method)) {
			group = "Audio";
			id = p.get("TagID");
		} else if ("GetVideo".equals(method)) {
			group = "Video";
			id = p.get("tagid");
		} else if ("GetApp".equals(method)) {
			return new File(mMediaDir, mData.getJSONObject("Version").getString("File"));
		} else {
			return null;
		}
		JSONObject files = mData.getJSONObject("Media").optJSONObject(group);
		return files == null || id == null || !files.has(id) ? null : new File(mMediaDir, files.getString(id));
	}

	private JSONObject call(String method, Map<String, String> p) throws Exception {
		if ("GetSchoolServerInfo".equals(method)) {
			if (find("Schools", "Code", p.get("SchoolCode")) == null) {
				throw new Fail(1, "Unknown school code");
			}
			JSONObject hosts = new JSONObject();
			for (String n : new String[] { "0", "1", "4", "13", "14" }) {
				hosts.put(n, getBaseUrl());
			}
			return new JSONObject().put("Hosts", hosts);
		}
		if ("Login".equals(method)) {
			if (find("Schools", "Code", p.get("SchoolCode")) == null) {
				throw new Fail(1, "Unknown school code");
			}
			JSONObject account = null;
			for (JSONObject a : list("Accounts")) {
				if (a.optString("School").equals(p.get("SchoolCode")) && a.has("UserName")
						&& a.getString("UserName").equals(p.get("UserName"))) {
					account = a;
				}
			}
			if (account == null) {
				throw new Fail(2, "No such user");
			}
			if (!account.getString("Password").equals(p.get("Password"))) {
				throw new Fail(3, "Wrong password");
			}
			String token = random();
			mTokens.put(token, account.getString("SN"));
			return person(account, true).put("Token", token);
		}
		String sn = mTokens.get(p.get("Token"));
		if (sn == null) {
			throw new Fail(1001, "Invalid token, please log in again");
		}
		JSONObject me = find("Accounts", "SN", sn);
		switch (method) {
		case "CheckToken":
			return person(me, true).put("Token", p.get("Token"));
		case "GetPersonInfo":
			return person(account(p.get("SN")), false);
		case "CheckVersion": {
			// only an app older than the offered version gets its update type
			JSONObject v = mData.getJSONObject("Version");
			boolean older = Integer.parseInt(p.getOrDefault("Version", "0")) < v.getInt("Version");
			return new JSONObject().put("UpdateType", older ? v.optInt("UpdateType") : 0).put("Memo", v.optString("Memo"))
					.put("Value", getBaseUrl() + "GetApp");
		}
		case "GetMySchool": {
			String spSn = find("Schools", "Code", me.getString("School")).optString("SP");
			if (spSn.isEmpty()) {
				throw new Fail(1, "Your school has no service account");
			}
			return new JSONObject().put("SN", spSn).put("Name", account(spSn).optString("RealName"))
					.put("IsFollow", has(me.optJSONArray("Follows"), spSn));
		}
		case "GetContacts": {
			JSONArray contacts = new JSONArray();
			for (JSONObject a : list("Accounts")) {
				boolean teachers = isTeacher(a) && isTeacher(me);
				if (a != me && a.optString("School").equals(me.getString("School")) && (teachers
						|| (isTeacher(a) || isTeacher(me)) && shares(me.optJSONArray("Classes"), a.optJSONArray("Classes")))) {
					contacts.put(person(a, false));
				}
			}
			return new JSONObject().put("Contacts", contacts);
		}
		case "Message": {
			JSONArray messages = new JSONArray();
			for (JSONObject m : list("Messages")) {
				if (sn.equals(m.getString("To")) && !m.optBoolean("Delivered")) {
					JSONObject from = account(m.getString("From"));
					Object sp = m.opt("SpMsgContent");
					messages.put(new JSONObject().put("ID", m.getLong("ID")).put("SenderSN", from.getString("SN"))
							.put("SenderName", from.optString("RealName")).put("SenderPName", from.optString("PName"))
							.put("MsgType", m.getInt("MsgType")).put("Content", m.optString("Content"))
							.put("BatchNumber", m.getLong("BatchNumber")).put("SpMsgID", m.optLong("SpMsgID"))
							.put("SpMsgContent", sp == null ? "" : sp.toString()));
					m.put("Delivered", true);
				}
			}
			return new JSONObject().put("Messages", messages);
		}
		case "SendMessage": {
			String batch = p.getOrDefault("BatchNumber", "");
			long time = batch.isEmpty() ? System.currentTimeMillis() : Long.parseLong(batch);
			String[] to = p.getOrDefault("SNs", "").split(",");
			for (String r : to) {
				account(r);
			}
			if ("1".equals(p.get("ReSend"))) { // a resend of one already stored keeps its ID
				for (JSONObject m : list("Messages")) {
					if (sn.equals(m.getString("From")) && m.getLong("BatchNumber") == time) {
						return new JSONObject().put("ID", m.getLong("ID"));
					}
				}
			}
			long id = mNextMsgId++;
			for (String r : to) {
				mData.getJSONArray("Messages").put(new JSONObject().put("ID", id).put("From", sn).put("To", r)
						.put("MsgType", Integer.parseInt(p.getOrDefault("MsgType", "1")))
						.put("Content", p.getOrDefault("Content", "")).put("BatchNumber", time));
			}
			return new JSONObject().put("ID", id);
		}
		case "StartVoiceCall":
		case "StartVideoCall":
			account(p.get("SN"));
			return new JSONObject().put("Channel", sn + p.getOrDefault("Time", "")).put("ChannelToken", random());
		case "GetCourse": {
			JSONArray courses = new JSONArray();
			List<String> ids = new ArrayList<>();
			for (String c : strings(me.optJSONArray("Classes"))) {
				for (String id : strings(find("Classes", "ID", c).optJSONArray("Courses"))) {
					if (!ids.contains(id)) {
						ids.add(id);
						courses.put(new JSONObject().put("ID", id).put("Alias", name("Courses", id)));
					}
				}
			}
			return new JSONObject().put("Courses", courses);
		}
		case "GetClassAndCourse": {
			String type = "0".equals(p.get("Type")) ? "Courses" : "Classes";
			JSONArray items = new JSONArray();
			for (String id : strings(me.optJSONArray(type))) {
				items.put(new JSONObject().put("ID", id).put("Name", name(type, id)));
			}
			return new JSONObject().put("ClassAndCourse", items);
		}
		case "GetHWByTeacher":
		case "GetHWByStudent":
			return homeworks(me, "GetHWByTeacher".equals(method), p.getOrDefault("CourseID", ""),
					Long.parseLong(p.getOrDefault("NewID", "-1")));
		case "PublishHomework": {
			String classes = p.getOrDefault("ClassIDs", "");
			for (String c : classes.split(",")) {
				if (!isTeacher(me) || !has(me.optJSONArray("Classes"), c)) {
					throw new Fail(1, "Not your class: " + c);
				}
			}
			if (find("Courses", "ID", p.get("CourseID")) == null) {
				throw new Fail(1, "Unknown course");
			}
			String batch = p.getOrDefault("BatchNumber", "");
			long id = mNextHomeworkId++;
			mData.getJSONArray("Homeworks").put(new JSONObject().put("ID", id).put("Course", p.get("CourseID"))
					.put("Class", classes).put("Teacher", sn).put("Content", p.getOrDefault("Content", ""))
					.put("Time", batch.isEmpty() ? System.currentTimeMillis() : Long.parseLong(batch)));
			return new JSONObject().put("ID", String.valueOf(id));
		}
		case "DelHomework":
		case "ReadHomework": {
			JSONArray all = mData.getJSONArray("Homeworks");
			for (int i = 0; i < all.length(); i++) {
				JSONObject h = all.getJSONObject(i);
				if (!String.valueOf(h.getLong("ID")).equals(p.get("HomeworkID"))) {
					continue;
				}
				if ("DelHomework".equals(method)) {
					if (!sn.equals(h.getString("Teacher"))) {
						throw new Fail(1, "Only its teacher can delete this homework");
					}
					all.remove(i);
				} else if (has(h.optJSONArray("Readers"), sn)) {
					throw new Fail(1006, "Homework already read");
				} else {
					if (!h.has("Readers")) {
						h.put("Readers", new JSONArray());
					}
					h.getJSONArray("Readers").put(sn);
				}
				return new JSONObject();
			}
			throw new Fail(1, "No such homework");
		}
		case "GetNoReadBlogCount": {
			JSONArray classes = new JSONArray();
			for (String c : strings(me.optJSONArray("Classes"))) {
				int unread = 0;
				for (JSONObject b : list("Blogs")) {
					if (c.equals(b.getString("Class")) && !has(b.optJSONArray("Readers"), sn)) {
						unread++;
					}
				}
				classes.put(new JSONObject().put("ClassID", c).put("ClassName", name("Classes", c)).put("UnreadCount", unread));
			}
			return new JSONObject().put("Classes", classes);
		}
		default:
			throw new Fail(1, "Unknown method " + method);
		}
	}

	/** A page of homework, newest first, with IDs below newId (-1: the first page). */
	private JSONObject homeworks(JSONObject me, boolean teacher, String courseId, long newId) throws Exception {
		String sn = me.getString("SN");
		JSONArray myClasses = me.optJSONArray("Classes");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject h : list("Homeworks")) {
			JSONArray classes = new JSONArray(h.getString("Class").split(","));
			if (teacher ? sn.equals(h.getString("Teacher")) : shares(myClasses, classes)
					&& (courseId.isEmpty() || courseId.equals(h.getString("Course")))) {
				found.add(h);
			}
		}
		found.sort((a, b) -> Long.compare(b.optLong("ID"), a.optLong("ID")));
		JSONArray page = new JSONArray();
		for (JSONObject h : found) {
			if ((newId == -1 || h.getLong("ID") < newId) && page.length() < PAGE_SIZE) {
				List<String> ids = new ArrayList<>(), names = new ArrayList<>();
				for (String c : h.getString("Class").split(",")) {
					if (teacher || has(myClasses, c)) {
						ids.add(c);
						names.add(name("Classes", c));
					}
				}
				page.put(new JSONObject().put("ID", String.valueOf(h.getLong("ID"))).put("CourseID", h.getString("Course"))
						.put("CourseName", name("Courses", h.getString("Course"))).put("ClassID", String.join(",", ids))
						.put("ClassName", String.join(",", names)).put("Content", h.optString("Content"))
						.put("SenderName", account(h.getString("Teacher")).optString("RealName"))
						.put("PublishTime", h.getLong("Time")).put("IsRead", has(h.optJSONArray("Readers"), sn)));
			}
		}
		return new JSONObject().put("Total", found.size()).put("Homeworks", page);
	}

	/** The Person object of an account; full adds the shared home page data and flags. */
	private JSONObject person(JSONObject account, boolean full) throws Exception {
		JSONObject r = full ? new JSONObject(mData.getJSONObject("Person").toString()) : new JSONObject();
		for (java.util.Iterator<String> it = account.keys(); it.hasNext();) {
			String key = it.next();
			if (!"Password".equals(key)) {
				r.put(key, account.get(key));
			}
		}
		return r.put("SchoolName", find("Schools", "Code", account.optString("School")).optString("Name"));
	}

	private JSONObject account(String sn) throws Exception {
		JSONObject a = find("Accounts", "SN", sn);
		if (a == null) {
			throw new Fail(1, "No such account: " + sn);
		}
		return a;
	}

	private List<JSONObject> list(String name) throws Exception {
		List<JSONObject> r = new ArrayList<>();
		JSONArray array = mData.optJSONArray(name);
		for (int i = 0; array != null && i < array.length(); i++) {
			r.add(array.getJSONObject(i));
		}
		return r;
	}

	private JSONObject find(String name, String key, String value) throws Exception {
		for (JSONObject o : list(name)) {
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private String name(String name, String id) throws Exception {
		JSONObject o = find(name, "ID", id);
		return o == null ? "" : o.optString("Name");
	}

	private static List<String> strings(JSONArray array) {
		List<String> r = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++) {
			r.add(array.optString(i));
		}
		return r;
	}

	private static boolean has(JSONArray array, String value) {
		return strings(array).contains(value);
	}

	private static boolean shares(JSONArray a, JSONArray b) {
		for (String s : strings(a)) {
			if (has(b, s)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isTeacher(JSONObject account) {
		return "01".equals(account.optString("SN").substring(5, 7));
	}

	private String random() {
		return new BigInteger(128, mRandom).toString(16);
	}
}
