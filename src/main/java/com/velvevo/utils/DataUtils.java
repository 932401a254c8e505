package com.velvevo.utils;

/**
 * Session values that HttpMethods sends with every token call; filled by the login.
 */
public class DataUtils {
    public static String access_key;
    /**
     * Null until a login succeeds.
     */
    public static String token;
    public static String version;
    public static String client_id;
}
