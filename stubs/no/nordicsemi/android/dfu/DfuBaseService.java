package no.nordicsemi.android.dfu;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.common.io.ByteStreams;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stands in for the Nordic DFU library's DfuBaseService: sends the firmware image of the given file
 * to the DFU service (1530: control point 1531, packet 1532) of the device at the given address,
 * and reports progress, errors and completion through the support LocalBroadcastManager.
 * Control writes: 01 type (start, then the image sizes on 1532), the image in 20-byte packets,
 * 04 (validate), 05 (activate and reset); each write waits for onCharacteristicWrite.
 */
public abstract class DfuBaseService extends Service {
    public static final String EXTRA_DEVICE_ADDRESS = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_DEVICE_NAME = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME";
    public static final String EXTRA_FILE_PATH = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH";
    public static final String EXTRA_MIME_TYPE = "no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE";
    public static final String EXTRA_FILE_TYPE = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE";
    public static final String EXTRA_DATA = "no.nordicsemi.android.dfu.extra.EXTRA_DATA";
    public static final String EXTRA_PART_CURRENT = "no.nordicsemi.android.dfu.extra.EXTRA_PART_CURRENT";
    public static final String EXTRA_PARTS_TOTAL = "no.nordicsemi.android.dfu.extra.EXTRA_PARTS_TOTAL";
    public static final String EXTRA_ACTION = "no.nordicsemi.android.dfu.extra.EXTRA_ACTION";
    public static final String BROADCAST_PROGRESS = "no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS";
    public static final String BROADCAST_ERROR = "no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR";
    public static final String BROADCAST_LOG = "no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG";
    public static final String BROADCAST_ACTION = "no.nordicsemi.android.dfu.broadcast.BROADCAST_ACTION";
    public static final String MIME_TYPE_ZIP = "application/zip";
    public static final int TYPE_APPLICATION = 0x04;
    public static final int ACTION_ABORT = 2;
    public static final int NOTIFICATION_ID = 283;
    public static final int PROGRESS_CONNECTING = -1;
    public static final int PROGRESS_STARTING = -2;
    public static final int PROGRESS_ENABLING_DFU_MODE = -3;
    public static final int PROGRESS_VALIDATING = -4;
    public static final int PROGRESS_DISCONNECTING = -5;
    public static final int PROGRESS_COMPLETED = -6;
    public static final int PROGRESS_ABORTED = -7;
    /** Errors: GATT statuses carry ERROR_MASK, the service's own ERROR_OWN_MASK. */
    static final int ERROR_MASK = 0x1000;
    static final int ERROR_OWN_MASK = 0x2000;
    static final int ERROR_FILE = ERROR_OWN_MASK | 1;
    static final int ERROR_SERVICE_NOT_FOUND = ERROR_OWN_MASK | 2;

    private static final UUID DFU_SERVICE = UUID.fromString("00001530-1212-EFDE-1523-785FEABCD123");
    private static final UUID CONTROL_POINT = UUID.fromString("00001531-1212-EFDE-1523-785FEABCD123");
    private static final UUID PACKET = UUID.fromString("00001532-1212-EFDE-1523-785FEABCD123");

    /**
     * This stub is a plain Service stepped through this handler, not the library's IntentService
     * worker thread.
     */
    private final Handler handler = new Handler();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic control;
    private BluetoothGattCharacteristic packet;
    private String deviceName;
    private byte[] image;
    private int sent;
    private int step;
    private int lastProgress = Integer.MIN_VALUE;
    private boolean finished;

    protected abstract Class<? extends Activity> getNotificationTarget();

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only abort is handled; the library also pauses and resumes on ACTION_PAUSE and
            // ACTION_RESUME.
            if (intent.getIntExtra(EXTRA_ACTION, 0) == ACTION_ABORT) {
                finish(PROGRESS_ABORTED, false);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        deviceName = intent.getStringExtra(EXTRA_DEVICE_NAME);
        final int fileType = intent.getIntExtra(EXTRA_FILE_TYPE, TYPE_APPLICATION);
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, new IntentFilter(BROADCAST_ACTION));
        try {
            image = readImage(intent.getStringExtra(EXTRA_FILE_PATH), MIME_TYPE_ZIP.equals(intent.getStringExtra(EXTRA_MIME_TYPE)));
        } catch (IOException e) {
            finish(ERROR_FILE, true);
            return START_NOT_STICKY;
        }
        progress(PROGRESS_CONNECTING);
        gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(intent.getStringExtra(EXTRA_DEVICE_ADDRESS))
                .connectGatt(this, false, new BluetoothGattCallback() {
                    @Override
                    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                            g.discoverServices();
                        } else {
                            finish(ERROR_MASK | status, true);
                        }
                    }

                    @Override
                    public void onServicesDiscovered(BluetoothGatt g, int status) {
                        BluetoothGattService service = g.getService(DFU_SERVICE);
                        control = service == null ? null : service.getCharacteristic(CONTROL_POINT);
                        packet = service == null ? null : service.getCharacteristic(PACKET);
                        // Unlike the library, this stub never switches a device running its
                        // application into the bootloader, so PROGRESS_ENABLING_DFU_MODE is never
                        // sent; without both characteristics it stops here.
                        if (control == null || packet == null) {
                            finish(ERROR_SERVICE_NOT_FOUND, true);
                        } else {
                            progress(PROGRESS_STARTING);
                            write(control, new byte[]{1, (byte) fileType});
                        }
                    }

                    @Override
                    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                        if (status != BluetoothGatt.GATT_SUCCESS) {
                            finish(ERROR_MASK | status, true);
                        } else {
                            // Each step advances on the write callback alone, whereas the library
                            // turns on control-point notifications and waits for the device's
                            // responses.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    next();
                                }
                            });
                        }
                    }
                });
        return START_NOT_STICKY;
    }

    private void next() {
        if (finished) {
            return;
        }
        if (step == 0) {
            step = 1;
            // Of the three little-endian sizes (soft device, bootloader, application) only the
            // application slot is filled, whatever the file type, unlike the library.
            write(packet, ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(8, image.length).array());
        } else if (sent < image.length) {
            // The library first writes 03 (receive firmware image) to the control point; this stub
            // sends the packets right after the sizes.
            write(packet, Arrays.copyOfRange(image, sent, sent = Math.min(sent + 20, image.length)));
            progress(sent * 100 / image.length);
        } else if (step == 1) {
            step = 2;
            progress(PROGRESS_VALIDATING);
            write(control, new byte[]{4});
        } else if (step == 2) {
            step = 3;
            progress(PROGRESS_DISCONNECTING);
            write(control, new byte[]{5});
        } else {
            finish(PROGRESS_COMPLETED, false);
        }
    }

    private void write(BluetoothGattCharacteristic characteristic, byte[] value) {
        characteristic.setValue(value);
        if (!gatt.writeCharacteristic(characteristic)) {
            finish(ERROR_MASK | BluetoothGatt.GATT_FAILURE, true);
        }
    }

    private void progress(int value) {
        if (value == lastProgress) {
            return;
        }
        lastProgress = value;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BROADCAST_PROGRESS).putExtra(EXTRA_DATA, value));
        PendingIntent target = PendingIntent.getActivity(this, 0, new Intent(this, getNotificationTarget()), 0);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, new NotificationCompat.Builder(this)
                .setSmallIcon(android.R.drawable.stat_sys_upload).setContentTitle(deviceName)
                .setProgress(100, Math.max(value, 0), value < 0).setContentIntent(target).build());
    }

    private void finish(int code, boolean error) {
        if (finished) {
            return;
        }
        finished = true;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        if (error) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BROADCAST_ERROR).putExtra(EXTRA_DATA, code));
        } else {
            progress(code);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        stopSelf();
    }

    private static byte[] readImage(String path, boolean zip) throws IOException {
        try (InputStream file = new FileInputStream(path)) {
            InputStream in = file;
            // Unlike the library, which parses Intel HEX files and zip manifests, a plain file is
            // sent byte for byte and a zip yields only its first entry ending in .bin.
            if (zip) {
                ZipInputStream entries = new ZipInputStream(file);
                ZipEntry entry;
                do {
                    entry = entries.getNextEntry();
                } while (entry != null && !entry.getName().endsWith(".bin"));
                if (entry == null) {
                    throw new IOException("no .bin image in " + path);
                }
                in = entries;
            }
            return ByteStreams.toByteArray(in);
        }
    }
}
