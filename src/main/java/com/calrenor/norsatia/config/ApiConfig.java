/*
 * Plain string constants for the REST layer: a domain root plus the key names status, session and
 * data; nothing here is computed.
 */
package com.calrenor.norsatia.config;

/**
 * @Description   请求rest 头信息数据 配置
 */
public class ApiConfig {

    public final static String DOMAINURL = "http://www.demo-agency.example";

    public final static String STATUS = "status";

    public final static String SESSION = "session";
    
    /**
     * data
     */
    public static final String DATA = "data";
}
