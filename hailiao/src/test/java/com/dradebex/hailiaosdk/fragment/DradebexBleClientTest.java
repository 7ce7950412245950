/*
 * Feeds byte chunks straight into DradebexBleClient's characteristic-changed handler and records
 * each DeviceEventListener call it makes as a string, to check how notifications are joined into
 * frames and how bad checksums are reported. receive cuts a frame into chunks of a given size,
 * then idles the main looper so posted callbacks run. The static BaseProtocolHandler.protocolMode
 * selects the framing: text sentences with the value tearDown restores, hex frames when it is set
 * to 4. tearDown resets it because it outlives a test. A last test checks which characteristic
 * service discovery picks for writing.
 */
package com.dradebex.hailiaosdk.fragment;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.dradebex.hailiaosdk.listener.DeviceEventListener;
import com.dradebex.hailiaosdk.util.BaseProtocolHandler;
import com.dradebex.hailiaosdk.util.CodecUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;

/** How the BLE transport cuts notifications into frames and checks them. */
@RunWith(RobolectricTestRunner.class)
public class DradebexBleClientTest {
    /**
     * Each listener call is logged as its method name followed by its arguments, in call order.
     */
    final List<String> events = new ArrayList<>();
    final DradebexBleClient client = new DradebexBleClient(RuntimeEnvironment.getApplication(),
            (DeviceEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{DeviceEventListener.class}, (proxy, method, args) -> {
                        events.add(method.getName() + Arrays.toString(args));
                        return null;
                    }));
    /**
     * Each chunk is set as this characteristic's value before the handler is called.
     */
    final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(
            UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);

    @After
    public void tearDown() {
        BaseProtocolHandler.protocolMode = 2;
    }

    private void receive(byte[] bytes, int chunk) {
        // Chunks are fed in order and the last one may be shorter; for example 30 bytes in chunks
        // of 20 arrive as 20, then 10.
        for (int i = 0; i < bytes.length; i += chunk) {
            notify.setValue(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + chunk)));
            DradebexBleClient.handleCharacteristicChanged(client, notify);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds a sentence from the body, '*', the given checksum and CRLF, one byte per character.
     */
    private static byte[] sentence(String body, String checksum) {
        return (body + "*" + checksum + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    public void joinsChunksIntoFramesOfBothDialects() {
        // With the correct checksum from CodecUtil and 20-byte chunks, the frame has to come out
        // as one onDataReceived carrying all of it in hex.
        byte[] ici = sentence("$BDICI,1234567,0,0,3,60,2,N,0", CodecUtil.checksum("$BDICI,1234567,0,0,3,60,2,N,0"));
        receive(ici, 20);
        assertEquals("[onDataReceived[" + CodecUtil.bytesToHex(ici) + "]]", events.toString());

        events.clear();
        BaseProtocolHandler.protocolMode = 4;
        // The hex frame gets its checksum appended and arrives in 8-byte chunks.
        String icxx = CodecUtil.appendChecksum("2449435858" + "0016" + "12D687" + "0000000000" + "003C" + "03" + "000000");
        receive(CodecUtil.hexToBytes(icxx), 8);
        assertEquals("[onDataReceived[" + icxx + "]]", events.toString());
    }

    @Test
    public void dropsFramesWhoseChecksumIsWrong() {
        // A checksum of 00 that does not match the sentence turns the frame into a protocol error
        // carrying it whole in hex, and nothing is received.
        byte[] txr = sentence("$BDTXR,1,0237457,1,1200,00010100000000", "00");
        receive(txr, 20);
        assertEquals(1, events.size());
        assertEquals("onProtocolError[收到的短报文协议不正确，校验和不对, " + CodecUtil.bytesToHex(txr) + "]", events.get(0));

        events.clear();
        BaseProtocolHandler.protocolMode = 4;
        String icxx = "2449435858" + "0016" + "12D687" + "0000000000" + "003C" + "03" + "000000" + "00";
        receive(CodecUtil.hexToBytes(icxx), 22);
        // For the hex frame the error carries the frame from its sixth byte on, ten hex digits in.
        assertEquals("onProtocolError[收到的协议信息校验和不正确, " + icxx.substring(10) + "]", events.get(0));
    }

    @Test
    public void aHeaderAtTheEndOfANotificationWaitsForTheRestOfItsFrame() {
        byte[] ici = sentence("$BDICI,1234567,0,0,3,60,2,N,0", CodecUtil.checksum("$BDICI,1234567,0,0,3,60,2,N,0"));
        // Seven junk bytes end with '$' in their own notification and the rest of the sentence
        // follows in a later one; the reported frame is exactly the sentence, so the header waits
        // and the junk is dropped.
        receive("0000000$".getBytes(StandardCharsets.ISO_8859_1), 8);
        receive(Arrays.copyOfRange(ici, 1, ici.length), 40);
        assertEquals("[onDataReceived[" + CodecUtil.bytesToHex(ici) + "]]", events.toString());
    }

    @Test
    public void aCharacteristicWithoutReadWriteOrNotifyIsPassedOver() {
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // A broadcast-only characteristic comes first and is skipped; the write one becomes the
        // client's write characteristic.
        service.addCharacteristic(new BluetoothGattCharacteristic(
                UUID.fromString("0000ffe3-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_BROADCAST, 0));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(
                UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        service.addCharacteristic(write);
        DradebexBleClient.handleServicesDiscovered(client, Collections.singletonList(service));
        assertEquals(write, client.writeCharacteristic);
    }
}
