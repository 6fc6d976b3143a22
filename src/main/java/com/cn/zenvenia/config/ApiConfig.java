package com.cn.zenvenia.config;

/**
 * Base address of the index.php?r= API used by the Volley requests. A setting, not a fixed host:
 * the start points it at the server it runs against.
 */
public class ApiConfig {
    public static String baseUrl = ServerAction.root;
}
