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
		String text = new zytx_anySDK_UrlHelper().MapToString(new TreeMap<String, String>(map)) + appKey;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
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
