/*
 * Wraps one shared upload client for the Qiniu storage SDK, configured for chunked uploads.
 * Alongside it are a factory for clients pinned to a given upload host and an MD5 helper for
 * files. getInstance creates the shared instance lazily, and uploadFile passes its arguments
 * straight to that client's put.
 */
package com.cn.zenvenia.pic;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * 七牛云存储服务管理类
 */
public class QiNiuManager {

	private UploadManager uploadManager;
	private static QiNiuManager mInstance;

	private QiNiuManager() {
		// Files above the 512 KB threshold go up in 256 KB chunks, so a 1 MB file is sent as 4
		// chunks.
		Configuration config = new Configuration.Builder()
				.chunkSize(256 * 1024) // 分块上传时，每片的大小
				.putThreshhold(512 * 1024) // 启用分片上传门槛值
				.connectTimeout(10)// 链接超时
				.responseTimeout(60)// 服务器响应超时
				.build();
		uploadManager = new UploadManager(config);
	}

	/**
	 * Creates the instance on the first call; later calls return the same object.
	 */
	public static QiNiuManager getInstance() {
		if (mInstance == null) {
			mInstance = new QiNiuManager();
		}
		return mInstance;
	}

	public UploadManager getUploadManager() {
		if (uploadManager == null) {
			getInstance();
		}
		return uploadManager;
	}


	/**
	 * An upload manager that puts to the upload server the token answer names; without one, to the SDK's default.
	 */
	public static UploadManager uploadManager(String server) {
		if (server == null || server.isEmpty()) return new UploadManager();
		return new UploadManager(new Configuration.Builder()
				.zone(new FixedZone(new String[]{server.replaceFirst("^https?://", "")}))
				.useHttps(server.startsWith("https"))
				.build());
	}

	/**
	 * 上传文件
	 */
	public void uploadFile(String filePath, String key, String token,
			UpCompletionHandler completionHandler, UploadOptions uploadOptions) {

		uploadManager.put(filePath, key, token, completionHandler,
				uploadOptions);
	}

	/**
	 * Memory-maps the whole file read-only and digests it, returning 32 lowercase hex digits. It
	 * returns null if mapping or hashing throws; only a failure to open the file propagates.
	 */
	public static String getMd5ByFile(File file) throws FileNotFoundException {
		String value = null;
		FileInputStream in = new FileInputStream(file);
		try {
			MappedByteBuffer byteBuffer = in.getChannel().map(
					FileChannel.MapMode.READ_ONLY, 0, file.length());
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(byteBuffer);
			// Signum 1 keeps the digest positive, and the hex string is zero-padded to
			// 32 digits so leading zero nibbles are kept.
			BigInteger bi = new BigInteger(1, md5.digest());
			value = String.format("%032x", bi);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}
}
