package log;

import com.cn.daltelor.core.AppManager;

public class StringRes {
	/**
	 * Resolves the string through AppManager's application context, which must already be set.
	 */
	public static String format(int resId, Object... formatArgs){
		return AppManager.getInstance().getApplication().getString(resId, formatArgs);
	}
}
