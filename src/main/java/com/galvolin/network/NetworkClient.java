/*
 * Runs each NetworkRequest's HTTP call on a pooled worker thread, then posts the result to the
 * main thread. There onResponse is called unless the request was interrupted in the meantime. The
 * request is marked processing before it is queued, and it is marked finished on the worker thread
 * as soon as its response is stored.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 网络客户端: sends requests off the main thread and hands their answers back on it.
 */
public class NetworkClient {
	/**
	 * A cached pool starts threads as needed and reuses idle ones, so requests sent together run
	 * in parallel.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public void sendRequest(final NetworkRequest request) {
		request.markProcessing();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Response response = execute(request);
				request.setResponse(response);
				request.markFinished();
				GalvolinController.getInstance().post2MainThread(new Runnable() {
					@Override
					public void run() {
						// This is checked on the main thread at delivery, so an interruption that
						// comes after the HTTP call has ended still suppresses onResponse.
						if (!request.isInterrupted()) {
							request.onResponse(response);
						}
					}
				});
			}
		});
	}

	private static Response execute(NetworkRequest request) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : request.getParamMap().entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		try {
			HttpUriRequest httpRequest;
			// GET puts the form-encoded parameters in the query string; any other method sends
			// them as a POST form body.
			if ("GET".equalsIgnoreCase(request.getRequestMethod())) {
				httpRequest = new HttpGet(request.getRequestAddress() + "?" + URLEncodedUtils.format(params, "UTF-8"));
			} else {
				HttpPost post = new HttpPost(request.getRequestAddress());
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				httpRequest = post;
			}
			HttpResponse response = new DefaultHttpClient().execute(httpRequest);
			return new Response(response.getStatusLine().getStatusCode(),
					EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (IOException | RuntimeException e) {
			Debug.w(e);
			return new Response(0, null);
		}
	}
}
