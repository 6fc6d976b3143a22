/*
 * Enumerates the four directions a gesture can take.
 */
package com.cn.zenvenia.comm;

public enum DirectionEnum { 
	UP, DOWN,LEFT,RIGHT			//UP:手势方向向上;DOWN:手势方向向下
}
