/*
 * Stands in for the handlebar device, a Bluetooth LE peripheral, played through Robolectric's Bluetooth shadows so
 * that DeviceService runs unchanged. It turns the phone's adapter on, advertises service 754D0001 with its name and a
 * raw scan record every 200 ms while nothing is connected to it, and connects each GATT the app opens to it once it
 * is on (as autoConnect does). It offers 754D0001 with 754D0002 (write) and 754D0003 (notify, read, CCCD) and the DFU
 * service 1530 (control point 1531). Once notifications are on it answers D0 with its device info, D1 with its
 * address, B0 (after 89 01) with a 20-byte sensor frame and B3 01 with a sensor frame every 100 ms, carrying the
 * home-button presses it is asked to make, until B4. It records each frame written to 754D0002 in order. 01 on 1531
 * reboots it into its bootloader "DfuTarg" (1531 control, 1532 packet), which takes a firmware image (01 start, sizes
 * and image on 1532, 05 activate, 06 leave) and reboots back, reporting the version "x.y.z" a new image carries. Link
 * losses reach the app asynchronously, as on a phone.
 * Run the main looper with idle()/idleFor(): its advertising never ends.
 */
package stubdevice;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HandlebarDevice {
    public static final UUID SERVICE = UUID.fromString("754D0001-D492-25AD-2949-8E904F2F3869");
    public static final UUID COMMAND = UUID.fromString("754D0002-D492-25AD-2949-8E904F2F3869");
    private static final UUID NOTIFY = UUID.fromString("754D0003-D492-25AD-2949-8E904F2F3869");
    private static final UUID DFU = UUID.fromString("00001530-1212-EFDE-1523-785FEABCD123");
    private static final UUID DFU_CONTROL = UUID.fromString("00001531-1212-EFDE-1523-785FEABCD123");
    private static final UUID DFU_PACKET = UUID.fromString("00001532-1212-EFDE-1523-785FEABCD123");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** The version "x.y.z" a firmware image carries. */
    private static final Pattern IMAGE_VERSION = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)");
    private static final int BATTERY = 80;

    private final Context context;
    private final String name;
    private final long mac;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private final Queue<Byte> buttonFrames = new ConcurrentLinkedQueue<>();
    private final Set<UUID> lacking = new HashSet<>();
    private boolean on = true;
    private boolean bootloader;
    private ByteArrayOutputStream upload;
    private int uploadSize;
    private byte[] firmware;
    /** Firmware major, minor, revision (2 bytes), att protocol, att code version: "2.0.5-1.5". */
    private final byte[] version = {2, 0, 0, 5, 1, 5};

    public HandlebarDevice(Context context, String address, String name) {
        this.context = context;
        this.name = name;
        this.mac = Long.parseLong(address.replace(":", ""), 16);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            links.add(new Link(gatt));
            handler.postDelayed(this::connectWaiting, 100);
        });
        handler.post(advertise);
    }

    /** The frames written to 754D0002, in order, as hex ("01 40 11 FF"). */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The last firmware image the bootloader took, or null. */
    public byte[] firmware() {
        return firmware;
    }

    /** Leaves a service or characteristic out of the GATT profile, as an older or foreign device would. */
    public void lack(UUID uuid) {
        lacking.add(uuid);
    }

    /** Presses the home button: each press is one frame down, then released. */
    public void press(int times) {
        for (int i = 0; i < times; i++) {
            Collections.addAll(buttonFrames, (byte) 0xFF, (byte) 0xBF, (byte) 0x3F);
        }
    }

    public void switchOff() {
        on = false;
        for (Link link : links) {
            if (link.up) {
                drop(link, 8);
            }
        }
    }

    public void switchOn() {
        on = true;
        connectWaiting();
    }

    /** Turns the phone's Bluetooth off or on, with the state broadcast; going off drops every link. */
    public void setBluetooth(boolean enabled) {
        int state = enabled ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF;
        if (!enabled) {
            for (Link link : links) {
                drop(link, 8);
            }
        }
        shadowOf(adapter).setState(state);
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            if (on && adapter.isEnabled() && !connected()) {
                for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                    scan.onLeScan(device, -60, scanRecord());
                }
            }
            handler.postDelayed(this, 200);
        }
    };

    private boolean connected() {
        for (Link link : links) {
            if (link.live()) {
                return true;
            }
        }
        return false;
    }

    private void connectWaiting() {
        for (Link link : links) {
            if (shadowOf(link.gatt).isClosed()) {
                links.remove(link);
            } else if (on && adapter.isEnabled() && !link.up) {
                link.up = true;
                link.dfu = bootloader;
                offerProfile(shadowOf(link.gatt));
                link.app.onConnectionStateChange(link.gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        }
    }

    private void drop(final Link link, final int status) {
        links.remove(link);
        if (link.up) {
            link.up = false;
            handler.post(() -> {
                if (!shadowOf(link.gatt).isClosed()) {
                    link.app.onConnectionStateChange(link.gatt, status, BluetoothProfile.STATE_DISCONNECTED);
                }
            });
        }
    }

    private void reboot(final boolean toBootloader) {
        handler.postDelayed(() -> {
            for (Link link : links) {
                if (link.up) {
                    drop(link, 0x13);
                }
            }
            bootloader = toBootloader;
            shadowOf(device).setName(toBootloader ? "DfuTarg" : name);
            connectWaiting();
        }, 500);
    }

    private void offerProfile(ShadowBluetoothGatt gatt) {
        BluetoothGattService dfu = new BluetoothGattService(DFU, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        offer(dfu, DFU_CONTROL, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        if (bootloader) {
            offer(dfu, DFU_PACKET, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        } else if (!lacking.contains(SERVICE)) {
            BluetoothGattService commands = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            offer(commands, COMMAND, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
            offer(commands, NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ);
            gatt.addDiscoverableService(commands);
        }
        if (!lacking.contains(DFU)) {
            gatt.addDiscoverableService(dfu);
        }
    }

    private void offer(BluetoothGattService service, UUID uuid, int properties) {
        if (!lacking.contains(uuid)) {
            int permissions = BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE;
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties, permissions);
            if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, permissions));
            }
            service.addCharacteristic(characteristic);
        }
    }

    /** What the device does with a written value; runs on the main looper, in the order of the writes. */
    private void receive(Link link, UUID uuid, byte[] value) {
        if (!link.live() || value.length == 0) {
            return;
        }
        int op = value[0] & 0xFF;
        if (DFU_PACKET.equals(uuid) && upload != null) {
            if (uploadSize < 0) {
                uploadSize = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getInt(8);
            } else {
                upload.write(value, 0, value.length);
            }
        } else if (DFU_CONTROL.equals(uuid)) {
            if (!link.dfu) {
                if (op == 1) {
                    reboot(true);
                }
            } else if (op == 1) {
                upload = new ByteArrayOutputStream();
                uploadSize = -1;
            } else if (op == 6 || op == 5 && upload != null && upload.size() == uploadSize) {
                if (op == 5) {
                    firmware = upload.toByteArray();
                    Matcher carried = IMAGE_VERSION.matcher(new String(firmware, StandardCharsets.ISO_8859_1));
                    if (carried.find()) {
                        ByteBuffer.wrap(version).put(Byte.parseByte(carried.group(1))).put(Byte.parseByte(carried.group(2)))
                                .putShort(Short.parseShort(carried.group(3)));
                    }
                }
                reboot(false);
            }
        } else if (COMMAND.equals(uuid)) {
            switch (op) {
                case 0xD0:
                    reply(link, ByteBuffer.allocate(20).put((byte) 0xD0).putLong(1_000_000_000_000_000L + mac).put(version).array());
                    break;
                case 0xD1:
                    reply(link, Arrays.copyOfRange(ByteBuffer.allocate(8).putLong(mac).array(), 2, 8));
                    break;
                case 0x89:
                    link.sensors = value.length > 1 && value[1] == 1;
                    break;
                case 0xB0:
                    if (link.sensors) {
                        reply(link, sensorFrame((byte) 0x3F));
                    }
                    break;
                case 0xB3:
                    if (!link.streaming) {
                        link.streaming = true;
                        stream(link);
                    }
                    break;
                case 0xB4:
                    link.streaming = false;
                    break;
            }
        }
    }

    private void stream(final Link link) {
        if (link.streaming && link.live()) {
            Byte button = buttonFrames.poll();
            reply(link, sensorFrame(button == null ? 0x3F : button));
            handler.postDelayed(() -> stream(link), 100);
        }
    }

    /** [1] temperature, [2] light, [3] battery, [18] home button; magnetometer, pressure and accelerometer at rest. */
    private static byte[] sensorFrame(byte button) {
        byte[] frame = new byte[20];
        frame[1] = 21;
        frame[2] = 40;
        frame[3] = BATTERY;
        frame[18] = button;
        return frame;
    }

    private void reply(Link link, byte[] value) {
        if (link.live() && link.notifying) {
            BluetoothGattCharacteristic characteristic = link.gatt.getService(SERVICE).getCharacteristic(NOTIFY);
            characteristic.setValue(value);
            link.app.onCharacteristicChanged(link.gatt, characteristic);
        }
    }

    /** Flags, the complete local name, then the 128-bit service UUID (little-endian) as the last data. */
    private byte[] scanRecord() {
        UUID uuid = bootloader ? DFU : SERVICE;
        byte[] shown = (bootloader ? "DfuTarg" : name).getBytes(StandardCharsets.UTF_8);
        ByteBuffer record = ByteBuffer.allocate(62).put(new byte[] {2, 1, 6, (byte) (shown.length + 1), 9}).put(shown).put(new byte[] {17, 7});
        byte[] id = ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
        for (int i = 15; i >= 0; i--) {
            record.put(id[i]);
        }
        return record.array();
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(text.length() == 0 ? "" : " ").append(String.format("%02X", b));
        }
        return text.toString();
    }

    /** One GATT the app opened to the device: sees what the shadow delivers and passes it on to the app's callback. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        boolean up, dfu, notifying, sensors, streaming;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            this.app = shadowOf(gatt).getGattCallback();
            shadowOf(gatt).setGattCallback(this);
        }

        boolean live() {
            return up && !shadowOf(gatt).isClosed();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            app.onCharacteristicRead(g, characteristic, value, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(g, descriptor, status);
        }

        /** The device takes the value before the app hears the write went out, as a write with response does. */
        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            final UUID uuid = characteristic.getUuid();
            final byte[] value = characteristic.getValue().clone();
            if (COMMAND.equals(uuid)) {
                received.add(hex(value));
            }
            handler.post(() -> receive(this, uuid, value));
            app.onCharacteristicWrite(g, characteristic, status);
        }
    }
}
