/*
 * Runs each HTTP request as an AsyncTask. The background step builds the URL from host address and
 * method, posts the form parameters, parses the reply into a new entity of the request's class and
 * records the outcome in the response. The post-execute step removes the task from the tracking
 * list and broadcasts the response as 3; destory cancels and forgets every tracked task.
 */
package com.renrarix.yj.util.network.http;

import android.content.Context;
import android.content.Intent;

import com.renrarix.yj.manager.ShareManager;
import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.thread.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Posts a request off the main thread, fills the response, then broadcasts it (3).
 */
public class HttpManager {
	/**
	 * Tasks started but not yet finished, kept so destory can cancel them; guarded by its own
	 * monitor.
	 */
	private static final List<AsyncTask> mTasks = new ArrayList<AsyncTask>();

	public static void startRequest(Context context, final HttpRequest request, final HttpResponse response) {
		final Context appContext = context.getApplicationContext();
		AsyncTask task = new AsyncTask() {
			@Override
			protected void doInBackground() {
				try {
					// The method string is appended directly to the host address, so it must carry
					// any path separator itself.
					String url = ShareManager.getHttpHostAddress(appContext, request.getHostIndex()) + request.getMethod();
					// The entity class needs a public no-argument constructor; a failure here
					// falls into the PARSE branch.
					BaseEntity entity = request.getEntityClass().newInstance();
					entity.parseEntity(post(url, request.getParams()));
					response.setBaseEntity(entity);
					response.setTaskError(TaskError.NONE);
				} catch (SocketTimeoutException e) {
					response.setTaskError(TaskError.TIMEOUT);
				} catch (IOException e) {
					response.setTaskError(TaskError.NETWORK);
				} catch (Exception e) {
					response.setTaskError(TaskError.PARSE);
				}
			}

			// Whatever the outcome, the response is broadcast; receivers check its TaskError
			// before reading the entity.
			@Override
			protected void onPostExecute() {
				synchronized (mTasks) {
					mTasks.remove(this);
				}
				Intent intent = new Intent(BroadcastManager.getFullAction(appContext, 3));
				intent.putExtra("extra_object", response);
				appContext.sendBroadcast(intent);
			}
		};
		// Added before execute so the task is already listed when it finishes and removes itself.
		synchronized (mTasks) {
			mTasks.add(task);
		}
		task.execute();
	}

	public static void destory() {
		synchronized (mTasks) {
			for (AsyncTask task : mTasks) {
				task.cancel();
			}
			mTasks.clear();
		}
	}

	private static String post(String url, Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		// Parameters are joined in map order as key=value pairs separated by &, both parts
		// URL-encoded in UTF-8; e.g. {a: 1, b: "x y"} gives a=1&b=x+y.
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();

		// For HTTP error statuses (400 and above) this throws an IOException, which the caller
		// reports as NETWORK.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) > 0) {
			body.write(buffer, 0, count);
		}
		in.close();
		connection.disconnect();
		// The body is decoded as UTF-8 whatever charset the server declares.
		return body.toString("UTF-8");
	}
}
