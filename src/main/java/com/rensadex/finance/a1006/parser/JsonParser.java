/*
 * read fetches the text over HTTP, toQuotes parses the array, and toQuote builds each PriceData.
 * toQuote formats every price with the row's decimal count and sets the colour indices by
 * comparing values with the previous close. parse wraps any failure in an IllegalStateException
 * that names the URL. toQuotes and toQuote throw JSONException directly, for callers that already
 * hold the text.
 */
package com.rensadex.finance.a1006.parser;

import com.rensadex.finance.a1003.util.DecimalFormats;
import com.rensadex.finance.a1006.data.PriceData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the quote server's rows (list.php, custom.php: a JSON array of objects with the keys code,
 * name, decimal "0".."4", last, open, high, low, lastclose, updown, updownrate, time in unix
 * seconds, volume, p_start, p_middle, p_end, p_draw; numbers as strings) into PriceData,
 * formatted and coloured as PriceListFragment.updateRow does for a live quote.
 */
public class JsonParser {

    /** Indexed by the decimal count. */
    private static final DecimalFormat[] FORMATS = {DecimalFormats.NO_DECIMAL, DecimalFormats.ONE_DECIMAL,
            DecimalFormats.TWO_DECIMALS, DecimalFormats.THREE_DECIMALS, DecimalFormats.FOUR_DECIMALS};

    /**
     * The rows at url, in the server's order. Throws when the server can't be read or its answer
     * is not a list of quotes.
     */
    public List<PriceData> parse(String url) {
        try {
            return toQuotes(read(url));
        } catch (Exception e) {
            throw new IllegalStateException("quotes from " + url, e);
        }
    }

    /** The rows of a JSON array of quotes, in its order. */
    public static ArrayList<PriceData> toQuotes(String json) throws JSONException {
        // An answer that is not an array throws JSONException here; an element that is not an
        // object throws at getJSONObject.
        JSONArray rows = new JSONArray(json);
        ArrayList<PriceData> quotes = new ArrayList<PriceData>();
        for (int i = 0; i < rows.length(); i++) {
            quotes.add(toQuote(rows.getJSONObject(i)));
        }
        return quotes;
    }

    /**
     * One quote row. A decimal outside "0".."4" keeps 4 decimals; the rate always has 2.
     */
    public static PriceData toQuote(JSONObject row) throws JSONException {
        // A missing decimal key reads as "4".
        String decimal = row.optString("decimal", "4");
        DecimalFormat format = DecimalFormats.FOUR_DECIMALS;
        // Accepts exactly one digit from 0 to 4: "2" picks FORMATS[2], while "5", "10" or "" keep
        // FOUR_DECIMALS.
        if (decimal.length() == 1 && decimal.charAt(0) >= '0' && decimal.charAt(0) <= '4') {
            format = FORMATS[decimal.charAt(0) - '0'];
        }
        // These six keys are required, and getDouble throws JSONException when one is missing or
        // not numeric; number strings such as "1.23" parse.
        double lastClose = row.getDouble("lastclose");
        double last = row.getDouble("last");
        double open = row.getDouble("open");
        double high = row.getDouble("high");
        double low = row.getDouble("low");
        double updown = row.getDouble("updown");
        PriceData quote = new PriceData();
        quote.setCode(row.getString("code"));
        // name is optional; when it is missing, optString returns "".
        quote.setName(row.optString("name"));
        quote.setDecimal(decimal);
        quote.setLast(format.format(last));
        quote.setOpen(format.format(open));
        quote.setHigh(format.format(high));
        quote.setLow(format.format(low));
        quote.setLastClose(format.format(lastClose));
        quote.setUpdown(format.format(updown));
        quote.setUpdownRate(DecimalFormats.TWO_DECIMALS.format(row.getDouble("updownrate")));
        quote.setQuoteTime(row.optString("time", "0"));
        // The null defaults leave these fields null when the key is absent, so callers can tell
        // missing from empty.
        quote.setVolume(row.optString("volume", null));
        quote.setPriceStart(row.optString("p_start", null));
        quote.setPriceMiddle(row.optString("p_middle", null));
        quote.setPriceEnd(row.optString("p_end", null));
        quote.setPriceDraw(row.optString("p_draw", null));
        // The sign of the change: updown -0.05 gives 1, so the change, the rate and colorIndexZ
        // all read as down.
        int differ = compare(updown, 0);
        quote.setUpdownColor(differ);
        quote.setUpdownRateColor(differ);
        quote.setAverageColor(differ);
        quote.setLastCloseColor(differ);
        quote.setColorIndexX(compare(last, lastClose));
        quote.setOpenColor(compare(open, lastClose));
        // The three background calls share one field, so the low's comparison, set last, is what
        // remains.
        quote.setOpenBgColor(compare(open, lastClose));
        quote.setHighColor(compare(high, lastClose));
        quote.setHighBgColor(compare(high, lastClose));
        quote.setLowColor(compare(low, lastClose));
        quote.setLowBgColor(compare(low, lastClose));
        return quote;
    }

    /** 0 when value is above base, 1 below, 2 equal. */
    private static int compare(double value, double base) {
        // Exact double comparison, so "equal" means the two parsed values are exactly equal.
        return value > base ? 0 : value < base ? 1 : 2;
    }

    /** The text that the server answers at url (UTF-8). */
    public static String read(String url) throws IOException {
        // Plain GET with 10-second connect and read timeouts; a status of 400 or above makes
        // getInputStream throw IOException.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at end of stream and never 0 for this non-empty buffer, so the loop
        // stops only at end of stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The bytes are decoded once at the end, so a multibyte UTF-8 character split across two
        // reads stays intact.
        return out.toString("UTF-8");
    }
}
