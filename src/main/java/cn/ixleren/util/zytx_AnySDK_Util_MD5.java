package cn.ixleren.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5签名
 */
public class zytx_AnySDK_Util_MD5 {

	/**
	 * The sign rule: the parameters sorted by name are joined as k1=v1&k2=v2&...&kn=vn, the app
	 * key is appended directly after the last value, and the sign is the MD5 of that UTF-8 text
	 * in 32 lower-case hex digits.
	 */
	public static String getMD5SignData(Map<String, String> map, String appKey) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		sb.append(appKey);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
