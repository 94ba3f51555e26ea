/*
 * Holds the reply shapes that Retrofit fills from JSON by field name. RestList's fields are
 * public, and CommonResponse's code can be read only through getCode.
 */
package com.rensadex.finance.network;

import java.util.List;

/**
 * The reply shapes of the news server's list and action endpoints.
 */
public class RestModel {

    /** A list reply: code "0" on success. */
    public static class RestList<T> {
        public String code;
        public List<T> list;
    }

    /** An action reply: code "0" on success. */
    public static class CommonResponse {
        String code;

        public String getCode() {
            return code;
        }
    }
}
