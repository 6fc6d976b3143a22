package com.cn.zenvenia.utils;

/**
 * Description:加载状态
 *
 */
public enum LoadingStatus {
	//加载中
	loading,
	//加载错误
	error,
	//加载成功
	success;
	/**
	 * Enum constructors are always private; this declaration only makes that explicit.
	 */
	private LoadingStatus() {
	}
}
