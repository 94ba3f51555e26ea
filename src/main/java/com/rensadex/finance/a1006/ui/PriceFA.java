/*
 * Keeps one args Bundle, copied from the intent extras, that feeds the header, the arguments of
 * every page and the alert screen. The page buttons are created in code with ids 1..n: the chart
 * periods first, then the other pages. onCheckedChanged maps an id back to an index and swaps
 * fragments. The ticks fragment is added once and then hidden or shown; every other page is built
 * anew and removed when left. The load callbacks count loads for the spinner, and onKLineLoaded
 * re-enables the buttons that a K-line pick disabled.
 */
package com.rensadex.finance.a1006.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rensadex.finance.R;
import com.rensadex.finance.a1004.store.SelectedStore;
import com.rensadex.finance.a1006.listener.LoadListener;
import com.rensadex.finance.app.tools.MarketDataUtils;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.app.ui.MainA;
import com.rensadex.finance.modules.callbacks.CompletionListener;
import com.rensadex.finance.modules.callbacks.TextCallback;
import com.rensadex.finance.price.fragment.BlankFragment;
import com.rensadex.finance.price.fragment.FenbiFragment;
import com.rensadex.finance.price.fragment.Line_k_Fragment;
import com.rensadex.finance.price.fragment.Line_time_Fragment;
import com.rensadex.finance.price.fragment.NewsListFragment;

/**
 * The quote detail, opened with a quote's extras (flag, code, name, ex_name, selected, ex,
 * decimal, last, open, high, low, lastclose, updown, updownrate, time, p_start, p_middle, p_end,
 * p_draw, come4). Its header shows the quote, adds it to or deletes it from the watch list of
 * its flag ("hq" when none) and opens its price alert (AlertPriceA); below, the pages: time-share
 * (blank without a session), the K-line periods, ticks, news and announcements. On a K-line page
 * the toolbar's button picks the technical index, which the next periods keep. The ticks page
 * lives from the start, hidden while another page shows. A double tap on the K-line hides or shows
 * the header. Opened from a notification ("come4"), Back goes on to the main frame.
 */
public class PriceFA extends BaseActivity implements TextCallback, CompletionListener,
        LoadListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Copied from the intent, so the default flag and a picked index change only this screen's
     * values; pages get their own copies.
     */
    private Bundle args;
    /**
     * The period labels; their count fixes which indices are time-share, K-line, ticks and news.
     */
    private String[] chartTexts;
    private RadioGroup pages;
    private FenbiFragment fenbi;
    /** The page shown, when it is not the ticks. */
    private Fragment page;
    private ProgressBar loadingView;
    /** Loads under way; the spinner shows while there is one. */
    private int loads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1006_price_fa);
        args = new Bundle(getIntent().getExtras());
        // "hq" is the market tab's watch-list flag, used when the caller gives none.
        if (args.getString("flag") == null) {
            args.putString("flag", "hq");
        }
        loadingView = (ProgressBar) findViewById(R.id.pb_loading);
        ((TextView) findViewById(R.id.tv_title)).setText(args.getString("name"));
        ((TextView) findViewById(R.id.tv_code)).setText(args.getString("code")
                + (args.getString("ex_name") != null ? "  " + args.getString("ex_name") : ""));
        showHeader();
        findViewById(R.id.btn_add_custom).setOnClickListener(this);
        findViewById(R.id.btn_delete_custom).setOnClickListener(this);
        findViewById(R.id.btn_alert).setOnClickListener(this);
        findViewById(R.id.btn_index).setOnClickListener(this);

        chartTexts = getResources().getStringArray(R.array.chosetimetext);
        String[] pageTexts = getResources().getStringArray(R.array.a1006_price_pages);
        pages = (RadioGroup) findViewById(R.id.rg_pages);
        // Ids start at 1, and onCheckedChanged subtracts 1 to get the index; e.g. with 6 period
        // labels, id 7 is index 6, the ticks page.
        for (int i = 0; i < chartTexts.length + pageTexts.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setButtonDrawable(null);
            button.setPadding(24, 0, 24, 0);
            button.setTextColor(getResources().getColorStateList(R.color.a1006_price_tab_text));
            button.setText(i < chartTexts.length ? chartTexts[i] : pageTexts[i - chartTexts.length]);
            pages.addView(button, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.MATCH_PARENT));
        }
        fenbi = new FenbiFragment();
        fenbi.setArguments(args);
        // The ticks fragment is added, hidden, before any page is chosen, so it keeps its state
        // while other pages show; onClick also uses it to add the quote to the watch list.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_page, fenbi).hide(fenbi).commit();
        // The listener is set before the first button is checked, so that check runs
        // onCheckedChanged and shows the first page.
        pages.setOnCheckedChangeListener(this);
        ((RadioButton) pages.getChildAt(0)).setChecked(true);
    }

    /** The quote's values, coloured against the previous close. */
    private void showHeader() {
        MarketDataUtils values = new MarketDataUtils();
        // Parsed once as the reference for the colours of last, open, high and low; updown is
        // compared with zero instead.
        float lastClose = values.parseFloat(args.getString("lastclose"));
        ((TextView) findViewById(R.id.tv_last)).setText(args.getString("last"));
        setColor(R.id.tv_last, values.parseFloat(args.getString("last")), lastClose);
        ((TextView) findViewById(R.id.tv_updown)).setText(args.getString("updown") + "  "
                + args.getString("updownrate") + "%");
        setColor(R.id.tv_updown, values.parseFloat(args.getString("updown")), 0);
        String time = args.getString("time");
        // Only a positive whole number with no leading zero is formatted; otherwise the view keeps
        // its layout text.
        if (time != null && time.matches("[1-9][0-9]*")) {
            ((TextView) findViewById(R.id.tv_time)).setText(values.formatDate(time));
        }
        ((TextView) findViewById(R.id.tv_open)).setText(getString(R.string.a1006_column_open) + "  "
                + args.getString("open"));
        setColor(R.id.tv_open, values.parseFloat(args.getString("open")), lastClose);
        ((TextView) findViewById(R.id.tv_high)).setText(getString(R.string.a1006_column_high) + "  "
                + args.getString("high"));
        setColor(R.id.tv_high, values.parseFloat(args.getString("high")), lastClose);
        ((TextView) findViewById(R.id.tv_low)).setText(getString(R.string.a1006_column_low) + "  "
                + args.getString("low"));
        setColor(R.id.tv_low, values.parseFloat(args.getString("low")), lastClose);
        ((TextView) findViewById(R.id.tv_lastclose)).setText(getString(R.string.a1006_column_lastclose)
                + "  " + args.getString("lastclose"));
    }

    /**
     * Red above the base, green below, the title colour when equal; e.g. last 10.5 against
     * lastclose 10.2 shows red.
     */
    private void setColor(int id, float value, float base) {
        ((TextView) findViewById(id)).setTextColor(getResources().getColor(value > base ? R.color.red_graph
                : value < base ? R.color.green_graph : R.color.item_title_color));
    }

    /**
     * Shows the page of the button: the time-share, a K-line period (the last two: day and
     * week), the ticks, the news or the announcements.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int i = checkedId - 1;
        Bundle pageArgs = new Bundle(args);
        Fragment next;
        if (i == 0) {
            String points = args.getString("p_draw");
            // The time-share needs a positive p_draw; null, "0" or any other text shows the blank
            // page.
            next = points != null && points.matches("[1-9][0-9]*") ? new Line_time_Fragment() : new BlankFragment();
        } else if (i < chartTexts.length) {
            next = new Line_k_Fragment();
            // The last two periods pass a named timeflag; the earlier ones pass their index as
            // timeValue, e.g. index 3 gives timeValue 3.
            if (i == chartTexts.length - 2) {
                pageArgs.putString("timeflag", "day");
            } else if (i == chartTexts.length - 1) {
                pageArgs.putString("timeflag", "week");
            } else {
                pageArgs.putInt("timeValue", i);
            }
            pageArgs.putBoolean("show_flag", true);
            // The K-line's data is shared by its pages: one load at a time.
            setPagesEnabled(false);
        } else if (i == chartTexts.length) {
            // Index chartTexts.length is the ticks page, shown by reusing the existing fragment.
            next = fenbi;
        } else {
            next = new NewsListFragment();
            pageArgs.putString("excode", args.getString("ex"));
            // The first page after the ticks gets "N" (news); any later one gets "A"
            // (announcements).
            pageArgs.putString("nc", i == chartTexts.length + 1 ? "N" : "A");
        }
        // The index button shows only on K-line pages; its pick stays in args for K-line pages
        // opened later.
        findViewById(R.id.btn_index).setVisibility(next instanceof Line_k_Fragment ? View.VISIBLE : View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The previous page is removed, not kept, so returning to it builds a new fragment from
        // args.
        if (page != null) {
            transaction.remove(page);
        }
        if (next == fenbi) {
            transaction.show(fenbi);
            // page is null while the ticks show, so the next switch only hides fenbi and removes
            // nothing.
            page = null;
        } else {
            // Each page gets its own copy of args, so timeflag or nc never reaches args or other
            // pages.
            next.setArguments(pageArgs);
            transaction.hide(fenbi).add(R.id.fl_page, next);
            page = next;
        }
        transaction.commit();
    }

    /**
     * Covers every button, the current one included, so no page can be picked until onKLineLoaded.
     */
    private void setPagesEnabled(boolean enabled) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_add_custom) {
            fenbi.addToWatchlist();
            return;
        }
        if (view.getId() == R.id.btn_alert) {
            // The alert screen receives the whole args, including the code, ex, ex_name and name
            // it reads.
            startActivity(new Intent(this, AlertPriceA.class).putExtras(args));
            return;
        }
        if (view.getId() == R.id.btn_index) {
            final String[] names = getResources().getStringArray(R.array.a1006_index_names);
            new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Kept in args so that K-line pages created later start with this index; the
                    // broadcast, limited to this package, carries it to current listeners.
                    args.putInt("indexValue", which);
                    ((TextView) findViewById(R.id.btn_index)).setText(names[which]);
                    sendBroadcast(new Intent("com.rensadex.finance.a1006.receiver.index")
                            .setPackage(getPackageName()).putExtra("indexValue", which));
                }
            }).show();
            return;
        }
        // Any other click is the delete button: the quote is removed from the watch list of its
        // flag.
        SelectedStore store = new SelectedStore(this, args.getString("flag"));
        // Entries are "EX|CODE" joined by commas; wrapping the list in commas lets "|CODE," match
        // the last entry too, e.g. ",WH|AG,WH|AU," contains "|AU," but not "|A,". When the code is
        // absent, nothing is saved.
        if (("," + store.getSelected() + ",").contains("|" + args.getString("code") + ",")) {
            store.remove(args.getString("code"));
            store.save();
            Toast.makeText(this, R.string.a1006_custom_deleted, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess() {
        loads++;
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure() {
        // The spinner hides only when the count returns to zero; e.g. after two starts, the first
        // end leaves it visible.
        if (--loads == 0) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onKLineLoaded() {
        setPagesEnabled(true);
    }

    @Override
    public void onDoubleTap() {
        View header = findViewById(R.id.ll_header);
        header.setVisibility(header.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow takes the same path as Back, including the jump to the main frame.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if ("notification".equals(args.getString("come4"))) {
            // The main frame is started before this screen finishes, so leaving a quote opened
            // from a notification lands in the app.
            startActivity(new Intent(this, MainA.class));
        }
        super.onBackPressed();
    }
}
