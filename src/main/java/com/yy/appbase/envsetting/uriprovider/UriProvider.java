package com.yy.appbase.envsetting.uriprovider;

/**
 * The data centre the account's requests are routed to.
 */
public class UriProvider {
    public static String sIdc = "";

    public static String getIdc() {
        return sIdc;
    }
}
