/*
 * Empty public class with no fields or methods, declared in the bean package.
 */
package com.cn.zenvenia.bean;

public class BaseBean {
}
