package com.yy.appbase.http;

/**
 * Header values every request of the app carries.
 */
public class CommonHttpHeader {
    public static String sAuthToken = "";
    public static String sAppVer = "";

    public static String getAuthToken() {
        return sAuthToken;
    }

    public static String getHagoAppVer() {
        return sAppVer;
    }
}
