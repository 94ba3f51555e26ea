/*
 * Thin wrapper over the parser package's toQuotes that turns its checked JSONException into an
 * unchecked IllegalStateException, so callers handle no checked exception.
 */
package com.rensadex.finance.a1006.util;

import com.rensadex.finance.a1006.data.PriceData;

import org.json.JSONException;

import java.util.List;

/**
 * Reads the quotes that CacheManager stored (custom.php's JSON array) as the quote lists do.
 */
public class JsonParser {

    /** Throws when the text is not a list of quotes. */
    public List<PriceData> parseQuotes(String json) {
        try {
            return com.rensadex.finance.a1006.parser.JsonParser.toQuotes(json);
        } catch (JSONException e) {
            // The JSONException is kept as the cause.
            throw new IllegalStateException("stored quotes", e);
        }
    }
}
