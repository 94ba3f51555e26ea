/*
 * Wraps HTTP access and Gson parsing for the comment feature. postForm sends a URL-encoded POST
 * through one Apache client per instance and returns the body text or "error". fetchComments,
 * fetchToday and parseResult turn such text into objects through the TypeToken subclasses, falling
 * back to a default value instead of throwing. checkUrlAvailable probes a URL separately with
 * HttpURLConnection and keeps its connection state in static fields shared by every instance.
 */
package com.rensadex.finance.m2002.util;

import android.content.Context;

import com.rensadex.finance.m2002.data.TempMap;
import com.rensadex.finance.m2002.data.USDComment;
import com.rensadex.finance.m2002.data.USDToday;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CommentClient {
	HttpParams params;
	HttpClient client;
	private HttpResponse response;
	private Context context;
	private static HttpURLConnection connection;
	private static URL url;
	/**
	 * Starts at -1 and keeps the last status code seen by checkUrlAvailable across all instances.
	 */
	private static int responseCode = -1;

	public CommentClient(Context context) {
		this.context = context;
		params = new BasicHttpParams();
		// Both connect and read timeouts are 30000 ms, so a stalled request fails after about 30
		// seconds and postForm returns "error".
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);

		client = new DefaultHttpClient(params);
	}

	public String postForm(String requestUrl, List<NameValuePair> formParams) {
		HttpPost httpPost = new HttpPost(requestUrl);
		String result = "error";
		try {
			if (formParams != null) {
				httpPost.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
			}
			this.response = this.client.execute(httpPost);
			if (this.response.getStatusLine().getStatusCode() == 200) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(this.response.getEntity().getContent()));
				// Lines are concatenated without separators, so a multi-line body comes back as
				// one joined string.
				for (String line = reader.readLine(); line != null; line = reader
						.readLine())
					builder.append(line);
				result = builder.toString().trim();
			}
			return result;
		} catch (Exception e) {
			return result;
		}

	}

	public List<USDComment> fetchComments(String jsonStr) {
		List<USDComment> listComments = new ArrayList<USDComment>();
		List<USDComment> listTemp = new ArrayList<USDComment>();
		TempMap<USDComment> map = new TempMap<USDComment>();
		Type collectionType = new CommentListType().getType();
		try {
			// If parsing throws or yields a null map, the exception is caught and the empty list
			// is returned.
			map = new Gson()
					.fromJson(
							jsonStr,
							collectionType);
			listComments = map.getComments();
		} catch (Exception e) {
			return listComments;
		}

		try {
			for (int i = listComments.size() - 1; i >= 0; i--) {
				listTemp.add(listComments.get(i));
			}
		} catch (Exception e) {

		}
		return listComments;
	}

	public USDToday fetchToday(String jsonStr) {
		USDToday usdToday = new USDToday();
		TempMap<USDToday> map = new TempMap<USDToday>();
		Type collectionType = new TodayType().getType();
		try {
			map = new Gson()
					.fromJson(
							jsonStr,
							collectionType);
			// A parse failure leaves the freshly constructed USDToday to be returned.
			usdToday = map.getUsd();
		} catch (Exception e) {
			return usdToday;
		}

		return usdToday;
	}

	public String parseResult(String jsonStr) {
		Type collectionType = new ResultType().getType();
		TempMap map = new TempMap();
		try {
			map = new Gson()
					.fromJson(
							jsonStr,
							collectionType);
		} catch (Exception e) {
			return "error";
		}
		if (map == null) {
			return "error";
		}
		// A response with code 0 and msg "ok" yields "0:ok".
		return map.getCode() + ":" + map.getMsg();
	}

	/**
	 * 最多请求5次，返回码为200时认为URL可用
	 */
	public synchronized boolean checkUrlAvailable(String url){
		if(url==null||url.length()<=0){
			return false;
		}
		// Each pass opens a fresh connection; a non-200 code or any exception just moves on to the
		// next of at most five tries.
		for(int i = 0;i < 5;i++){
			try {
				CommentClient.url = new URL(url);
				CommentClient.connection = (HttpURLConnection)CommentClient.url.openConnection();
				CommentClient.responseCode = CommentClient.connection.getResponseCode();
				if(CommentClient.responseCode==200){
					System.out.println("URL可用！");
					return true;
				}
			} catch (Exception e) {
				CommentClient.url = null;
			}
		}
		return false;
		
		
	}
}
