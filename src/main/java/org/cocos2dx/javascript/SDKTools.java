/*
 * Collects shared helpers: dotted-IP formatting, an empty-string check, three asynchronous OkHttp
 * GET requests, a buffered file copy and tagged logging. Each request method checks its inputs,
 * enqueues the call and returns at once, later reporting through the HttpCallback on OkHttp's
 * worker thread. With a null callback a request method returns without doing anything. Failures
 * caught by the checks or reported by OkHttp call onFailure with a fixed message. Each request
 * builds its own OkHttpClient.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SDKTools {

	public static final int     BUF_SIZE    = 8 * 1024;
	/**
	 * Gates sdkLog only; it starts true, and openAndroidLog sets it to true again.
	 */
	public static boolean       debug       = true;
	
	public static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}
	
	public static boolean isEmpty(String value) {
		if (null == value || "".equals(value)) {
			return true;
		}
		return false;
	}

	/**
	 * Downloads the image named by the "image" key, decodes it and re-encodes it into dir under a
	 * timestamped name, passing the file path to onSuccess.
	 */
	public static void downloadResources(JSONObject json,final String dir, final HttpCallback callback) {
		if(callback == null){
			return;
		}

		String url = json.optString("image");
		if(url == null || "".equalsIgnoreCase(url)){
			callback.onFailure("image url is null");
			return;
		}

		if(dir == null){
			callback.onFailure("dir is null");
			return;
		}

		// Defaults are JPEG at quality 100. A "compressFormat" other than JPEG or PNG, in any
		// letter case, keeps JPEG, and a non-numeric "quality" reads as 0.
		int quality = 100;
		Bitmap.CompressFormat of = Bitmap.CompressFormat.JPEG;

		if(json.has("quality")){
			quality = json.optInt("quality");
		}


		if(json.has("compressFormat")){
			String fStr = json.optString("compressFormat");
			if("JPEG".equalsIgnoreCase(fStr)){
				of = Bitmap.CompressFormat.JPEG;
			}
			if("PNG".equalsIgnoreCase(fStr)){
				of = Bitmap.CompressFormat.PNG;
			}
		}

		final String imageUrl = url;
		final int fQuality = quality;
		final Bitmap.CompressFormat outputFormat = of;

		OkHttpClient okHttpClient = new OkHttpClient();
		Request.Builder builder = new Request.Builder();
		Request request = builder.get()
				.url(url)
				.build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				if (response.isSuccessful()) {
					try {
						byte[] res = response.body().bytes();
						// decodeByteArray gives null for data it cannot decode, which makes
						// compress throw and lands in the catch as a failure.
						Bitmap bitmap = BitmapFactory.decodeByteArray(res, 0, res.length);
						// The extension comes from the last "." in the URL's last path segment,
						// and is empty when that segment has none. The file name is the current
						// milliseconds plus that extension.
						String segment = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
						String houzui = segment.contains(".") ? segment.substring(segment.lastIndexOf(".")) : "";

						String name = System.currentTimeMillis() + houzui;
						String filePath = dir + "/" + name;
						// The stream is closed before onSuccess, so the file is complete when the
						// caller sees its path.
						try (OutputStream outputStream = new FileOutputStream(filePath)) {
							bitmap.compress(outputFormat, fQuality, outputStream);
						}
						callback.onSuccess(filePath);
					} catch (Exception e) {
						callback.onFailure("okhttp onResponse success,but process resource exception");
						e.printStackTrace();
					}
				} else {
					// An unsuccessful response is closed here because its body is never read.
					response.close();
					callback.onFailure("okhttp onResponse fail");
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				callback.onFailure("okhttp onFailure");
			}
		});
	}

	/**
	 * Streams the response body straight into savePath in 2048-byte chunks, replacing any existing
	 * file; onSuccess gets a fixed message, not the path.
	 */
	public static void downloadFile(String url,final String savePath,final HttpCallback callback) {
		if(callback == null){
			return;
		}
		if(url == null || "".equalsIgnoreCase(url)){
			callback.onFailure("url is null");
			return;
		}
		if(savePath == null || "".equalsIgnoreCase(savePath)){
			callback.onFailure("savePath is null");
			return;
		}
		OkHttpClient okHttpClient = new OkHttpClient();
		Request.Builder builder = new Request.Builder();
		Request request = builder.get()
				.url(url)
				.build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				if (response.isSuccessful()) {
					try {
						byte[] buff = new byte[2048];
						try (InputStream is = response.body().byteStream();
								BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(savePath))) {
							int read = -1;
							while ((read = is.read(buff)) != -1){
								os.write(buff,0,read);
							}
						}
						callback.onSuccess("download success.");
					} catch (Exception e) {
						e.printStackTrace();
						callback.onFailure("okhttp onResponse success,but save file fail.");
					}
				} else {
					response.close();
					callback.onFailure("okhttp onResponse fail");
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				callback.onFailure("okhttp onFailure");
			}
		});
	}


	/**
	 * Passes the whole response body to onSuccess as a string.
	 */
	public static void okHttpGet(String url,final HttpCallback callback) {
		if(callback == null){
			return;
		}
		if(url == null || "".equalsIgnoreCase(url)){
			callback.onFailure("url is null");
			return;
		}
		OkHttpClient okHttpClient = new OkHttpClient();
		Request.Builder builder = new Request.Builder();
		Request request = builder.get()
				.url(url)
				.build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					callback.onSuccess(response.body().string());
				}else {
					response.close();
					callback.onFailure("okhttp onResponse fail");
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				callback.onFailure("okhttp onFailure");
			}
		});
	}

	
	/**
	 * Returns dest after a full copy, and "" when either path is empty or anything fails. Closing,
	 * which flushes the buffered output, happens before the method returns, and an error while
	 * closing is caught the same way.
	 */
	public static String copyFile(String src, String dest) {
		String path = "";
		if (!isEmpty(src) && !isEmpty(dest)) {
		    try (InputStream is = new FileInputStream(src);
	            final BufferedInputStream bis = new BufferedInputStream(is);
	            
	            final OutputStream os = new BufferedOutputStream(new FileOutputStream(dest))) {
	            
	            final byte[] buf = new byte[BUF_SIZE];
	            for (int len; (len = bis.read(buf, 0, BUF_SIZE)) > 0;) {
	                os.write(buf, 0, len);
	            }
	            
	            return dest;
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } catch (final Exception e) {
	            e.printStackTrace();
	        }
		}
		
		return path;
	}
	
	/**
	 * Logs with a prefix, but only while debug is true.
	 */
	public static void sdkLog(final String message) {
		if (debug) {
			Log.i("SDKTools", "[SDKTools Android]-" + message);
		}
	}
	
	/**
	 * Logs whatever the value of debug.
	 */
	public static void log(final String message) {
		Log.i("SDKTools", "[SDKTools Android Force]-" + message);
	}
	
	/**
	 * Uses the "cc.log" tag with no prefix.
	 */
	public static void jsLog(final String message) {
		Log.i("cc.log", message);
	}
	
	public static void openAndroidLog() {
		debug = true;
	}
	
}
