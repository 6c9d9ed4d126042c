package com.zenvetia.diibear.http;

/**
 * The server's base URL without a trailing slash, read by App from the base_url string resource.
 */
public class ApiConfig {
    public static String BASE_URL;
}
