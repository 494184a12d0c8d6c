package cn.ixleren.util;

import java.util.Map;

/**
 * URL拼接
 */
public class zytx_anySDK_UrlHelper {

	/**
	 * Joins the map as k1=v1&k2=v2 in the map's order. The values are taken as given: the
	 * callers have already made them URL-safe.
	 */
	public String MapToString(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
