/*
 * Runs the app's main screen: a drawer, an action bar that shows the balance (saldo), and menu
 * views that each open another screen of the same package by action string, usually passing the
 * auth data. Once the window attaches, it requests the balance and then a combined payload holding
 * the client profile, operators and product types. Each part is accepted only on response code
 * "00". A code equal to HTTP 401 opens a session-expired dialog, and any other code shows its
 * message in a snackbar. The flag loadSaldoOnResume decides when the balance reloads, menuLocked
 * holds the menus while a balance request runs, and dialogShowing stops dialogs from stacking.
 * Child screens can return flags that lead to onExit or to a logout that sets a result.
 */
package com.alvalix.ppob.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alvalix.ppob.R;
import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.common.activity.RxAppCompatActivity;
import com.alvalix.ppob.common.web.HttpExceptionMessage;
import com.alvalix.ppob.common.web.IResponseMessageDataListener;
import com.alvalix.ppob.common.web.ResponseMessageData;
import com.alvalix.ppob.core.product.model.DataProductOperator;
import com.alvalix.ppob.core.product.model.DataProductType;
import com.alvalix.ppob.login.model.DataAuthentication;
import com.alvalix.ppob.main.model.MainDataCombined;
import com.google.android.material.navigation.NavigationView;

import app.auth.network.LogoutService;
import app.main.callback.MainDataCallback;
import app.main.service.MainCombinedService;
import app.saldo.service.SaldoAkhirService;
import app.util.IntentHelper;
import app.util.UiMessages;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Acts as its own drawer listener: setupDrawer registers it on the NavigationView, so drawer item
 * clicks arrive in onNavigationItemSelected.
 */
public class MainAppActivity extends RxAppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{

    /**
     * Stays null when the layout has no drawer_layout view. lockMenu and unlockMenu use it without
     * a check, so they expect setupDrawer to have found it.
     */
    public DrawerLayout drawerLayout;

    /**
     * Both are looked up in the navigation header by setupDrawer, and showClientInfo writes the
     * client code and name into them.
     */
    public TextView clientNameView;
    public TextView clientInfoView;

    /**
     * Bound by bindMenuViews and switched on or off together by setMenuEnabled while a balance
     * request runs.
     */
    public TextView priceListMenu, depositMenu, customerServiceMenu, kolektifMenu;
    public TextView reportLabel, depositReportLabel;
    public ImageView reportImage, depositReportImage;

    /**
     * Both live inside the custom action bar view, and the progress and balance helpers swap which
     * one is visible.
     */
    public TextView saldoView;
    public ProgressBar saldoProgress;

    /**
     * True from the moment a balance request subscribes until its result is shown. While true, it
     * hides the default options group, locks the drawer closed, and makes confirmLogout ignore
     * calls.
     */
    public boolean menuLocked = false;
    /**
     * Set before an info dialog opens and cleared only by that dialog's button. While it is true,
     * further session or restart dialogs are dropped and refreshSaldo skips loading.
     */
    public boolean dialogShowing = false;
    /**
     * A one-shot reload request consumed by refreshSaldo. It is set by onPause, onAttachedToWindow
     * and the explicit refresh actions, and cleared just before each child launch. Because onPause
     * then sets it again, coming back from a child still reloads the balance in onResume.
     */
    public boolean loadSaldoOnResume = false;

    /**
     * Filled from the combined payload when its client part has code "00". Until then it is null,
     * and it is passed as "dataclient" to the deposit and report screens.
     */
    public ClientDroid client;

    public DataProductType productType;

    /**
     * Replaced, never merged, by storeOperators and storeProductTypes. A failed response keeps the
     * previous list, and the kolektif screen receives whichever list is current.
     */
    public List<DataProductOperator> productOperators = new ArrayList<>();
    public List<DataProductType> productTypes = new ArrayList<>();

    /**
     * Assigned in onCreate, because the activity result API only allows registration before the
     * activity is started. Every launch in this class goes through it.
     */
    public ActivityResultLauncher<Intent> activityLauncher;

    /**
     * setPackage limits resolution of the action string to this app's own package. The auth data
     * travels as the "dataauth" extra.
     */
    public final View.OnClickListener productPriceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                Intent mIntent = new Intent("com.alvalix.ppob.core.product.ProductPriceActivity");
                mIntent.setPackage("com.alvalix.ppob");
                mIntent.putExtra("dataauth", mDataAuth);
                loadSaldoOnResume = false;
                activityLauncher.launch(mIntent);
            }
            catch (Exception ex) {
            }
        }
    };

    /**
     * Like the price list launch, but it also passes the client, which is still null if the
     * combined data has not arrived.
     */
    public final View.OnClickListener depositClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                Intent mIntent = new Intent("com.alvalix.ppob.balances.client.TiketDepositActivity");
                mIntent.setPackage("com.alvalix.ppob");
                mIntent.putExtra("dataauth", mDataAuth);
                mIntent.putExtra("dataclient", client);
                loadSaldoOnResume = false;
                activityLauncher.launch(mIntent);
            }
            catch (Exception ex) {
            }
        }
    };

    /**
     * The contact screen gets no extras, since it needs neither auth nor client data.
     */
    public final View.OnClickListener customerServiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                Intent mIntent = new Intent("com.alvalix.ppob.contacts.ContactActivity");
                mIntent.setPackage("com.alvalix.ppob");
                loadSaldoOnResume = false;
                activityLauncher.launch(mIntent);
            }
            catch (Exception ex) {
            }
        }
    };

    /**
     * Passes both cached lists and the auth data in one Bundle. The lists are cast to
     * Serializable, and if that cast or the launch throws, the catch shows the exception message
     * as a toast.
     */
    public final View.OnClickListener kolektifClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                Intent mIntent = new Intent("com.alvalix.ppob.core.payment.TRXPaymentKolektifActivity");
                mIntent.setPackage("com.alvalix.ppob");
                Bundle args = new Bundle();
                args.putSerializable("producttypelist", (Serializable) productTypes);
                args.putSerializable("productoperatorlist", (Serializable) productOperators);
                args.putSerializable("dataauth", mDataAuth);
                mIntent.putExtras(args);
                loadSaldoOnResume = false;
                activityLauncher.launch(mIntent);
            }
            catch (Exception ex) {
                UiMessages.showShortToast(getApplicationContext(), ex.getMessage());
            }
        }
    };

    /**
     * Bound to both the report image and the report label, and it passes the same extras as the
     * deposit screen.
     */
    public final View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                Intent mIntent = new Intent("com.alvalix.ppob.core.payment.TRXPaymentReportActivity");
                mIntent.setPackage("com.alvalix.ppob");
                mIntent.putExtra("dataauth", mDataAuth);
                mIntent.putExtra("dataclient", client);
                loadSaldoOnResume = false;
                activityLauncher.launch(mIntent);
            }
            catch (Exception ex) {
            }
        }
    };

    /**
     * Opens the balance history screen, bound to both the deposit-report image and its label.
     */
    public View.OnClickListener mutasiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Intent mIntent = new Intent("com.alvalix.ppob.balances.client.MutasiSaldoActivity");
                mIntent.setPackage("com.alvalix.ppob");
                mIntent.putExtra("dataauth", mDataAuth);
                loadSaldoOnResume = false;
                activityLauncher.launch(mIntent);
            }
            catch (Exception ex) {
            }
        }
    };

    /**
     * The service gets this activity as context and a callback that forwards the payload to
     * applyMainData. Its subscription is stored in the inherited mSubscription, replacing any
     * request stored there earlier, such as the balance request started just before it in
     * onAttachedToWindow.
     */
    public final void loadMainData()
    {
        try {
            System.out.println("MainAppActivity doLoadDataMainCombined...");
            MainCombinedService mHttpService = new MainCombinedService(this, mDataAuth);
            mSubscription = mHttpService.execute(new MainDataCallback() {
                @Override
                public void onMainDataLoaded(MainDataCombined response) { applyMainData(response); }
            });
        }
        catch (Exception ex) {
            // If building or starting the request throws, the user sees a toast asking to retry,
            // and the current subscription is released.
            UiMessages.showLongToast(getApplicationContext(), "Jaringan Tidak Stabil, Coba lagi!");
            super.doUnsubscribe();
        }
    }

    /**
     * Handles the three parts in a fixed order, and each handler checks its own response code, so
     * one failed part does not block the others. If two parts both return 401, only the first
     * opens a dialog, because dialogShowing drops the second.
     */
    public final void applyMainData(MainDataCombined mResponse)
    {
        System.out.println("ResponseMainDataCombined ...run.. 7 ");
        if (mResponse == null) {
            super.showSnackbarInfo("Response is null");
            return;
        }

        showClientInfo(mResponse.getDataClient());

        storeOperators(mResponse.getListOperators());

        storeProductTypes(mResponse.getListProductType());

    }

    /**
     * The logout response itself is not read; only doReinit changes anything. When it is true, the
     * activity's own launch intent is returned as RESULT_OK with "doinit" set to true. Either way,
     * onExit(false) runs afterwards.
     */
    public final void finishWithResult(ResponseMessageData<String> mResponse, boolean doReinit)
    {
        if (doReinit) {
            Intent data = getIntent();
            data.putExtra("doinit", true);
            setResult(RESULT_OK, data);
        }

        onExit(false);
    }

    /**
     * Does nothing while a balance request holds the menu, so back, home and the logout item
     * cannot start a logout mid-load. The positive button logs out without reinit, and the
     * negative button only cancels.
     */
    public final void confirmLogout()
    {
        if (menuLocked) return;

        UiMessages.showConfirmDialog(this, super.getText(R.string.main_menu_logout), super.getText(R.string.login_alert_message_logout),
                R.drawable.ic_help,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doLogout(false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
    }

    public final void setupDrawer(Toolbar toolbar)
    {
        drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            // The toggle ties the drawer's open state to the toolbar's navigation icon, and
            // syncState makes the icon match the drawer's current state.
            ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                    R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close) {

                @Override
                public void onDrawerOpened(View drawerView) {
                    // Hides the soft keyboard each time the drawer opens, before the default
                    // toggle handling runs.
                    IntentHelper.hideSoftKeyboard(MainAppActivity.this);
                    super.onDrawerOpened(drawerView);
                }
            };

            drawerLayout.addDrawerListener(mDrawerToggle);
            mDrawerToggle.syncState();
        }

        NavigationView navigationView = findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);

            // the first header view holds the client labels
            View headerView = navigationView.getHeaderView(0);
            if (headerView != null) {
                clientNameView = headerView.findViewById(R.id.labelclientname);
                clientInfoView = headerView.findViewById(R.id.labelclientinfo);
            }
        }
    }

    /**
     * Code "00" stores the client and fills the header labels. Any other code is compared with
     * "401", built from HttpURLConnection.HTTP_UNAUTHORIZED. For example, "401" opens the
     * session-expired dialog, while "05" only shows its message in a snackbar.
     */
    public final void showClientInfo(ResponseMessageData<ClientDroid> mResponse)
    {
        if ("00".equals(mResponse.getResponse_code())) {
            this.client = mResponse.getResponse_data();
            if (this.client != null) {
                String clientCode = this.client.getClient_code();
                // The label prefixes the client code with fixed text, and the second header line
                // shows the client name.
                this.clientNameView.setText("KODE HP : " + clientCode);
                this.clientInfoView.setText(this.client.getClient_name());
            }
        }
        else {
            boolean isCodeUnauthorized = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(mResponse.getResponse_code());
            String responseMessage = mResponse.getResponse_message();
            if (isCodeUnauthorized)
                showSessionExpiredDialog(responseMessage);
            else
                super.showSnackbarInfo(responseMessage);
        }
    }

    /**
     * Only one guarded dialog can be open at a time. A call made while one is open returns early,
     * and its message is lost. Its button clears the flag and calls onExit(false) without sending
     * a logout request.
     */
    public void showSessionExpiredDialog(String message)
    {
        if (dialogShowing) {
            System.out.println("doLogoutExpired dialog cancel... ");
            return;
        }
        dialogShowing = true;

        UiMessages.showDialog(this, super.getText(R.string.app_dialog_information), message,
                R.drawable.ic_info,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialogShowing = false;
                        onExit(false);
                    }
                });
    }

    /**
     * Shares the dialogShowing guard with the session dialog. Its button sends a logout with
     * doReinit true, so the result carries "doinit".
     */
    public final void showDialogAndRestart(String message)
    {
        if (dialogShowing) return;
        dialogShowing = true;

        UiMessages.showDialog(this, super.getText(R.string.app_dialog_information), message,
                R.drawable.ic_info,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialogShowing = false;
                        doLogout(true);
                    }
                });
    }

    /**
     * When the request finishes, the listener passes the response and doReinit to
     * finishWithResult. If setup or execute throws, it releases the subscription and calls
     * onExit(false) directly, so no "doinit" result is set on that path.
     */
    public final void doLogout(boolean doReinit)
    {
        try {
            LogoutService mHttpService = new LogoutService(mDataAuth);
            mHttpService.withContext(this);
            mHttpService.withListener(new IResponseMessageDataListener<String>() {
                @Override
                public void onFinish(ResponseMessageData<String> mResponse) {

                    finishWithResult(mResponse, doReinit);
                }
            });
            mSubscription = mHttpService.execute();
        }
        catch (Exception ex) {
            super.doUnsubscribe();

            onExit(false);
        }
    }

    /**
     * Screens that may report an expired session or a needed login go through activityLauncher;
     * the about screen uses plain startActivity. The drawer closes for any item, and true is
     * returned even after an exception, so the tapped item is always shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        boolean isMenuSelected = false;
        boolean isActivityResultRequest = false;
        Intent mIntent = null;
        try {
            // Handle side menu navigation view item clicks here.
            int id = menuItem.getItemId();

            if (id == R.id.nav_data_profile) {
                isMenuSelected = true;
                isActivityResultRequest = true;

                mIntent = new Intent("com.alvalix.ppob.clients.ClientActivity");
                mIntent.setPackage("com.alvalix.ppob");

                mIntent.putExtra("dataauth", mDataAuth);
            }
            else if (id == R.id.nav_app_info) {
                isMenuSelected = true;
                mIntent = new Intent("com.alvalix.ppob.main.AboutActivity");
                mIntent.setPackage("com.alvalix.ppob");
            }
            else if (id == R.id.nav_change_password) {
                isMenuSelected = true;
                isActivityResultRequest = true;

                mIntent = new Intent("com.alvalix.ppob.users.ChangePasswordActivity");
                mIntent.setPackage("com.alvalix.ppob");

                mIntent.putExtra("dataauth", mDataAuth);
                // Change password and biometric login also receive the inherited biometric auth
                // data as "databiometricauth".
                mIntent.putExtra("databiometricauth", mBiometricAuth);
            }
            else if (id == R.id.nav_biometric_login) {
                isMenuSelected = true;
                isActivityResultRequest = true;

                mIntent = new Intent("com.alvalix.ppob.users.BiometricLoginActivity");
                mIntent.setPackage("com.alvalix.ppob");

                mIntent.putExtra("dataauth", mDataAuth);
                mIntent.putExtra("databiometricauth", mBiometricAuth);
            }
            if (drawerLayout != null)
                drawerLayout.closeDrawer(GravityCompat.START);

            // An unmatched item leaves both flags false, so nothing is launched.
            if (isActivityResultRequest) {
                loadSaldoOnResume = false;
                activityLauncher.launch(mIntent);
            }
            else if (isMenuSelected) {
                startActivity(mIntent);
            }
        }
        catch (Exception ignored) {
        }
        return true;
    }

    /**
     * The views bound here are used later by showSaldoProgress, lockMenu and setMenuEnabled, so
     * this needs to run before onAttachedToWindow starts the first balance load.
     * setSupportActionBar must come before setupActionBar, which reads getSupportActionBar.
     */
    public void initView(int layout)
    {
        System.out.println("MainAppActivity initView...");

        super.setContentView(layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        setupDrawer(toolbar);

        setupActionBar();

        bindMenuViews();
    }

    /**
     * Replaces the title with the inflated balance view. It is inflated without a parent, so its
     * layout params are given explicitly.
     */
    public final void setupActionBar()
    {
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {

            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);

            View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_saldo, null);
            mActionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT));

            saldoProgress = getSupportActionBar().getCustomView().findViewById(R.id.progress);
            saldoView = getSupportActionBar().getCustomView().findViewById(R.id.saldo);
            saldoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the balance sets the flag first, because refreshSaldo ignores calls
                    // that find it false.
                    loadSaldoOnResume = true;
                    refreshSaldo();
                }
            });
        }
    }

    /**
     * Each view is optional and is wired only if present. The report and deposit-report image and
     * label share one listener each, so the pair acts as a single button.
     */
    public final void bindMenuViews()
    {
        priceListMenu = findViewById(R.id.labeldaftarharga);
        if (priceListMenu != null)
            priceListMenu.setOnClickListener(productPriceClickListener);

        depositMenu = findViewById(R.id.labelisideposit);
        if (depositMenu != null)
            depositMenu.setOnClickListener(depositClickListener);

        customerServiceMenu = findViewById(R.id.labelcustomerservice);
        if (customerServiceMenu != null)
            customerServiceMenu.setOnClickListener(customerServiceClickListener);

        kolektifMenu = findViewById(R.id.labelpembayarankolektif);
        if (kolektifMenu != null)
            kolektifMenu.setOnClickListener(kolektifClickListener);

        reportImage = findViewById(R.id.imglaptransaksi);
        if (reportImage != null)
            reportImage.setOnClickListener(reportClickListener);

        reportLabel = findViewById(R.id.labellaptransaksi);
        if (reportLabel != null)
            reportLabel.setOnClickListener(reportClickListener);

        depositReportImage = findViewById(R.id.imglapdeposit);
        if (depositReportImage != null)
            depositReportImage.setOnClickListener(mutasiClickListener);

        depositReportLabel = findViewById(R.id.labellapdeposit);
        if (depositReportLabel != null)
            depositReportLabel.setOnClickListener(mutasiClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        System.out.println("MainAppActivity...onCreate...Run...1");
        super.onCreate(savedInstanceState);

        registerActivityLauncher();
    }

    public final void registerActivityLauncher()
    {
        try {
            // Child results are handled only for RESULT_OK with data. When a child sets both
            // flags, "session" wins over "dologin".
            activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    int resultCode = result.getResultCode();
                    Intent data = result.getData();
                    // child screens may report an expired session or request a new login
                    if(resultCode == RESULT_OK && data != null) {
                        if (data.getBooleanExtra("session", false)) {
                            showSessionExpiredDialog("Waktu session habis, Login kembali!");
                        }
                        else if (data.getBooleanExtra("dologin", false)) {
                            showDialogAndRestart(getString(R.string.main_dialog_message_do_login));
                        }
                    }
                }
            });
        }
        catch (Exception ignore) {
        }
    }

    /**
     * Per the log numbering this runs after the first onResume. That onResume found the flag still
     * false and loaded nothing, so this call raises the flag, loads the balance and then requests
     * the combined data.
     */
    @Override
    public void onAttachedToWindow() {

        System.out.println("MainAppActivity onAttachedToWindow Run....3");
        super.onAttachedToWindow();

        loadSaldoOnResume = true;
        refreshSaldo();

        loadMainData();
    }

    @Override
    public void onResume() {

        System.out.println("MainAppActivity onResume Run....2");
        super.onResume();

        System.out.println("MainAppActivity onResume load saldo : " + loadSaldoOnResume);
        // Reloads only when the flag was raised, usually by onPause.
        refreshSaldo();
    }

    /**
     * The connection check comes first, so the flag stays raised while offline and a later resume
     * tries again. Once connected, the flag is consumed even when the load is skipped: with the
     * flag true and a dialog open, the flag becomes false and no request is sent.
     */
    public void refreshSaldo() {
        if (!super.isConnectionOK()) return;

        if (!loadSaldoOnResume) return;
        loadSaldoOnResume = false;

        if (!menuLocked && !dialogShowing)
            loadSaldo();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Raising the flag here makes the next onResume reload the balance, whatever screen was
        // shown in between.
        loadSaldoOnResume = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        System.out.println("MainActivity onPrepareOptionsMenu Run....");
        // Menu.NONE is group id 0, the group of items declared without one, so locking hides those
        // items. invalidateOptionsMenu in lockMenu and unlockMenu makes this run again.
        menu.setGroupVisible(Menu.NONE, !menuLocked);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Starts true and is cleared by the actions that open no screen: logout, refresh and home.
        // Every screen listed here is launched through activityLauncher, and the default case
        // defers to the superclass.
        boolean isMenuSelected = true;
        boolean isActivityResultRequest = false;
        Intent mIntent = null;
        try {
            switch (item.getItemId()) {
                case R.id.main_menu_logout:
                    confirmLogout();
                    isMenuSelected = false;
                    break;

                case R.id.main_menu_customer_service:
                    isActivityResultRequest = true;

                    mIntent = new Intent("com.alvalix.ppob.contacts.ContactActivity");
                    mIntent.setPackage("com.alvalix.ppob");
                    break;

                case R.id.main_menu_informasi:
                    isActivityResultRequest = true;

                    mIntent = new Intent("com.alvalix.ppob.news.NewsActivity");
                    mIntent.setPackage("com.alvalix.ppob");
                    mIntent.putExtra("dataauth", mDataAuth);
                    break;

                case R.id.main_menu_bank_deposit:
                    isActivityResultRequest = true;

                    mIntent = new Intent("com.alvalix.ppob.banks.BankActivity");
                    mIntent.setPackage("com.alvalix.ppob");

                    mIntent.putExtra("dataauth", mDataAuth);
                    break;

                case R.id.main_menu_saldo_customer:
                    isActivityResultRequest = true;

                    mIntent = new Intent("com.alvalix.ppob.balances.customer.SaldoCustomerActivity");
                    mIntent.setPackage("com.alvalix.ppob");

                    mIntent.putExtra("dataauth", mDataAuth);
                    break;

                case R.id.main_menu_transfer_deposit:
                    isActivityResultRequest = true;

                    mIntent = new Intent("com.alvalix.ppob.balances.client.TransferSaldoActivity");
                    mIntent.setPackage("com.alvalix.ppob");

                    mIntent.putExtra("dataauth", mDataAuth);
                    break;

                case R.id.main_menu_refresh_saldo:
                    isMenuSelected = false;

                    loadSaldoOnResume = true;
                    refreshSaldo();
                    break;

                // The home button is treated as a logout request, like the logout item.
                case android.R.id.home:
                    confirmLogout();
                    isMenuSelected = false;
                    break;

                default:
                    return super.onOptionsItemSelected(item);
            }

            if (isMenuSelected) {
                loadSaldoOnResume = false;
                if (isActivityResultRequest)
                    activityLauncher.launch(mIntent);
                else
                    startActivity(mIntent);
            }
        }
        catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Back first closes an open drawer. Only when the drawer is closed does it ask to log out, and
     * super is never called, so back alone does not close this screen.
     */
    @Override
    public void onBackPressed() {

        boolean isDrawerOpen = false;
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            isDrawerOpen = true;
        }
        if (! isDrawerOpen)
            confirmLogout();
    }

    /**
     * Called when a balance request subscribes. It expects drawerLayout to be set.
     */
    public void lockMenu()
    {
        menuLocked = true;
        // update menu
        this.invalidateOptionsMenu();
        // update drawer
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // update extra menu
        setMenuEnabled(false);
    }

    public void unlockMenu()
    {
        menuLocked = false;
        // update menu
        this.invalidateOptionsMenu();
        // update drawer
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // update extra menu
        setMenuEnabled(true);
    }

    /**
     * All views are updated in order inside one try, so an exception on one leaves the ones after
     * it unchanged. The images use setClickable, while the labels use setEnabled.
     */
    public final void setMenuEnabled(boolean enabled)
    {
        try {
            priceListMenu.setEnabled(enabled);
            depositMenu.setEnabled(enabled);
            customerServiceMenu.setEnabled(enabled);

            kolektifMenu.setEnabled(enabled);

            reportImage.setClickable(enabled);
            reportLabel.setEnabled(enabled);

            depositReportImage.setClickable(enabled);
            depositReportLabel.setEnabled(enabled);
        }
        catch (Exception ex) {
            System.out.println("enableMenuTopBottom Error... " + ex.getMessage());
        }
    }

    /**
     * The request runs on the IO scheduler and its result is delivered on the main thread, where
     * showSaldo updates views. doOnSubscribe shows the progress and locks the menu.
     */
    public final void loadSaldo()
    {
        try {
            System.out.println("MainAppActivity doLoadSaldoAkhir...");
            mSubscription = new SaldoAkhirService(mDataAuth)
                    .request()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() { showSaldoProgress(); }
                    })
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                        }
                    })
                    .subscribe(new Subscriber<ResponseMessageData<String>>() {
                        @Override
                        public void onCompleted() { }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are turned into a response object by HttpExceptionMessage, so
                            // a failed call takes the same path as a server reply, including the
                            // 401 dialog.
                            showSaldo(HttpExceptionMessage.getHttpExeptionResponseMessageData(e));
                        }

                        @Override
                        public void onNext(ResponseMessageData<String> response) {
                            showSaldo(response);
                        }
                    });
        }
        catch (Exception ex) {
            // If setting up the request throws, the progress and menu lock are undone here,
            // because showSaldo will not run.
            hideSaldoProgress();

            super.doUnsubscribe();
        }
    }

    public final void showSaldoProgress()
    {
        lockMenu();

        // Each visibility is changed only if it is not already in the target state.
        if (saldoView.getVisibility() == View.VISIBLE)
            saldoView.setVisibility(View.GONE);

        if (saldoProgress.getVisibility() == View.GONE)
            saldoProgress.setVisibility(View.VISIBLE);
    }

    public final void hideSaldoProgress()
    {
        unlockMenu();

        if (saldoProgress.getVisibility() == View.VISIBLE)
            saldoProgress.setVisibility(View.GONE);

        if (saldoView.getVisibility() == View.GONE)
            saldoView.setVisibility(View.VISIBLE);
    }

    public final void showSaldo(ResponseMessageData<String> mResponse)
    {
        // Unlocks the menu and restores the balance view before the code is checked, so a failed
        // request also ends the locked state. On "00", the data string is shown unchanged.
        hideSaldoProgress();
        if ("00".equals(mResponse.getResponse_code())) {
            String saldo = mResponse.getResponse_data();
            saldoView.setText(saldo);
        }
        else {
            boolean isCodeUnauthorized = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(mResponse.getResponse_code());
            String responseMessage = mResponse.getResponse_message();
            if (isCodeUnauthorized)
                showSessionExpiredDialog(responseMessage);
            else
                super.showSnackbarInfo(responseMessage);
        }
    }

    /**
     * On "00", the cached operator list is replaced by the response data. On any other code, the
     * old list stays and the same 401 or snackbar handling applies.
     */
    public final void storeOperators(ResponseMessageData<List<DataProductOperator>> mResponse)
    {
        if ("00".equals(mResponse.getResponse_code())) {
            this.productOperators = mResponse.getResponse_data();
        }
        else {
            boolean isCodeUnauthorized = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(mResponse.getResponse_code());
            String responseMessage = mResponse.getResponse_message();
            if (isCodeUnauthorized)
                showSessionExpiredDialog(responseMessage);
            else
                super.showSnackbarInfo(responseMessage);
        }
    }

    /**
     * Works like storeOperators, but for the product types that the kolektif screen receives.
     */
    public void storeProductTypes(ResponseMessageData<List<DataProductType>> mResponse)
    {
        if ("00".equals(mResponse.getResponse_code())) {
            this.productTypes = mResponse.getResponse_data();
        }
        else {
            boolean isCodeUnauthorized = Integer.toString(HttpURLConnection.HTTP_UNAUTHORIZED).equals(mResponse.getResponse_code());
            String responseMessage = mResponse.getResponse_message();
            if (isCodeUnauthorized)
                showSessionExpiredDialog(responseMessage);
            else
                super.showSnackbarInfo(responseMessage);
        }
    }
}
