package log;

import com.cn.zenvenia.application.MyApplication;

public class StringRes {
	/**
	 * Resolves the string through MyApplication.appContext, which must already be set.
	 */
	public static String format(int resId, Object... formatArgs){
		return MyApplication.appContext.getString(resId, formatArgs);
	}
}
