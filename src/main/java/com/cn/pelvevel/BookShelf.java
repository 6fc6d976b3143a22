/*
 * Empty public class with no fields, methods or state.
 */
package com.cn.pelvevel;

public class BookShelf {
}
