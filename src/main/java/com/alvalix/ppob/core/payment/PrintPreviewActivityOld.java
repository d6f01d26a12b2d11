/*
 * Runs a receipt-printing screen that connects to a paired Bluetooth printer and prints one
 * transaction report. onCreate reads the report from the intent extras, picks a receipt printer
 * implementation by price code, binds the views, registers the result launchers and tries to turn
 * the Bluetooth switch on. Turning the switch on checks coarse location permission, then asks for
 * Bluetooth or enables it. Tapping the printer row lists bonded devices; picking one closes any
 * old connection, opens an RFCOMM socket on a background thread, hands its streams to the printer
 * and starts a reader thread. Printing either prints directly or first asks for a nominal amount
 * in a dialog.
 */
package com.alvalix.ppob.core.payment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.print.receipt.PaymentReceipt;
import app.print.receipt.PurchaseReceipt2;
import app.print.receipt.ReceiptPrinter2;
import app.util.StringUtils;
import app.util.UiMessages;

import com.alvalix.ppob.R;
import com.alvalix.ppob.clients.model.ClientDroid;
import com.alvalix.ppob.common.activity.MyAppCompatActivity;
import com.alvalix.ppob.core.payment.model.TRXPaymentReport;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The adapter, socket, selected device, printer and reader fields are shared between the UI thread
 * and the background threads, and closeConnection tears them down.
 */
public class PrintPreviewActivityOld extends MyAppCompatActivity {
    /**
     * Set on the first enable attempt and not cleared in this class. The first attempt asks the
     * user through the system dialog, and later attempts enable the adapter directly.
     */
    public boolean bEnableRequested = false;
    public ActivityResultLauncher<Intent> _bluetoothActivityResultLauncher;
    public ActivityResultLauncher<String []> _locationPermissionLauncher;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothDevice selectedDevice;
    public List<BluetoothDevice> pairedDevices = new ArrayList<>();
    public BluetoothSocket bluetoothSocket;
    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord when opening the printer
     * socket.
     */
    public UUID serviceUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public Switch switchBluetooth;
    public LinearLayout layoutBluetoothPrinter;
    public TextView valueBluetoothStatus;
    public TextView valueBluetoothPrinter;
    public Button buttonPrintFull;
    public Snackbar snackbar;
    public ReceiptPrinter2 printer;
    public Thread workerThread;
    /**
     * Holds the bytes of the current incoming line, up to 1024. bufferPosition counts them, and
     * both are reset by startReceiving.
     */
    public byte[] receiveBuffer;
    public int bufferPosition;
    /**
     * Volatile so the reader thread sees a stop request written by the UI thread in
     * closeConnection.
     */
    public volatile boolean stopWorker;

    public TRXPaymentReport report;
    public ClientDroid client;
    /**
     * Filled from the "reportprintlist" extra when one is present, replacing this empty default.
     */
    public List<TRXPaymentReport> reportList = new ArrayList<>();

    /**
     * Must run before any method that reads the view fields, since those fields stay null until it
     * binds them and attaches the switch, printer-row and print-button listeners.
     */
    public final void setupLayout(int layout) {
        super.setContentView(layout);
        super.initToolbar(true);
        valueBluetoothStatus = findViewById(R.id.valueBluetoothStatus);
        switchBluetooth = findViewById(R.id.switchBluetooth);
        switchBluetooth.setOnCheckedChangeListener(bluetoothSwitchListener);

        layoutBluetoothPrinter = findViewById(R.id.layout_bluetoothPrinter);
        layoutBluetoothPrinter.setOnClickListener(printerClickListener);
        valueBluetoothPrinter = findViewById(R.id.valueBluetoothPrinter);
        buttonPrintFull = findViewById(R.id.buttonPrintText);
        buttonPrintFull.setOnClickListener(printClickListener);

    }
    /**
     * Also fires when the switch is changed in code, so checkAndRestoreSwitch and the result
     * callbacks can start enable or disable flows through it.
     */
    public CompoundButton.OnCheckedChangeListener bluetoothSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton  , boolean isChecked) {
            if(isChecked) {
                enableBluetooth();
            }else{
                disableBluetooth();
            }
        }
    };

    public  View.OnClickListener printerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The picker opens only when loadPairedDevices returns true: the adapter exists and is
            // enabled, and at least one bonded device was copied into pairedDevices.
            if(loadPairedDevices()){
                showPrinterPicker();
            }
        }
    };

    public  View.OnClickListener printClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            printReport();
        }
    };

    /**
     * Starts the reader thread over the printer's input stream and returns true once it is
     * started. Any exception while setting it up shows a toast and returns false, and
     * connectToPrinter then leaves the printer label unchanged.
     */
    public final boolean startReceiving(){
        boolean success = false;
        try {
            final Handler handler = new Handler();
            // Reset before each start so a new connection never continues a half-read line from
            // the previous one.
            stopWorker = false;
            bufferPosition = 0;
            receiveBuffer = new byte[1024];

            // Reads the printer's input line by line until stopped or the stream fails
            workerThread = new Thread(new Runnable() {
                public void run() {
                    // Polls available() in a loop, so the thread runs until interrupted, stopped
                    // through stopWorker, or ended by an IOException.
                    while(!Thread.currentThread().isInterrupted() && !stopWorker) {
                        try {
                            int bytesAvailable = printer.getInputStream().available();
                            if(bytesAvailable > 0) {
                                byte[] packetBytes = new byte[bytesAvailable];
                                printer.getInputStream().read(packetBytes);
                                for(int i=0; i<bytesAvailable; i++) {
                                    byte b = packetBytes[i];
                                    // A newline closes a line. For the input "OK\n", 'O' and 'K'
                                    // fill positions 0 and 1, then the newline copies those 2
                                    // bytes into a string and resets the position to 0.
                                    if(b == '\n')
                                    {
                                        byte[] encodedBytes = new byte[bufferPosition];
                                        System.arraycopy(receiveBuffer, 0,
                                                encodedBytes, 0, encodedBytes.length);
                                        String recvdMessage = new String(encodedBytes, "US-ASCII");
                                        bufferPosition = 0;
                                    }
                                    else if(bufferPosition < receiveBuffer.length)
                                    {
                                        // Bytes past the 1024-byte buffer are dropped until the
                                        // next newline, so an over-long line is cut rather than
                                        // overflowing.
                                        receiveBuffer[bufferPosition++] = b;
                                    }
                                }
                            }
                        }
                        catch (IOException ex)
                        {
                            // A failed read ends the loop, since the stream is treated as gone.
                            stopWorker = true;
                        }
                    }
                }
            });
            workerThread.start();
            success = true;
        }catch (Exception e){
            UiMessages.showShortToast(getApplicationContext(),"connecting device failed");
        }
        return success;
    }

    /**
     * Disables printing first, then signals and interrupts the reader before closing the printer
     * and the socket. Each step checks for null so it is harmless before any connection exists.
     * Any exception only shows a toast, so callers see no throw from this body.
     */
    public final void closeConnection() throws IOException {
        try {
            buttonPrintFull.setEnabled(false);
            stopWorker = true ;
            if(workerThread!=null){
                workerThread.interrupt();
            }
            if(printer!=null){
                printer.close();
            }

            if(bluetoothSocket !=null){
                bluetoothSocket.close();
            }
        }catch (Exception e){
            UiMessages.showShortToast(getApplicationContext(),"Close Bluetooth Failed");
        }

    }

    /**
     * Does nothing without an adapter. Otherwise it turns the radio off, resets the status and
     * printer labels, and drops the device list, so the picker must reload bonded devices after
     * Bluetooth is turned on again.
     */
    public final void disableBluetooth(){
        if (bluetoothAdapter==null){
            // not available;
        }else{
            if (bluetoothAdapter.isEnabled()){
                bluetoothAdapter.disable();

            }
            valueBluetoothStatus.setText(getText(R.string.print_value_bluetooth_off));
            pairedDevices = new ArrayList<>();
            valueBluetoothPrinter.setText(getText(R.string.print_promt_value_bluetooth_printer));
            try {
                closeConnection();;
            } catch (Exception e) {

            }
        }

    }


    /**
     * The dialog's button launches the same single-permission request as
     * requestLocationPermission.
     */
    public final void showPermissionRationale(){
        UiMessages.showDialog(
                this,
                getText(R.string.print_title_message_permission),
                getText(R.string.print_alert_message_permission),
                R.drawable.ic_warning,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        _locationPermissionLauncher.launch(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION});
                    }
                });
    }
    /**
     * Location permission comes first. Without it, the method starts the permission flow and
     * returns, and the permission callback calls it again if the switch is still on.
     */
    public final void enableBluetooth() {
        if(!hasLocationPermission()) {
            requestLocationPermission();
            return;            }
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter==null){
            UiMessages.showLongToast(getApplicationContext(),"Tidak Support Bluetooth");
            return;
        }else{


            if (!bluetoothAdapter.isEnabled()) {
                // On the first call, the system enable request is launched and the method returns;
                // the status text is then set by the result callback, not here.
                if (!bEnableRequested) {
                    bEnableRequested = true;
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    _bluetoothActivityResultLauncher.launch(enableBtIntent);
                    return;
                } else {
                    // Enables the adapter directly, without asking, on any call after the first
                    // request.
                    bluetoothAdapter.enable();
                }
            }
            // Reached when the adapter was already on or has just been enabled directly.
            valueBluetoothStatus.setText(getText(R.string.print_value_bluetooth_on));

        }
    }


    /**
     * Any exception from the check counts as not granted.
     */
    public final boolean hasLocationPermission() {
        try {
            int permissionState =  ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            return  (permissionState == PackageManager.PERMISSION_GRANTED);

        }catch (Exception e) {
            return false;
        }
    }
    /**
     * When the adapter reports no bonded devices, pairedDevices is left unchanged and the result
     * is false. Exceptions show their message and also give false.
     */
    public final boolean loadPairedDevices(){
        boolean success = false;
        try {
            if(bluetoothAdapter==null){
                UiMessages.showLongToast(getApplicationContext(),"Bluetooth belum aktif");
                return false;
            }
            if (!bluetoothAdapter.isEnabled()){
                UiMessages.showLongToast(getApplicationContext(),"Aktifkan bluetooth!");
                return false;
            }
            Set<BluetoothDevice> pairedBluetoothDevices =  bluetoothAdapter.getBondedDevices();
            // The list is cleared only when there is something to replace it with.
            if (pairedBluetoothDevices.size()>0){
                pairedDevices.clear();
                for(BluetoothDevice device:pairedBluetoothDevices){
                    pairedDevices.add(device);
                }
                success = true;
            }

        }catch (Exception e){
            UiMessages.showLongToast(getApplicationContext(),"Failed : "+e.getMessage());
        }
        return success;
    }


    public final void connectToPrinter() throws IOException {
        // the previous printer's connection and reader go first; the blocking connect runs off the UI thread
        closeConnection();
        new Thread(new Runnable() {
            public void run() {
        try {
            // The socket field is assigned on this background thread, and the UI thread reads it
            // later in printReport.
            bluetoothSocket = selectedDevice.createRfcommSocketToServiceRecord(serviceUUID);
            // Discovery is cancelled before connect(), since a running device scan interferes with
            // opening the connection.
            bluetoothAdapter.cancelDiscovery();
            bluetoothSocket.connect();
            // The printer writes receipts to, and the reader reads from, the streams of this
            // socket.
            printer.setStreams(bluetoothSocket.getOutputStream(), bluetoothSocket.getInputStream());
            // View changes and the reader start go through runOnUiThread because views may only be
            // touched on the main thread.
            runOnUiThread(new Runnable() {
                public void run() {
            if(startReceiving()){
                valueBluetoothPrinter.setText(selectedDevice.getName() + " : " + "connected");
            };
            buttonPrintFull.setEnabled(true);
                }
            });
        }catch (Exception e){
            // On any failure, cleanup and the toast also run on the UI thread, leaving the print
            // button disabled.
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
            closeConnection();
                    } catch (IOException ignored) {
                    }
            UiMessages.showShortToast(getApplicationContext(),"Connect Bluetooth Failed");
                }
            });
        }
            }
        }).start();
    }

    /**
     * Needs a selected device and a connected socket. For a "PASKA" price code, the receipt prints
     * at once. Any other code goes through showPrintDialog to ask for an amount first. Any
     * exception ends in the same cancel toast.
     */
    public final void printReport(){
        try{
            if(selectedDevice==null){
                UiMessages.showLongToast(getApplicationContext(),"Printer Tidak Ditemukan");
                return;
            }
            if(!bluetoothSocket.isConnected()){
                UiMessages.showShortToast(getApplicationContext(),"Printer Bluetooth Tidak Aktif");
                return;
            }

            String promptAgen = "";
            if(report.getPrice_code().equals("PASKA")){
                promptAgen = printer.printReceipt();
                // A non-empty string returned by the printer is shown to the user as a toast.
                if(!StringUtils.isEmpty(promptAgen))
                    UiMessages.showShortToast(getApplicationContext() , promptAgen);

            }else{
                showPrintDialog();
            }

        }catch (Exception e){
            UiMessages.showShortToast(getApplicationContext(),"Print Exception : Canceled");
        }
    }

    /**
     * Called from onCreate, since activity result launchers have to be registered before the
     * activity is started. Any exception is swallowed, leaving the launcher fields null.
     */
    public final void registerResultLaunchers(){
        try{
            _bluetoothActivityResultLauncher =
                    registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            // Any result other than OK turns the switch back off. Setting the
                            // switch runs disableBluetooth through the switch listener.
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                valueBluetoothStatus.setText(getText(R.string.print_value_bluetooth_on));
                            } else {
                                switchBluetooth.setChecked(false);
                                valueBluetoothStatus.setText(getText(R.string.print_value_bluetooth_off));
                            }
                        }
                    });

            _locationPermissionLauncher =        registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),  new ActivityResultCallback<Map<String , Boolean>>(){
                @Override
                public void onActivityResult(Map<String, Boolean> results) {
                    // Starts true and ANDs every answer, so all requested permissions must be
                    // granted. An empty result map also counts as granted.
                    boolean isGranted = true;
                    for (Boolean item: results.values()){
                        isGranted = isGranted && item;
                    }
                    if(isGranted){
                        // Retries enabling only when the switch is still on, because
                        // enableBluetooth returned early while waiting for this answer.
                        if(switchBluetooth.isChecked()){
                            enableBluetooth();
                        }
                    }else{
                        if(switchBluetooth.isChecked()){
                            // Turning the switch off runs disableBluetooth through the listener
                            // before the denial dialog appears.
                            switchBluetooth.setChecked(false);
                        }
                        UiMessages.showDialog(PrintPreviewActivityOld.this,
                                getText(R.string.print_title_message_permission),
                                getText(R.string.print_message_permission_access_denied),
                                R.drawable.ic_info);
                    }

                }
            });

        }catch (Exception e){

        }

    }


    /**
     * Shows the explanation dialog when the platform says a rationale is due. Otherwise it
     * requests the permission directly.
     */
    public final void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showPermissionRationale();
        } else {
            _locationPermissionLauncher.launch(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }

    /**
     * Turns the switch on only when location permission is already held, which starts
     * enableBluetooth through the switch listener. Without the permission, it requests it and
     * leaves the switch off.
     */
    public final void checkAndRestoreSwitch(){
        try{
            if(!hasLocationPermission()) {
              requestLocationPermission();
              return ;
            }
            switchBluetooth.setChecked(true);
        }catch (Exception e){
            UiMessages.showShortToast(getApplicationContext(),"Failed : "+e.getMessage());
        }

    }

    /**
     * Prefills the amount field by product code and shows a dialog that is not cancelable by
     * tapping outside. Only a non-empty amount is passed to printer.render, after conversion with
     * StringUtils.toPlainNumber.
     */
    public final void showPrintDialog() {
        @SuppressLint("InflateParams") View view = this.getLayoutInflater().inflate(R.layout.dialog_trxpayment_admin_loket_print_view, null);
        TextView textInfo = view.findViewById(R.id.textInfo);
        TextView labelInfo = view.findViewById(R.id.labelInfo);
        EditText textNominal = view.findViewById(R.id.textNominal);
        String nominal = "0";
        // Product code "99503" prefills a fixed amount of 2500.
        if("99503".equals(report.getProduct_code())){
            textInfo.setText(R.string.print_dialog_message_label_hargajual);
            textInfo.setText(R.string.print_dialog_message_label_admin);
            labelInfo.setText(R.string.print_dialog_promt_admin_loket);
            nominal = "2500";
        }else{
            labelInfo.setText(R.string.print_dialog_promt_hargajual_loket);
            // Other products prefill the client price plus 1000. If toPlainNumber turns the price
            // into "5000", the field shows "6000".
            BigDecimal nomHargaJual = new BigDecimal(StringUtils.toPlainNumber(report.getHpp_client())).add(new BigDecimal("1000"));
            nominal = nomHargaJual.toString();
        }

        textNominal.setText(nominal);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.print_dialog_message_title);
        builder.setIcon(R.drawable.ic_print);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.action_print_dialog, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Handled by the button listener set after show(), so invalid input keeps the dialog open
            }
        });

        builder.setNegativeButton(R.string.action_batal, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
       final AlertDialog dialog = builder.create();
        dialog.show();
        // The positive button's listener is replaced after show() so it can return early without
        // closing the dialog. An empty amount sets an error on the field and keeps focus there.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredNominal =textNominal.getText().toString();
                if(StringUtils.isEmpty(enteredNominal)){
                    textNominal.setError("Invalid Nominal");
                    textNominal.requestFocus();
                    return;
                }

                String nominal = StringUtils.toPlainNumber(enteredNominal);
                // The dialog closes before rendering, so a print failure is reported only by the
                // toast below.
                dialog.dismiss();
                try{
                    String promptAgen =  printer.render(nominal);
                    if(!StringUtils.isEmpty(promptAgen))
                        UiMessages.showShortToast(getApplicationContext() , promptAgen);

                }catch (Exception e){
                    UiMessages.showShortToast(getApplicationContext(),"Print Exception : Canceled");
                }
            }
        });
    }

    //region bluetooth picker
   public final void showPrinterPicker() {
        if (pairedDevices.isEmpty()) {
            UiMessages.showShortToast(getApplicationContext(), "Data Printer Tidak di temukan");
            return;
        }
       // Captured so cancelling the dialog can put back the text it had before the picker opened.
       final String previousPrinterText = valueBluetoothPrinter.getText().toString();
       valueBluetoothPrinter.setText(getText(R.string.print_value_bluetooth_printer_connect));
        List<String> list = new ArrayList<>();
        // Names are added in pairedDevices order, so a list position indexes the matching device
        // below.
        for (BluetoothDevice bt : pairedDevices) list.add(bt.getName());

       @SuppressLint("InflateParams") View view = this.getLayoutInflater().inflate(R.layout.dialog_list_view, null);

       AlertDialog.Builder builder = new AlertDialog.Builder(this);
       builder.setIcon(R.drawable.ic_playlist_check);
       builder.setTitle(R.string.print_dialog_title_list_printer);
       builder.setView(view);
       builder.setCancelable(true);
       // Runs only on cancel, such as the back key or an outside tap. The dismiss() after a choice
       // does not call it, so the chosen name stays in the label.
       builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
           @Override
           public void onCancel(DialogInterface dialogInterface) {
               valueBluetoothPrinter.setText(previousPrinterText);
           }
       });

       final AlertDialog dialog = builder.create();
        ListView lvPrinter =  view.findViewById(R.id.list_view);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
        lvPrinter.setAdapter(adapter);
        lvPrinter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The chosen device stays in selectedDevice, which printReport checks and
                // connectToPrinter connects to.
                selectedDevice = pairedDevices.get(position);
                dialog.dismiss();
                if (selectedDevice != null) {
                    valueBluetoothPrinter.setText(selectedDevice.getName());
                    try {
                        // Errors thrown while starting the connection are ignored here; connection
                        // failures are reported by connectToPrinter's own failure toast.
                        connectToPrinter();
                    } catch (Exception e) {

                    }
                }

            }
        });

        dialog.show();
    }
    //endregion



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The report, the client and the report list come from the serializable extras "datainfo",
        // "dataclient" and "reportprintlist".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            report = (TRXPaymentReport) extras.getSerializable("datainfo");
            client = (ClientDroid) extras.getSerializable("dataclient");
            reportList = (List<TRXPaymentReport>) extras.getSerializable("reportprintlist");
        }
        if(report!=null){
            UiMessages.showLongToast(getApplicationContext(),"Print Detail");

            // A printer object is created only when a single report is present. A "PASKA" price
            // code selects PaymentReceipt, and any other code selects PurchaseReceipt2.
            printer = report.getPrice_code().equals("PASKA") ?
                    new PaymentReceipt(client , report) : new PurchaseReceipt2(client, report);
        }else if(reportList!=null){
            UiMessages.showLongToast(getApplicationContext(),"Print list");
        }
        // Views are bound before the launchers are registered and before the switch is restored,
        // because checkAndRestoreSwitch and the switch listener use both.
        setupLayout(R.layout.activity_print_preview);
        registerResultLaunchers();
        checkAndRestoreSwitch();

    }

   @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // Closes the reader, printer and socket and stops any scan. Errors are ignored because
            // the activity is going away anyway.
            closeConnection();
            if(bluetoothAdapter!=null){
                bluetoothAdapter.cancelDiscovery();
            }
        }catch (Exception e){}

    }

    @Override
    public void onExit(boolean session) {
        try {
            closeConnection();
            if(bluetoothAdapter!=null){
                bluetoothAdapter.cancelDiscovery();
            }
        }catch (Exception e){}
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A snackbar still showing is dismissed when the screen pauses.
        if (snackbar != null) {
            if (snackbar.isShown())
                snackbar.dismiss();
        }
    }
}
