package com.cn.zenvenia.utils;

/**
 * Which way a list is being refreshed: pulled down for newer items, or up for the next page.
 */
public enum RefreshTypeEnum {
	REFRESH_TYPE_DOWN,
	REFRESH_TYPE_UP
}
