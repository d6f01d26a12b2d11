/*
 * Shows the balance history for one chosen date in two tabs: a detail list and a summary. Touching
 * the date label opens a date picker, and picking a date rewrites the label and reloads the
 * selected tab. reloadListData checks the label, then requestService calls the detail or summary
 * service depending on the selected tab. Each result handler checks the response code and hands
 * the data to the fragment at that tab's adapter index. Two flags stop each tab from loading more
 * than once per date, and onDateSet resets them.
 */
package com.alvalix.ppob.balances.client;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.saldo.service.SaldoDetailService;
import app.saldo.service.SaldoRekapService;
import app.saldo.view.SaldoMutasiFragment;
import app.saldo.view.SaldoRekapFragment;
import app.ui.list.FragmentTabAdapter;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.balances.client.model.DataSaldoClientDroid;
import com.alvalix.ppob.balances.client.model.DataSaldoClientRekapDroid;
import com.alvalix.ppob.common.activity.RxAppCompatActivity;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.google.android.material.tabs.TabLayout;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MutasiSaldoActivity extends RxAppCompatActivity {


    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentTabAdapter pagerAdapter;

    public TextView dateLabel;
    public DatePickerDialog datePickerDialog;
    /**
     * Holds the date first shown in the label and used to seed the picker; onDateSet builds a new
     * Calendar instead of updating this one.
     */
    public Calendar calendar = Calendar.getInstance(Locale.ITALY);
    public SimpleDateFormat dateFormat;

    /**
     * Whether each tab has already requested data for the current date; selecting a tab triggers a
     * load only while its flag is false.
     */
    public boolean isDetailLoaded = false;
    public boolean isRekapLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout(R.layout.activity_mutasi_saldo);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Loads the first tab once the window is attached; setupLayout has already marked the
        // detail tab as loaded, so selecting it later sends no second request.
        reloadListData();
    }

    public final void setupLayout(int layoutResID) {
        super.setContentView(layoutResID);
        super.initToolbar(true);

        viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        // The adapter must be set before setupWithViewPager, which builds the tabs from the
        // pager's adapter.
        this.setupViewPager(viewPager);

        tabLayout = (TabLayout) this.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                // Reloads only the first time a tab is selected for the current date, then marks
                // that tab as loaded.
                if (tab.getPosition() == 0) {
                    if (!isDetailLoaded) {
                        reloadListData();

                        isDetailLoaded = true;
                    }

                } else if (tab.getPosition() == 1) {
                    if (!isRekapLoaded) {
                        reloadListData();

                        isRekapLoaded = true;
                    }
                }
            }
        });

        // Label text is day-month-year with two-digit day and month, so day 5 of March is shown as
        // 05-03 followed by the four-digit year.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ITALY);

        dateLabel = (TextView) findViewById(R.id.labeldate);
        if (dateLabel != null) {
            dateLabel.setText(dateFormat.format(calendar.getTime()));
            dateLabel.setOnTouchListener(onTouchListener);
        }

        // Starts the picker at the calendar's current date; Calendar months are zero-based, which
        // is what DatePickerDialog expects.
        datePickerDialog = new DatePickerDialog(this, onDateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        viewPager.setCurrentItem(0);
        // The first tab is the one loaded by onAttachedToWindow, so it is marked as loaded here.
        isDetailLoaded = true;
    }

    public final void setupViewPager(ViewPager viewPager) {
        // Page order fixes the indices that handleDetailResponse and handleRekapResponse pass to
        // getItem, so the detail fragment must stay at 0 and the summary at 1.
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());

        // detail saldo
        pagerAdapter.addFragment(new SaldoMutasiFragment(), "DETAIL SALDO"); // 0 index

        // rekap saldo
        pagerAdapter.addFragment(new SaldoRekapFragment(), "REKAP SALDO"); // 1 index


        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onExit(boolean session) {
        super.onExit(session);

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;

            case R.id.menu_refresh:
                // Refresh reloads only the selected tab and leaves both loaded flags as they are.
                reloadListData();

                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    public final void reloadListData() {
        // No request is made without a connection or while the date label is empty.
        if (!super.isConnectionOK()) {
            return;
        }

        if (StringUtils.isEmpty(dateLabel.getText().toString())) return;

        requestService();
    }

    public final void requestService() {
        // The displayed date is converted by StringUtils.toServerDate before it is sent as
        // date_str.
        String date = StringUtils.toServerDate(dateLabel.getText().toString());

        Map<String, String> params = new HashMap<>();
        params.put("date_str", date);


        try {
            // Only positions 0 and 1 send a request; any other position, including -1 when no tab
            // is selected, does nothing.
            switch (tabLayout.getSelectedTabPosition()) {
                case 0:
                    SaldoDetailService serviceMutasiSaldo;
                    serviceMutasiSaldo = new SaldoDetailService(mDataAuth);
                    serviceMutasiSaldo.withContext(this);
                    serviceMutasiSaldo.withParams(params);
                    serviceMutasiSaldo.withListener(new IResponseMessageDataListener<List<DataSaldoClientDroid>>() {
                        @Override
                        public void onFinish(ResponseMessageData<List<DataSaldoClientDroid>> result) {
                            handleDetailResponse(result);
                        }
                    });

                    // The running request is kept in the inherited mSubscription field and
                    // replaces any earlier one.
                    mSubscription = serviceMutasiSaldo.execute();
                    break;

                case 1:
                    SaldoRekapService serviceRekapSaldo;
                    serviceRekapSaldo = new SaldoRekapService(mDataAuth);
                    serviceRekapSaldo.withContext(this);
                    serviceRekapSaldo.withParams(params);
                    serviceRekapSaldo.withListener(new IResponseMessageDataListener<DataSaldoClientRekapDroid>() {
                        @Override
                        public void onFinish(ResponseMessageData<DataSaldoClientRekapDroid> result) {
                            handleRekapResponse(result);
                        }
                    });

                    mSubscription = serviceRekapSaldo.execute();
                    break;
            }
        } catch (Exception ex) {
            // A failure while building or starting a request is logged, reported with a toast, and
            // followed by the base class's doUnsubscribe.
            System.out.println("requestService Exception : " + ex.getMessage());
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");

            super.doUnsubscribe();
        }
    }

    public final void handleDetailResponse(ResponseMessageData<List<DataSaldoClientDroid>> result) {
        if (result == null) {
            super.showSnackbarInfo("Response is null");

            return;
        }

        // Response code "00" means success. "401", built from HTTP_UNAUTHORIZED, logs the user out
        // with the server's message, and any other code only shows that message.
        if (!"00".equals(result.getResponse_code())) {
            boolean isSessionInvalid = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED)
                    .equals(result.getResponse_code());

            String message = result.getResponse_message();
            if (isSessionInvalid) {
                super.doLogoutInvalidSession(this, message);
            } else {
                super.showSnackbarInfo(message);
            }

            return;
        }

        // sukses, proses data disini
        SaldoMutasiFragment frgSaldoMutasi = (SaldoMutasiFragment) pagerAdapter.getItem(0);
        // getItem(0) is the detail fragment added first in setupViewPager.
        frgSaldoMutasi.showData(result.getResponse_data());
    }

    // handler hasil response web service rekap saldo
    public final void handleRekapResponse(ResponseMessageData<DataSaldoClientRekapDroid> result) {
        if (result == null) {
            super.showSnackbarInfo("Response is null");

            return;
        }

        // Codes are handled as in handleDetailResponse: "00" succeeds, "401" forces logout, and
        // anything else is only shown.
        if (!"00".equals(result.getResponse_code())) {
            boolean isSessionInvalid = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED)
                    .equals(result.getResponse_code());

            String message = result.getResponse_message();
            if (isSessionInvalid) {
                super.doLogoutInvalidSession(this, message);
            } else {
                super.showSnackbarInfo(message);
            }

            return;
        }

        // Index 1 is the summary fragment added second in setupViewPager.
        SaldoRekapFragment frgSaldoRekap = (SaldoRekapFragment) pagerAdapter.getItem(1);
        frgSaldoRekap.showRekap(result.getResponse_data());
    }

    /**
     * Created as a field initializer, so it already exists when onCreate runs and setupLayout can
     * attach it; the same holds for onDateSetListener below.
     */
    public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Opens the picker when the finger lifts. Returning true consumes every touch event,
            // so the label's own touch handling never runs.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                datePickerDialog.show();
            }

            // beritahu touch selesai
            return true;
        }
    };

    public DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // The picker's month is zero-based, as Calendar.set expects; the time of day stays at
            // the current time, but only the date is formatted.
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, month, day);

            // update label
            dateLabel.setText(dateFormat.format(newDate.getTime()));

            // the other tab reloads for the new date when it is selected
            isDetailLoaded = tabLayout.getSelectedTabPosition() == 0;
            isRekapLoaded = tabLayout.getSelectedTabPosition() == 1;

            // Loads the selected tab for the new date; its flag is already true, so selecting that
            // tab again does not fetch again.
            reloadListData();
        }
    };
}
