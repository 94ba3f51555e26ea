/*
 * Shows one day of the economic calendar. onCreate formats today's date, shows it in the header
 * and requests that day's list with Volley. The text reply goes to showDay, which parses it with
 * Gson into CalendarDay, puts the data rows and then the event rows into the shared rows list and
 * refreshes CalendarAdapter. The adapter picks a layout for each row by its runtime type and fills
 * in country name and flag through CountryLookup. A failed request only changes the empty view's
 * text.
 */
package com.rensadex.finance.m1006.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.rensadex.finance.R;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.calendar.CountryLookup;
import com.rensadex.finance.calendar.EconomicEvent;
import com.rensadex.finance.calendar.IndicatorInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Tab "日历" of MainA: today's data releases and events from the calendar server.
 */
public class M1006FA extends BaseActivity {

    /** The server's reply: the day's data releases and events. */
    static class CalendarDay {
        /**
         * Data releases; null when the reply has no such key.
         */
        List<IndicatorInfo> data;
        /**
         * Events; null when the reply has no such key.
         */
        List<EconomicEvent> event;
    }

    private final CountryLookup countries = new CountryLookup();
    /**
     * Holds only IndicatorInfo items followed by EconomicEvent items; the adapter casts anything
     * that is not an IndicatorInfo to EconomicEvent.
     */
    private final List<Object> rows = new ArrayList<Object>();
    private final CalendarAdapter adapter = new CalendarAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1006_fa);
        // Uses the device's default time zone and locale, and the same string appears in the
        // header and in the request.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ((TextView) findViewById(R.id.m1006_date)).setText(date);
        ListView list = (ListView) findViewById(R.id.m1006_list);
        // The empty view shows while rows is empty: before the reply, after a failure (with the
        // failure text) and for a day with no entries.
        list.setEmptyView(findViewById(R.id.m1006_empty));
        list.setAdapter(adapter);
        Volley.newRequestQueue(this).add(new StringRequest(
                "http://data.example/api/16/calendar/list.php?date=" + date,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showDay(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ((TextView) findViewById(R.id.m1006_empty)).setText(R.string.m1006_failed);
                    }
                }));
    }

    void showDay(String json) {
        // Cleared first so that another reply replaces the rows instead of adding to them.
        rows.clear();
        // Gson returns null for an empty reply, and the null checks below then leave the list
        // empty.
        CalendarDay day = new Gson().fromJson(json, CalendarDay.class);
        if (day != null && day.data != null) {
            rows.addAll(day.data);
        }
        if (day != null && day.event != null) {
            rows.addAll(day.event);
        }
        adapter.notifyDataSetChanged();
    }

    private void showCountry(View row, String code, String name) {
        ((TextView) row.findViewById(R.id.m1006_country)).setText(name);
        // A null code or a code missing from the flag map gives no flag. The image is cleared
        // explicitly because a recycled row may still show the previous row's flag.
        Integer flag = code == null ? null : countries.getFlagIds().get(code);
        ImageView flagView = (ImageView) row.findViewById(R.id.m1006_flag);
        if (flag != null) {
            flagView.setImageResource(flag);
        } else {
            flagView.setImageDrawable(null);
        }
    }

    private static String clock(long seconds) {
        // Seconds become milliseconds for Date, for example 90 becomes 90,000, and the time is
        // formatted in the device's time zone.
        return new SimpleDateFormat("HH:mm").format(new Date(seconds * 1000));
    }

    class CalendarAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make ListView recycle a row only into a row of the same layout, which
            // getView relies on when it reuses a view without checking its layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the data layout and type 1 the event layout, matching the branch in
            // getView.
            return rows.get(position) instanceof IndicatorInfo ? 0 : 1;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Object item = rows.get(position);
            if (item instanceof IndicatorInfo) {
                IndicatorInfo info = (IndicatorInfo) item;
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.m1006_item_data, parent, false);
                }
                // The lookup's Chinese name for the country code wins, with the server's own
                // Chinese name as the fallback.
                String name = countries.getChineseNames().get(info.getCountry());
                showCountry(view, info.getCountry(), name != null ? name : info.getCountryCn());
                ((TextView) view.findViewById(R.id.m1006_time)).setText(clock(info.getPublishTimestamp()));
                ((TextView) view.findViewById(R.id.m1006_desc)).setText(info.getDescription());
                ((TextView) view.findViewById(R.id.m1006_values)).setText(getString(R.string.m1006_values,
                        info.getPreviousPrice(), info.getSurveyPrice(), info.getActualPrice()));
            } else {
                EconomicEvent event = (EconomicEvent) item;
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.m1006_item_event, parent, false);
                }
                // An event carries only a country name, so its code for the flag is found by that
                // name; an unknown name gives a null code and no flag.
                showCountry(view, countries.getCodesByChineseName().get(event.getCountry()), event.getCountry());
                ((TextView) view.findViewById(R.id.m1006_time)).setText(clock(event.getEventTimestamp()));
                ((TextView) view.findViewById(R.id.m1006_desc)).setText(event.getEventDesc());
                ((TextView) view.findViewById(R.id.m1006_importance)).setText(
                        getString(R.string.m1006_importance, event.getImportance()));
            }
            return view;
        }
    }
}
