package com.galvolin.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回应对象: the HTTP status and the text of an answer; no answer has status 0 and no text.
 */
public class Response {
	private final int statusCode;
	private final String content;

	public Response(int statusCode, String content) {
		this.statusCode = statusCode;
		this.content = content;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getContent() {
		return content;
	}

	/**
	 * The answer as a JSON object; no answer or another text throws JSONException.
	 */
	public JSONObject getJSONObject() throws JSONException {
		if (content == null) {
			throw new JSONException("no answer, status " + statusCode);
		}
		return new JSONObject(content);
	}
}
