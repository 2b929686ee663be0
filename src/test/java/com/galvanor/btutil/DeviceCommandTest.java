/*
 * Sends DeviceController commands over three links and turns device replies into
 * DeviceInfoListener events. A type 4 box gets a Robolectric GATT: its writes are read back with
 * getLatestWrittenBytes, and replies are pushed through the library's own onCharacteristicChanged.
 * A type 2 LX device uses the socket SppSocketManager opened: the shadow socket's output sink
 * shows what was written and its input feeder delivers replies. A type 1 JL device goes through
 * RCSPController, which lists the commands sent and simulates device commands. connectAsync
 * registers a recorder that adds to the shared events list, and tearDown disconnects after each
 * test.
 */
package com.galvanor.btutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Looper;

import com.aldazo.contutor.support.Await;
import com.galvanor.btutil.bluetooth.connect.BluetoothConnectManager;
import com.galvanor.btutil.bluetooth.connect.interfaces.BluetoothConnectListenerAdapter;
import com.galvanor.btutil.bluetooth.connect.interfaces.DeviceInfoListenerAdapter;
import com.galvanor.btutil.bluetooth.scan.spp.verifyscan.SppSocketManager;
import com.galvanor.btutil.constants.HHDeviceConfigurationConstants;
import com.galvanor.btutil.controller.DeviceController;
import com.galvanor.btutil.controller.data.device.DeviceBatteryInfo;
import com.galvanor.btutil.controller.data.device.DeviceVolumeInfo;
import com.galvanor.btutil.controller.data.device.DeviceWallPageBinReply;
import com.galvanor.btutil.controller.data.device.DeviceWallPageUploadInfo;
import com.galvanor.btutil.controller.data.device.DeviceWorkModeInfo;
import com.galvanor.btutil.database.historydevice.HhScanDevice;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.custom.CustomCmd;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import com.jieli.bluetooth.impl.rcsp.RCSPController;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DeviceController commands leave over each family's link (box: GATT, LX: SPP socket, JL: the JL SDK
 * stand-in) and the device's reply frames come back as DeviceInfoListener events, registered the
 * way the app registers them (once the connection is up).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCommandTest {

    /**
     * Callbacks can add from whichever thread delivers them while the test thread polls, hence a
     * copy-on-write list; assertions compare whole lists, so the order and number of events both
     * count.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    /**
     * Kept for getRemoteDevice in connectBox and in the JL tests, which simulate replies from that
     * device.
     */
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter is switched on before init, so the library finds Bluetooth on when it
        // starts.
        shadowOf(adapter).setEnabled(true);
        HhBluetoothUtils.INSTANCE.init(app, false, false);
    }

    @After
    public void tearDown() {
        // The connection manager is one shared INSTANCE, so each test ends unconnected for the
        // next one.
        BluetoothConnectManager.INSTANCE.disconnectCurrent();
    }

    @Test
    public void boxBatteryQueryGoesOverGattAndItsReplyBecomesTheBatteryEvent() throws Exception {
        BluetoothGatt gatt = connectBox("AA:BB:CC:00:00:04");
        // The notify characteristic comes first because connectBox adds it before the write
        // characteristic.
        BluetoothGattCharacteristic notify = gatt.getServices().get(0).getCharacteristics().get(0);

        DeviceController.INSTANCE.fetchDeviceBattery();
        // awaitWritten compares against the latest write only, so this checks the query is the
        // last frame sent.
        awaitWritten(gatt, bytes(0x88, 0x88, 0x01, 0x01, 0x00));

        // a frame cut short and a reply with a failed status are dropped; the good reply is reported
        deviceSends(gatt, notify, bytes(0x88, 0x88, 0x01));
        // The fifth byte, 03, counts the three bytes after it; the status 01 after it marks a
        // failed reply, which is dropped.
        deviceSends(gatt, notify, bytes(0x88, 0x88, 0x01, 0x02, 0x03, 0x01, 80, 70));
        // Here 04 counts a 00 status and the levels 80, 70 and 60, which become the first three
        // DeviceBatteryInfo values.
        deviceSends(gatt, notify, bytes(0x88, 0x88, 0x01, 0x02, 0x04, 0x00, 80, 70, 60));
        Await.until("battery event", 5000, () -> !events.isEmpty());
        // Exactly one event means both dropped frames added nothing; the three charging flags come
        // out false.
        assertEquals(Arrays.asList(new DeviceBatteryInfo(80, 70, 60, false, false, false)), events);

        // an on/off setter carries its flag in the byte the reply parser reads (01 on)
        DeviceController.INSTANCE.setSpatialAudio(true);
        // The final 01 is the on flag; setSpatialAudio(false) would put 00 there.
        awaitWritten(gatt, bytes(0x88, 0x88, 0x1C, 0x01, 0x01, 0x01));
    }

    @Test
    public void wallpaperUploadFinishesOnTheCaseRepliesAndTimesOutWithoutThem() throws Exception {
        BluetoothGatt gatt = connectBox("AA:BB:CC:00:00:05");
        BluetoothGattCharacteristic notify = gatt.getServices().get(0).getCharacteristics().get(0);

        byte[] params = bytes(0x01, 0x02, 0x03);
        DeviceController.INSTANCE.sendWallPageUploadInfo(params);
        // The parameters follow a count byte of 03, copied unchanged from params.
        awaitWritten(gatt, bytes(0x88, 0x88, 0x19, 0x01, 0x03, 0x01, 0x02, 0x03));
        // the case accepts the parameters: code 0, buffer 0x0200, upload size 0x1000, packet 0x00F0
        deviceSends(gatt, notify, bytes(0x88, 0x88, 0x19, 0x02, 0x0B,
                0x00, 0x00, 0x02, 0x00, 0x10, 0x00, 0x00, 0x00, 0xF0, 0x00, 0x00));
        // The upload-info reply just sent counts 11 bytes after its 0B byte, matching the four
        // values checked below.
        DeviceController.INSTANCE.sendWallPageBinInfo(bytes(0x11, 0x22));
        awaitWritten(gatt, bytes(0x88, 0x88, 0x1A, 0x01, 0x02, 0x11, 0x22));
        // The count byte 06 covers six payload bytes, which become DeviceWallPageBinReply(1, 0, 2,
        // 0).
        deviceSends(gatt, notify, bytes(0x88, 0x88, 0x1A, 0x02, 0x06, 0x01, 0x00, 0x00, 0x02, 0x00, 0x00));
        Await.until("two wallpaper replies", 5000, () -> events.size() == 2);
        // The main looper's clock moves 6 s, past the 5 s timeout; the assert below still sees
        // only two events, so the replies stopped the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList(new DeviceWallPageUploadInfo(0, 0x0200, 0x1000, 0xF0),
                new DeviceWallPageBinReply(1, 0, 2, 0)), events);

        // no reply this time: after 5 s the upload times out
        events.clear();
        DeviceController.INSTANCE.sendWallPageUploadInfo(params);
        // After 4900 ms the 5 s timeout has not fired, so nothing is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(Arrays.asList(), events);
        // 200 ms more makes 5100 ms, so the timeout fires once and adds one event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("upload timeout"), events);
    }

    @Test
    public void lxVolumeGoesOverTheSppSocketAndItsReplyBecomesTheVolumeEvent() throws Exception {
        String mac = "AA:BB:CC:00:00:02";
        // The last argument, 2, picks the LX path over the SPP socket.
        connect(new HhScanDevice(0, mac, 0, 0, 0, 0, "", mac, "LX buds", null, 2));
        // the socket the library opened for the earphones
        android.bluetooth.BluetoothSocket socket = SppSocketManager.INSTANCE.getSession(mac).getSocket$contutor();

        // The volume 9 becomes the last byte of an 8-byte frame whose 03 counts the three bytes
        // after it.
        DeviceController.INSTANCE.setVolume(9);
        byte[] sent = new byte[8];
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        // One read can return fewer bytes than asked, so reading goes on until all 8 bytes are in.
        for (int n = 0; n < sent.length; ) {
            n += sink.read(sent, n, sent.length - n);
        }
        assertArrayEquals(bytes(0x00, 0x21, 0x01, 0x00, 0x03, 0x01, 0x01, 0x09), sent);
        // on/off setters carry their flag: sleep mode on, dual connection off
        DeviceController.INSTANCE.setSleepMode(true);
        DeviceController.INSTANCE.setDoubleConnect(false);
        sent = new byte[14];
        // 14 bytes are the 6-byte sleep frame plus the 8-byte dual-connection frame; waiting for
        // both makes the reads below complete.
        Await.until("two frames", 5000, () -> available(sink) >= 14);
        for (int n = 0; n < sent.length; ) {
            n += sink.read(sent, n, sent.length - n);
        }
        // The sleep frame ends in the on flag 01, and the dual-connection frame ends in the off
        // flag 00.
        assertArrayEquals(bytes(0x00, 0x52, 0x01, 0x00, 0x01, 0x01, 0x00, 0x33, 0x01, 0x00, 0x03, 0x01, 0x01, 0x00), sent);

        // the earphones notify their volume as a TLV (tag 06)
        OutputStream feeder = shadowOf(socket).getInputStreamFeeder();
        // Tag 06, length 01 and value 09; only the 9 comes from the frame, while 100 and true in
        // the expected event come from the library.
        feeder.write(bytes(0x00, 0x27, 0x03, 0x00, 0x03, 0x06, 0x01, 0x09));
        feeder.flush();
        Await.until("volume event", 5000, () -> !events.isEmpty());
        assertEquals(Arrays.asList(new DeviceVolumeInfo(9, 100, true)), events);
    }

    @Test
    public void lxReadsAnInfoValueOf128BytesAndKeepsSupportFlagsWithNoListener() throws Exception {
        String mac = "AA:BB:CC:00:00:03";
        connect(new HhScanDevice(0, mac, 0, 0, 0, 0, "", mac, "LX buds", null, 2));
        OutputStream feeder = shadowOf(SppSocketManager.INSTANCE.getSession(mac).getSocket$contutor()).getInputStreamFeeder();

        // a name TLV (tag 03) whose length byte is 0x80
        byte[] name = new byte[128];
        Arrays.fill(name, (byte) 'n');
        // 135 bytes: five header bytes, the tag, its length byte and 128 name bytes.
        byte[] frame = new byte[5 + 2 + name.length];
        // 2 + 128 = 130 and 128 are both above 127, so as Java bytes they are negative; the full
        // 128-char name shows the parser reads these lengths unsigned.
        System.arraycopy(bytes(0x00, 0x27, 0x03, 0x00, 2 + name.length, 0x03, name.length), 0, frame, 0, 7);
        System.arraycopy(name, 0, frame, 7, name.length);
        feeder.write(frame);
        feeder.flush();
        Await.until("name event", 5000, () -> !events.isEmpty());
        assertEquals(Arrays.asList("name " + new String(name)), events);

        // with no listener registered, the support replies (A9 oxygen, A7 heart rate) are still kept
        BluetoothConnectManager.INSTANCE.clearDeviceInfoListeners();
        feeder.write(bytes(0x00, 0xA9, 0x03, 0x00, 0x02, 0x00, 0x01));
        feeder.flush();
        Await.until("oxygen support", 5000, HHDeviceConfigurationConstants::isSupportOxygen);
        feeder.write(bytes(0x00, 0xA7, 0x03, 0x00, 0x02, 0x00, 0x01));
        feeder.flush();
        // One A7 reply with 01 sets both the heart-rate support flag and the static heart-rate
        // flag.
        Await.until("heart rate support", 5000,
                () -> HHDeviceConfigurationConstants.isSupportHeartRate() && HHDeviceConfigurationConstants.isStaticHeartRate());
    }

    @Test
    public void jlBassBoostQueryGoesThroughTheJlSdkAndItsReplyBecomesTheBassBoostEvent() throws Exception {
        String mac = "AA:BB:CC:00:00:01";
        // Type 1 connects through RCSPController instead of a socket or GATT.
        connect(new HhScanDevice(0, mac, 0, 0, 0, 0, "", mac, "JL buds", null, 1));
        // the SDK's own reads at connect time (battery, ...) are not this test's
        shadowOf(Looper.getMainLooper()).idle();
        events.clear();

        DeviceController.INSTANCE.getBassBoost();
        List<CommandBase<?, ?>> sent = RCSPController.getInstance().getSentCommands();
        // The query is the last command sent; its CustomParam data is the frame checked next.
        CustomCmd cmd = (CustomCmd) sent.get(sent.size() - 1);
        assertArrayEquals(bytes(0xA5, 0x5A, 0x08, 0x01, 0x00, 0x00, 0x08), ((CustomParam) cmd.getParam()).getData());

        // a truncated frame is dropped; the reply A5 5A 08 (bass boost) with payload 01 is reported
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // Only the three header bytes, so it is dropped and adds no event.
        RCSPController.getInstance().simulateDeviceCommand(device, new CustomCmd(1, new CustomParam(bytes(0xA5, 0x5A, 0x08))));
        RCSPController.getInstance().simulateDeviceCommand(device,
                new CustomCmd(1, new CustomParam(bytes(0xA5, 0x5A, 0x08, 0x01, 0x00, 0x01))));
        Await.until("bass boost event", 5000, () -> !events.isEmpty());
        // A single event: the cut-off frame is dropped, and payload 01 turns into true.
        assertEquals(Arrays.asList("bass boost true"), events);

        // the app's own data (no A5 5A frame), keyed by its first byte: heart-rate support is type 07
        DeviceController.INSTANCE.getSupportHeartRate();
        sent = RCSPController.getInstance().getSentCommands();
        // This custom data has no A5 5A header; it is type 07 followed by FF.
        assertArrayEquals(bytes(0x07, 0xFF), ((CustomCmd) sent.get(sent.size() - 1)).getParam().getData());
        RCSPController.getInstance().simulateDeviceCommand(device, new CustomCmd(1, new CustomParam(bytes(0x07, 0x01))));
        // The bass boost event is already first, so the reply is the second entry.
        Await.until("heart rate support event", 5000, () -> events.size() == 2);
        // The single byte 01 in the reply shows up as both supported and monitoring true.
        assertEquals("heart rate supported true, monitoring true", events.get(1));

        // on/off setters carry their flag: bass boost on, spatial audio off
        DeviceController.INSTANCE.setBassBoost(true);
        // Two commands are sent in order, so the second-to-last is bass boost (flag 01) and the
        // last is spatial audio (flag 00).
        DeviceController.INSTANCE.setSpatialAudio(false);
        sent = RCSPController.getInstance().getSentCommands();
        assertArrayEquals(bytes(0xA5, 0x5A, 0x09, 0x01, 0x00, 0x01, 0x0A), ((CustomCmd) sent.get(sent.size() - 2)).getParam().getData());
        assertArrayEquals(bytes(0xA5, 0x5A, 0x07, 0x01, 0x00, 0x00, 0x07), ((CustomCmd) sent.get(sent.size() - 1)).getParam().getData());
    }

    @Test
    public void jlWorkModeSwitchIsHeldByTheDevice() throws Exception {
        String mac = "AA:BB:CC:00:00:07";
        connect(new HhScanDevice(0, mac, 0, 0, 0, 0, "", mac, "JL buds", null, 1));
        shadowOf(Looper.getMainLooper()).idle();
        events.clear();

        DeviceController.INSTANCE.setWorkMode(true);
        DeviceController.INSTANCE.getWorkMode();
        // the device is read again after the change and on the query: both read game mode
        Await.until("two work mode events", 5000, () -> workModes().size() == 2);
        // The setter and the query each cause a read of the device, and both reads report game
        // mode on; workModes leaves out any other event.
        assertEquals(Arrays.asList(new DeviceWorkModeInfo(true, true), new DeviceWorkModeInfo(true, true)), workModes());
    }

    @Test
    public void textToTheCaseIsCutToTheMtuTheCaseReports() throws Exception {
        BluetoothGatt gatt = connectBox("AA:BB:CC:00:00:06");
        BluetoothGattCharacteristic notify = gatt.getServices().get(0).getCharacteristics().get(0);
        // the case pushes an MTU of 23: 13 text bytes a packet
        deviceSends(gatt, notify, bytes(0x88, 0x88, 0x15, 0x02, 0x02, 0x00, 23));
        // The MTU must be known before the text is sent, or the split would not use 23.
        Await.until("mtu event", 5000, () -> !events.isEmpty());

        // 30 chars at 13 per packet make 13, 13 and 4, so the last packet, index 2, carries
        // "0123".
        DeviceController.INSTANCE.appSendTextToBox("abcdefghijklmnopqrstuvwxyz0123");
        // the third and last packet: total 30, index 2, 4 bytes
        awaitWritten(gatt, bytes(0x88, 0x88, 0x11, 0x01, 0x09, 0x00, 0x1E, 0x00, 0x02, 0x04, '0', '1', '2', '3'));
        // The text sends add no events, so the MTU event is the only one.
        assertEquals(Arrays.asList("mtu 23"), events);
    }

    /** Connects a box (type 4) whose GATT offers one service with a notify and a write characteristic. */
    private BluetoothGatt connectBox(String mac) throws Exception {
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // Runs when the library opens GATT: it offers the service for discovery and reports the
        // link as up through the library's callback.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
        // Type 4 takes the box path over GATT.
        AtomicBoolean up = connectAsync(new HhScanDevice(0, mac, 0, 0, 0, 0, "", mac, "LX case", null, 4));
        // Waits until the library has opened a GATT, so the interceptor has run.
        Await.until("gatt", 5000, () -> !shadowOf(device).getBluetoothGatts().isEmpty());
        // service discovery starts 250 ms after the link is up
        Await.until("connection", 5000, () -> {
            // Each poll moves the main looper's clock 300 ms, past the 250 ms delay, so discovery
            // can run and the connection finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return up.get();
        });
        return shadowOf(device).getBluetoothGatts().get(0);
    }

    private void connect(HhScanDevice device) throws Exception {
        AtomicBoolean up = connectAsync(device);
        // Blocks up to 5 s for the connected callback set up in connectAsync.
        Await.until("connection", 5000, up::get);
    }

    private AtomicBoolean connectAsync(HhScanDevice device) {
        AtomicBoolean up = new AtomicBoolean();
        // Each callback adds to events and ignores the type; callbacks not overridden add nothing,
        // so other replies stay out of the list.
        DeviceInfoListenerAdapter recorder = new DeviceInfoListenerAdapter() {
            @Override
            public void onBatteryChanged(int type, DeviceBatteryInfo info) {
                events.add(info);
            }

            @Override
            public void onSupportHeartRateChanged(int type, boolean supported, boolean monitoring) {
                events.add("heart rate supported " + supported + ", monitoring " + monitoring);
            }

            @Override
            public void onDeviceNameChanged(int type, String name) {
                events.add("name " + name);
            }

            @Override
            public void onMtuChanged(int type, int mtu) {
                events.add("mtu " + mtu);
            }

            @Override
            public void onDeviceWorkModeChanged(int type, DeviceWorkModeInfo info) {
                events.add(info);
            }

            @Override
            public void onVolumeChanged(int type, DeviceVolumeInfo volume) {
                events.add(volume);
            }

            @Override
            public void onBassBoostChanged(int type, boolean isOpen) {
                events.add("bass boost " + isOpen);
            }

            @Override
            public void onBoxWallPageUploadInfoChanged(int type, DeviceWallPageUploadInfo info) {
                events.add(info);
            }

            @Override
            public void onBoxWallPageBinInfoChanged(int type, DeviceWallPageBinReply reply) {
                events.add(reply);
            }

            @Override
            public void onBoxWallPageUploadOutTime(int type) {
                events.add("upload timeout");
            }
        };
        // The recorder is registered only once the device is connected, as the app does, and up is
        // set after that, so a waiter seeing true also has the recorder in place.
        BluetoothConnectManager.INSTANCE.registerListener(new BluetoothConnectListenerAdapter() {
            @Override
            public void onConnectionStateChanged(int type, String address, boolean isConnected, int stateCode) {
                if (isConnected) {
                    BluetoothConnectManager.INSTANCE.registerDeviceInfoListener(recorder);
                    up.set(true);
                }
            }
        });
        // Returns right away with the connection still in progress; the 10 s limit is passed to
        // the library.
        BluetoothConnectManager.INSTANCE.connectDevice(device, 10000L);
        return up;
    }

    private List<Object> workModes() {
        return events.stream().filter(e -> e instanceof DeviceWorkModeInfo).collect(Collectors.toList());
    }

    private static void awaitWritten(BluetoothGatt gatt, byte[] expected) throws InterruptedException {
        // Polls for up to 5 s; only the latest write is compared, so an earlier frame cannot
        // match.
        Await.until("write of " + Arrays.toString(expected), 5000,
                () -> Arrays.equals(expected, shadowOf(gatt).getLatestWrittenBytes()));
    }

    private static void deviceSends(BluetoothGatt gatt, BluetoothGattCharacteristic notify, byte[] frame) {
        // Calls the library's own GATT callback on the test thread, as if the device had sent a
        // notification.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, frame);
    }

    private static int available(InputStream in) {
        try {
            return in.available();
        } catch (java.io.IOException e) {
            // available throws a checked IOException, which a polling lambda cannot throw, so it
            // becomes an AssertionError.
            throw new AssertionError(e);
        }
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast keeps the low 8 bits, so 0x88 becomes -120 and 0xF0 becomes -16; values up
            // to 0xFF can be written as int literals.
            out[i] = (byte) values[i];
        }
        return out;
    }
}
