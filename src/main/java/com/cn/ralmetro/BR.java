package com.cn.ralmetro;

/**
 * The app's binding ids under this package's name; one numbering for the whole app.
 */
public class BR extends com.cn.pelvevel.BR {
}
