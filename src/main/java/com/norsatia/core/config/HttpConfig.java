/*
 * Server address and app credentials read by HttpUtil; all start null until assigned.
 */
package com.norsatia.core.config;

public class HttpConfig {
    //地址配置
    public static String SERVERURL;

    public static String APPTOKEN;

    public static String APPKey;
}
