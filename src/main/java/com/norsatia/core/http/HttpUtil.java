/*
 * Sends signed POST requests and multipart uploads through one shared async client, and downloads
 * files synchronously. Request builders merge caller parameters with shared static state (token,
 * coordinates, app version), a timestamp and the app key. They sign the result with SHA-1 over
 * sorted key-value pairs followed by a secret. exec and uploadFile hand responses to ResponseJson,
 * which parses them and calls the caller's RequestListener. The token, location and version
 * setters must run before a request for their values to be included.
 */
package com.norsatia.core.http;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.norsatia.core.config.HttpConfig;
import com.norsatia.core.utils.AndroidUtils;
import com.norsatia.core.utils.ImageUtils;
import com.norsatia.core.utils.LogUtil;
import com.norsatia.core.utils.ObjectUtil;
import com.norsatia.core.utils.Sha1Util;
import com.norsatia.core.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.client.CookieStore;

public class HttpUtil {

	public static Application context;
	public static Class loginClass;
	public static final int CONNECTION_TIME_OUT = 10000;
	public static final int READ_TIME_OUT = 10000;

	/**
	 * An empty token is left out of every signature and out of the query built by both
	 * getHttpPerParas builders, but getHttpPerParasMap and getURLParameter still send it as an
	 * empty field.
	 */
	private static String token="";

	private static String latitude = "";
	private static String lontitude= "";
	private static String version_name = "";
	public static String getVersion_name() {
		return version_name;
	}

	public static void setVersion_name(String version_name) {
		HttpUtil.version_name = version_name;
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		HttpUtil.token = token;
	}

	public static String getLatitude() {
		return latitude;
	}

	public static void setLatitude(String latitude) {
		HttpUtil.latitude = latitude;
	}

	public static String getLontitude() {
		return lontitude;
	}

	public static void setLontitude(String lontitude) {
		HttpUtil.lontitude = lontitude;
	}

	public static class HttpClientConfig {

		private static final int DEFAULT_MAX_RETRIES = 5;
		private static final int DEFAULT_SOCKET_TIMEOUT = 10 * 1000;
		private static final int DEFAULT_MAX_CONNECTIONS = 5;
		private static final int DEFAULT_RETRY_SLEEP_TIME_MILLIS = 1500;

		/**
		 * Allows five concurrent connections and a 10-second socket timeout, and retries a failed
		 * request up to five times, waiting 1.5 seconds between tries.
		 */
		@SuppressWarnings("deprecation")
		public static void initConfig(AsyncHttpClient client) {
			client.setMaxConnections(DEFAULT_MAX_CONNECTIONS);
			client.setTimeout(DEFAULT_SOCKET_TIMEOUT);
			client.setMaxRetriesAndTimeout(DEFAULT_MAX_RETRIES, DEFAULT_RETRY_SLEEP_TIME_MILLIS);
		}
	}

	private static final AsyncHttpClient client = new AsyncHttpClient();

	static {
		HttpClientConfig.initConfig(client);
	}

	/**
	 * Cancels requests tagged with this context, interrupting any already running.
	 */
	public static void cancel(Context context) {
		client.cancelRequests(context, true);
	}

	private HttpUtil() {
	}

	/**
	 * Signs only the timestamp, app key and app token. The three strings are sorted and joined, so
	 * timestamp "17", key "kk" and token "aa" give the hashed text "17aakk". The token is appended
	 * to the query unsigned.
	 */
	public static String getHttpPerParas() {

		long time = System.currentTimeMillis();
		List<String> ss = new ArrayList<String>();
		ss.add(time + "");
		ss.add(HttpConfig.APPKey);
		ss.add(HttpConfig.APPTOKEN);
		Collections.sort(ss);
		StringBuilder sb = new StringBuilder();
		for (String string : ss) {
			sb.append(string);
		}
		String sign = Sha1Util.SHA1(sb.toString());
		String url = "?app_key=" + HttpConfig.APPKey + "&timestamp=" + time + "&sign=" + sign;
		if (!TextUtils.isEmpty(getToken())) {
			url += "&token=" + getToken();
		}
		return url;
	}

	/**
	 * 拼接请求参数
	 */
	public static String getHttpPerParas(Map<String, String> paramValues) {
		// The TreeMap orders keys alphabetically, which fixes both query and signature order; a
		// caller key named timestamp or app_key is overwritten.
		TreeMap<String, String> treeMap = new TreeMap<String, String>();

		long time = System.currentTimeMillis();
		if (paramValues != null) {
			treeMap.putAll(paramValues);
		}
		treeMap.put("timestamp", time + "");
		treeMap.put("app_key", HttpConfig.APPKey);

		if (!TextUtils.isEmpty(getToken())) {
			treeMap.put("token", getToken());
		}
		String url = "?";
		StringBuilder sb = new StringBuilder();
		Set<Map.Entry<String, String>> paramSet = treeMap.entrySet();
		boolean first = true;
		for (Map.Entry<String, String> param : paramSet) {
			// Blank values stay in the query but are left out of the signature. With a="" and
			// b="2", the query holds a=&b=2, while the signed text holds only b2 from those two.
			if (param.getValue() != null && !"".equals(param.getValue().trim())) {
				sb.append(param.getKey()).append(param.getValue());
			}
			if (first) {
				first = false;
				url += param.getKey() + "=" + param.getValue();
			} else {
				url += ("&" + param.getKey() + "=" + param.getValue());
			}

		}
		// 加入APPTOKEN
		sb.append(HttpConfig.APPTOKEN);
		String sign = Sha1Util.SHA1(sb.toString());
		return url + ("&sign=" + sign);
	}

	/**
	 * 创建treemap
	 */
	public static TreeMap<String, String> getHttpPerParasMap(Map<String, String> paramValues) {
		TreeMap<String, String> treeMap = new TreeMap<String, String>();

		long time = System.currentTimeMillis();
		if (paramValues != null) {
			treeMap.putAll(paramValues);
		}
		// Token, coordinates, version, OS release and platform are always put in, even when empty,
		// so they reach the server as fields.
		treeMap.put("timestamp", String.valueOf(time));
		treeMap.put("app_key", HttpConfig.APPKey);
		treeMap.put("token", getToken());
		treeMap.put("lontitude", lontitude);
		treeMap.put("latitude", latitude);
		treeMap.put("version", version_name);
		treeMap.put("system", AndroidUtils.getVersionRelease());
		treeMap.put("platform", "Android");

		StringBuilder sb = new StringBuilder();
		Set<Map.Entry<String, String>> paramSet = treeMap.entrySet();
		for (Map.Entry<String, String> param : paramSet) {
			if (param.getValue() != null && !"".equals(param.getValue().trim())) {
				sb.append(param.getKey()).append(param.getValue());
			}
		}
		// 加入APPTOKEN
		sb.append(HttpConfig.APPTOKEN);
		String sign = Sha1Util.SHA1(sb.toString());
		// Added only after hashing, so the signature never covers itself.
		treeMap.put("sign", sign);
		return treeMap;
	}

	public static void uploadFile(String url, Map<String, String> paramMap, Map<String, Bitmap> bpMap, RequestListener requestListener) {
		Map<String, String> param = HttpUtil.getHttpPerParasMap(paramMap);
		String fullUrl = HttpConfig.SERVERURL + url;
		RequestParams pm = new RequestParams(param);

		// Each non-null bitmap becomes a stream part under its key; null bitmaps are skipped.
		if (bpMap != null && bpMap.size() > 0) {
			for (Map.Entry<String, Bitmap> item : bpMap.entrySet()) {
				if (item.getValue() != null) {
					pm.put(item.getKey(), ImageUtils.bitmapToInputStream(item.getValue()));
				}
			}
		}
		// Forces a multipart body even when no bitmap was added.
		pm.setForceMultipartEntityContentType(true);

		client.post(fullUrl, pm, new ResponseJson(requestListener));
		// the parameters carry the token and signature, so only the address is logged
		LogUtil.i("uploader", "fullUrl:" + fullUrl);
	}

	public static void exec(String url, RequestListener httpHandler) {
		exec(url, null, httpHandler);
	}

	/**
	 * Builds a fresh map on each call, which getHttpPerParas then changes by adding the sign.
	 */
	public static Map<String, String> getURLParameter() {
		Map<String, String> parameter = new HashMap<String, String>();

		long time = new Date().getTime();
		parameter.put("timestamp", String.valueOf(time));
		parameter.put("app_key", HttpConfig.APPKey);
		parameter.put("token", getToken());
		parameter.put("lontitude", lontitude);
		parameter.put("latitude", latitude);
		parameter.put("version", version_name);
		parameter.put("system", AndroidUtils.getVersionRelease());
		parameter.put("platform", "Android");
		return parameter;
	}

	public static void exec(String url, Map<String, String> paramMap, RequestListener requestListener) {
		if (paramMap == null) {
			paramMap = ObjectUtil.newHashMap();
		}
		Map<String,String> baseParameter = getURLParameter();
		try {
			// Base fields and the sign go in the query string, while caller parameters travel in
			// the POST body; the signature covers both sets.
			String realurl = getHttpPerParas(HttpConfig.SERVERURL, url, baseParameter, paramMap);
			if (paramMap == null || paramMap.isEmpty()) {
				client.post(realurl, new ResponseJson(requestListener));
			} else {
				RequestParams params = new RequestParams(paramMap);
				client.post(realurl, params, new ResponseJson(requestListener));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getSign(Map<String, String> parameter, String secret) {

		// Keys other than sign are sorted, so the result does not depend on map order. Blank keys
		// or values are skipped, then the secret is appended. For {b:"2", a:"1", sign:"x"} with
		// secret s, the hashed text is "a1b2s".
		Set<String> set = parameter.keySet();
		Iterator<String> it = set.iterator();
		List<String> keylist = new ArrayList<>();
		while (it.hasNext()) {
			String key = it.next();
			if (!key.equals("sign")) {
				keylist.add(key);
			}
		}
		Collections.sort(keylist);
		StringBuilder query = new StringBuilder();
		for (String key : keylist) {
			String value = parameter.get(key);
			if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
				query.append(key).append(value);
			}
		}
		query.append(secret);
		return Sha1Util.SHA1(query.toString());

	}

	public static String getHttpPerParas(String url, String apiname, Map baseParameter, Map param) {
		// In the signed set a caller parameter overrides a base one with the same key, though the
		// URL is built only from baseParameter.
		Map<String, String> allparam = new HashMap<>();
		allparam.putAll(baseParameter);
		if (param != null && param.size() > 0) {
			allparam.putAll(param);
		}

		String sign = getSign(allparam, "YOUR_APP_SECRET");
		baseParameter.put("sign", sign);
		String requesturl = url + apiname + "?";
		Set<String> set = baseParameter.keySet();
		Iterator<String> it = set.iterator();
		// Query order follows HashMap iteration and may vary; the trailing & is cut off below.
		while (it.hasNext()) {
			String key = it.next();
			requesturl += key + "=" + baseParameter.get(key) + "&";
		}
		return requesturl.substring(0, requesturl.length() - 1);
	}


	public static void setCookieStore(Context context) {
		// Cookies kept in this store outlast app restarts and are sent on later requests from the
		// shared client.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
		setCookieStore(myCookieStore);
	}

	public static void setCookieStore(CookieStore cookieStore) {
		client.setCookieStore(cookieStore);
	}

	public static void setUserAgent(String userAgent) {
		client.setUserAgent(userAgent);
	}

	public static void addHeader(String header, String value) {
		client.addHeader(header, value);
	}

	/**
	 * 下载文件
	 *
	 * @param httpUrl 下载地址
	 * @param target  文件目标路径
	 * @return Boolean
	 */
	public static boolean downloadFile(String httpUrl, String target) {
		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;
		// Returns true only when the whole body was copied. Any IOException, including an error
		// status that makes getInputStream throw, yields false.
		try {
			URL url = new URL(httpUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setReadTimeout(READ_TIME_OUT);
			connection.setConnectTimeout(CONNECTION_TIME_OUT);
			input = connection.getInputStream();
			File file = new File(target);
			// An existing file at target is overwritten.
			output = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			try {
				int c;
				while ((c = input.read(buffer)) != -1) {
					output.write(buffer, 0, c);
				}
				output.flush();
			} finally {
				// a failure while closing also counts as a failed download
				output.close();
			}
		} catch (IOException e) {
			Log.e("downloader", "downloadFile: \n" + e + "\n" + httpUrl);
			return false;
		} finally {
			// Disconnects after both success and failure.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return true;
	}
}
