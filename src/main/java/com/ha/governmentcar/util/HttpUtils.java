/*
 * Performs blocking HTTP requests and returns the response body as one string. GET uses
 * java.net.URLConnection and catches every failure itself. POST sends form fields through Apache
 * HttpClient, lets exceptions reach the caller and wraps the status code and body in the inner
 * Entity.
 */
package com.ha.governmentcar.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtils {

	/**
	 * Returns null when the request fails, so callers can tell a failure from an empty body.
	 */
	public String getHttpEntityByGet(String url) {
		
		// Starts empty rather than null, so a successful response with no body returns "". Only
		// the catch block sets null.
		String result = "";
		BufferedReader in = null;
		String urlNameString = url;
		try {
			URL realUrl = new URL(urlNameString);
			// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			// 设置通用的请求属性
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// 建立实际的连接
			connection.connect();
			// 定义 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			String line;
			// readLine strips line terminators and nothing re-adds them, so a body of two lines
			// "a" and "b" comes back as "ab".
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			// For an HTTP URL, getInputStream throws on a 4xx or 5xx status. Error responses
			// therefore also end here and return null instead of their body.
			e.printStackTrace();
			result = null;
		}

		finally {
			// A failure while closing is only printed and leaves result unchanged.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		return result;

	}

	/**
	 * 用于发送post请求
	 * @param url
	 * @param pairs
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws ConnectException
	 * @throws ClientProtocolException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public Entity getHttpEntityByPost(String url, List<NameValuePair> pairs)
			throws UnsupportedEncodingException, ConnectException,
			ClientProtocolException, IllegalStateException, IOException {
		BufferedReader in = null;
		Entity entity = null;
		StringBuilder result = new StringBuilder();
		try {
			// There is no catch block, so encoding, connection and read failures reach the caller.
			// Only the reader is closed on the way out.
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			// Creates a new DefaultHttpClient on each call. The pairs are sent as a URL-encoded
			// form body in UTF-8.
			HttpResponse response = new DefaultHttpClient().execute(httppost);

			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			String line;
			while ((line = in.readLine()) != null) {
				result.append(line);
			}

			// The body is read before the status is checked, so non-2xx responses still return
			// their body. The caller must inspect getStatus.
			StatusLine status = response.getStatusLine();
			if (status != null) {
				entity = new Entity(status.getStatusCode(), result.toString());
			}
		} finally {

			if (in != null)
				try {
					in.close();
				} catch (Exception e2) {
					e2.printStackTrace();

				}
		}

		// Null only when the response had no status line.
		return entity;

	}

	/**
	 * An inner, non-static class, so each instance is tied to an enclosing HttpUtils. Its fields
	 * are package-visible and are set only by the constructor.
	 */
	public class Entity {
		int status;
		String response;

		public Entity(int status, String response) {
			this.status = status;
			this.response = response;
		}

		public String getResponse() {
			return response;
		}

		public int getStatus() {
			return status;
		}
	}
}
