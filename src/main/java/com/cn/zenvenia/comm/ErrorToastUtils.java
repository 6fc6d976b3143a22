/*
 * Small error helpers: one packs raw error text into a code-and-message map, and one shows a long
 * toast.
 */
package com.cn.zenvenia.comm;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class ErrorToastUtils {

	/** 从错误字符串里解出错误信息和错误代码 */
	public static Map<String, Object> errorString2map(String error) {
		Map<String, Object> errorMap = new HashMap<String, Object>();

		// Null or empty text yields code 2 with a fixed placeholder, and any other text yields
		// code 1.
		if ((error == null) || (error.length() == 0)) {
			errorMap.put("errorCode", 2);
			errorMap.put("errorStr", "无效的错误提示");
		} else {
			errorMap.put("errorCode", 1);
			errorMap.put("errorStr", error);
		}
		return errorMap;
	}

	public static void showToast(Context context, String msg) {
		// A null message shows nothing.
		if (msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}
}
