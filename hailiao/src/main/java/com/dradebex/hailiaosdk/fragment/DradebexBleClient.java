/*
 * Keeps a BLE link to one device and turns the hex of its notifications into whole protocol
 * frames. initialize must succeed before connect, because ConnectThread gives up while the adapter
 * is null. Once services are reported, a write characteristic and a notify characteristic are
 * picked and notifications are enabled. Each notification is hex-encoded and appended to
 * receiveBuffer, from which parseReceivedData cuts at most one frame per call and posts it to the
 * listener on the main thread. Outgoing frames go through one single-thread executor and are
 * written by SendThread in 20-byte chunks, with writePending polled between chunks.
 */
package com.dradebex.hailiaosdk.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dradebex.hailiaosdk.listener.DeviceEventListener;
import com.dradebex.hailiaosdk.util.BaseProtocolHandler;
import com.dradebex.hailiaosdk.util.CodecUtil;
import com.dradebex.hailiaosdk.util.LogUtil;
import com.dradebex.hailiaosdk.util.ProtocolType;
import com.dradebex.hailiaosdk.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 通过BLE与设备通信，并解析收到的协议帧
 */
public class DradebexBleClient extends BaseProtocolHandler {
    static final String TAG = DradebexBleClient.class.getSimpleName();
    private BluetoothManager bluetoothManager;
    BluetoothAdapter bluetoothAdapter;

    /**
     * Current GATT connection; ConnectThread closes and replaces it, and clearState closes and
     * clears it.
     */
    BluetoothGatt bluetoothGatt;
    /**
     * Chosen by UUID in findCharacteristics; its notifications feed parseReceivedData, and
     * writeData falls back to it when no write characteristic was found.
     */
    public BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Set only to a characteristic whose properties describe as exactly "Write" (writable, with no
     * read, notify or indicate flag); when several qualify, the last one examined wins.
     */
    BluetoothGattCharacteristic writeCharacteristic;
    Context context;
    /**
     * Set by ConnectThread as soon as it looks the device up, before it checks whether a device
     * came back.
     */
    String deviceAddress;
    /**
     * Set to true by SendThread before each chunk write; SendThread then sleeps in 100 ms steps
     * until it reads false, so the next chunk waits for this flag.
     */
    boolean writePending =false;
    /**
     * Time at which a notify characteristic was last found and ready was set.
     */
    Calendar readyTime;
  int packetCount=0;

    public DradebexBleClient(Context context,DeviceEventListener listener){
        super(listener);
        this.context=context;
    }
    /**
     * Builds a label from the property bits in the order Read, Write, Notify, joined by " & ".
     * Either write flag gives Write, and either notify or indicate gives Notify. Example:
     * READ|NOTIFY yields "Read & Notify", WRITE_NO_RESPONSE alone yields "Write", and a
     * characteristic with none of these bits yields null.
     */
    public static String describeProperties(Context context, BluetoothGattCharacteristic characteristic) {
        String read = null;
        String write = null;
        String notify = null;
        if (hasFlag(characteristic.getProperties(), BluetoothGattCharacteristic.PROPERTY_READ)) {
            read="Read";
        }
        if (hasFlag(characteristic.getProperties(), BluetoothGattCharacteristic.PROPERTY_WRITE) |
                hasFlag(characteristic.getProperties(), BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) {
            write="Write";
        }
        if (hasFlag(characteristic.getProperties(), BluetoothGattCharacteristic.PROPERTY_NOTIFY)) {
            notify="Notify";
        }
        if (hasFlag(characteristic.getProperties(), BluetoothGattCharacteristic.PROPERTY_INDICATE)) {
            notify="Notify";
        }
        //按 Read & Write & Notify 的顺序拼接
        String properties;
        if (read != null) {
            if (write != null) {
                properties = read + " & " + write;
            } else {
                properties = read;
            }
            if (notify != null) {
                properties = properties + " & " + notify;
            }
        } else if (write != null) {
            properties = write;
            if (notify != null) {
                properties = properties + " & " + notify;
            }
        } else {
            properties = notify;
        }
        return properties;
    }
    /**
     * True only when every bit of flag is also set in field; for example field 0x12 with flag 0x10
     * gives true, but with flag 0x03 gives false because 0x12 & 0x03 is 0x02.
     */
    public static boolean hasFlag(int field, int flag) {
        return (field & flag) == flag;
    }
    public static void logDebug(String info){
    }
    /**
     * Appends info to H3LOG.txt in the external storage root when that storage is mounted,
     * otherwise in the download cache directory, creating the folder and file on first use. The
     * text is encoded with the platform default charset, and any failure is only printed.
     */
    public static void writeLogFile(String info){
        String filePath;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            filePath= Environment.getExternalStorageDirectory().toString()+File.separator + "H3LOG.txt";
        }
        else
        {
            filePath= Environment.getDownloadCacheDirectory().toString()+File.separator + "H3LOG.txt";
        }

        try {
            File logFile= new File(filePath);
            if (!logFile.exists()) {
                File dir = new File(logFile.getParent());
                dir.mkdirs();
                logFile.createNewFile();
            }
            FileOutputStream os=new FileOutputStream(logFile, true);

            os.write(info.getBytes());
            os.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Hex text, two characters per byte, gathered across notifications until a whole frame can be
     * cut from its start; shared by every parseReceivedData call, which locks this client.
     */
    String receiveBuffer = "";
    private String lastFrame="";//上一次提交的短报文帧
    private Calendar lastFrameTime=Calendar.getInstance();//上一次提交短报文帧的时间

    //接收蓝牙串口的数据
    private synchronized void parseReceivedData(BluetoothGattCharacteristic characteristic){

        byte[] bytes=characteristic.getValue();
        if(bytes==null || bytes.length<=0){
            return;
        }
        String hex = CodecUtil.bytesToHex(bytes);

        receiveBuffer += hex;//累加
        // A notification containing five 0xA5 bytes discards everything gathered so far and is
        // handed to SendThread.handleErrorReply instead of being parsed.
        if(hex.contains("A5A5A5A5A5")){
            receiveBuffer="";//清空
            SendThread.handleErrorReply(hex);
            return;
        }
        //长度不在范围内则清空
        if(receiveBuffer.length()<14 || receiveBuffer.length()>1024){
            // Fewer than 14 hex chars (7 bytes: a 5-byte header plus a 2-byte length) or more than
            // 1024 (512 bytes) clears the whole buffer, so a first notification shorter than 7
            // bytes is not kept for the next one.
            receiveBuffer="";
            return;
        }

        // From here on, the buffer must start with the 0x24 header byte; an index of 0 needs no
        // work.
        int index=receiveBuffer.indexOf("24");//$Ascii转换为十六进制
        if (index!=0) {
            try {
                //不包含协议头
                if(index==-1){
                    receiveBuffer="";
                    return;
                }else {//提取真正的数据
                    receiveBuffer=receiveBuffer.substring(index);
                    // A header too close to the end waits for the next notification.
                    if(receiveBuffer.length()<14){
                        return;
                    }
                    // When CodecUtil.hexToAscii of the first five bytes gives fewer than five
                    // characters, one byte is dropped and the call ends; the next notification
                    // starts the header search again.
                    if(CodecUtil.hexToAscii(receiveBuffer.substring(0,10)).length()<5){
                        receiveBuffer=receiveBuffer.substring(2);
                        return;
                    }
                }
            }
            catch(Exception ex){
                Log.e("收到错误协议-不包含协议头",receiveBuffer);
                // An exception while checking the header also drops one byte, but parsing then
                // goes on with the rest of the buffer.
                receiveBuffer=receiveBuffer.substring(2);
                ex.printStackTrace();
            }
        }
        // The first six bytes (12 hex chars) pick the frame type; at least 12 hex chars are
        // buffered at this point.
        String protocol = receiveBuffer.substring(0, 12);
        // The 4.0 branch runs in protocol mode 4, and in any mode when one of these four headers
        // appears, so those frames never reach the 2.1 branch.
        if(protocolMode==4|| protocol.contains("2456455258")||protocol.contains("24474A5858")||protocol.contains("24474A4D4C")||protocol.contains("244750474A")) {
            //有效数据
            int length = Integer.valueOf(CodecUtil.hexToDecimal(receiveBuffer.substring(10, 14)));//协议包含总长度

            LogUtil.debug("4.0protocol", receiveBuffer);

            // Each known header accepts only its fixed length or range; for example a length of 22
            // passes only for 2449435858, while the short message 2454585858 accepts anything from
            // 20 to 230.
            try {
                if (protocol.indexOf("2449435858") != -1) {//北斗卡信息
                    if (length != 22) {
                        throw new Exception("收到的北斗卡信息长度字段不正确，正确值为22，当前为" + length);
                    }
                } else if (protocol.indexOf("2442545858") != -1) {//蓝牙
                    if (length != 13) {
                        throw new Exception("收到的蓝牙信息长度字段不正确，正确值为13，当前为" + length);
                    }
                } else if (protocol.indexOf("245A585A54") != -1) {//关机
                    if (length != 12) {
                        throw new Exception("收到的关机执行信息长度字段不正确，正确值为12，当前为" + length);
                    }
                } else if (protocol.indexOf("24464B5858") != -1) {//反馈
                    if (length != 16) {
                        throw new Exception("收到的反馈信息长度字段不正确，正确值为16，当前为" + length);
                    }
                } else if (protocol.indexOf("24474C5A4B") != -1) {//功率
                    if (length != 17) {
                        throw new Exception("收到的功率状况信息长度字段不正确，正确值为17，当前为" + length);
                    }
                } else if (protocol.indexOf("2444575858") != -1) {//定位信息
                    if (length != 31) {
                        throw new Exception("收到的定位信息长度字段不正确，正确值为31，当前为" + length);
                    }
                } else if (protocol.indexOf("2454585858") != -1) {//短报文，可变长
                    if (length > 230 || length < 20) {
                        throw new Exception("收到的短报文信息长度字段不正确，范围应该是20~230，当前为" + length);
                    }
                } else if (protocol.indexOf("2451445858") != -1) {//启动SOS反馈
                    if (length != 12) {
                        throw new Exception("收到的启动SOS反馈长度字段不正确，正确值是12，当前为" + length);
                    }
                } else if (protocol.indexOf("2449445858") != -1) {//用户ID
                    if (length != 16) {
                        throw new Exception("收到的用户ID信息长度字段不正确，正确值是16，当前为" + length);
                    }
                } else if (protocol.indexOf("24484D5858") != -1) {//SOS参数信息
                    if (length != 16) {
                        throw new Exception("收到的SOS参数信息长度字段不正确，正确值是16，当前为" + length);
                    }
                } else if (protocol.indexOf("2456455258") != -1) {//硬件版本参数  可变长
                    if (length < 11 || length > 80) {
                        throw new Exception("收到的硬件版本参数信息长度字段不正确，范围应该是11~80，当前为" + length);
                    }
                } else if (protocol.indexOf("245A445858") != -1) {//终端信息
                    if (length != 23) {
                        throw new Exception("收到的终端信息长度字段不正确，正确值是23，当前为" + length);
                    }
                } else if (protocol.indexOf("24575A4353") != -1) {//位置上报参数
                    if (length != 16) {
                        throw new Exception("收到的位置上报参数信息长度字段不正确，正确值是16，当前为" + length);
                    }
                } else if (protocol.indexOf("2443575858") != -1) {//错误信息
                    if (length != 13) {
                        throw new Exception("收到的错误信息长度字段不正确，正确值是13，当前为" + length);
                    }
                } else if (protocol.indexOf("244C5A5858") != -1) {//零值信息
                    if (length != 15) {
                        throw new Exception("收到的零值信息长度字段不正确，正确值是15，当前为" + length);
                    }
                } else if (protocol.indexOf("24534A5858") != -1) {//时间信息
                    if (length != 18) {
                        throw new Exception("收到的时间信息长度字段不正确，正确值是13，当前为" + length);
                    }
                } else if (protocol.indexOf("2450315858") != -1) {//可变长
                    if (length > 230 || length < 11) {
                        throw new Exception("收到的错误信息长度字段不正确，正确值是11~230，当前为" + length);
                    }
                }else if (protocol.indexOf("24474A5858") != -1) {//H3轨迹信息 长度固定28
                    if (length != 28) {
                        throw new Exception("收到的H3轨迹信息长度字段不正确，正确值是28，当前为" + length);
                    }
                } else if (protocol.indexOf("244750474A") != -1) {//H3gps位置信息 长度36或28
                    if (length != 36&&length!=28) {
                        throw new Exception("收到的H3gps位置长度字段不正确，正确值是36，当前为" + length);
                    }
                } else if (protocol.indexOf("24474A4D4C") != -1) {//H3轨迹目录信息 长度固定29
                    if (length != 29) {
                        throw new Exception("收到的H3轨迹目录信息长度字段不正确，正确值是29，当前为" + length);
                    }
                } else {
                    throw new Exception("收到未知类型的数据：" + receiveBuffer);
                }
            } catch (Exception ex) {
                // An unknown header or a wrong length is reported, and the 5-byte header is
                // dropped so that the next call looks for a new header byte.
                notifyError(ex.getMessage(), receiveBuffer);
                receiveBuffer = receiveBuffer.substring(10);
                return;
            }

            // A frame is cut only when at least length bytes are buffered; otherwise the buffer is
            // kept and the next notification is appended to it.
            if (length <= receiveBuffer.length() / 2) {
                //接收字符串已经有足够长度
                String data = receiveBuffer.substring(0, length * 2);//截取的完整协议帧
                LogUtil.debug("接收完全", receiveBuffer);
                //校验和对比
                int validStart = 0, validEnd = (length - 1) * 2;
                try {
                    boolean checksumOk = data.equals(CodecUtil.appendChecksum(data.substring(validStart, validEnd)));
                    if (!checksumOk) throw new Exception("收到的协议信息校验和不正确");
                } catch (Exception ex) {
                    // On a checksum mismatch the 5-byte header is dropped before notifyError is
                    // called, so the buffer it reports has already been trimmed.
                    receiveBuffer = receiveBuffer.substring(10);
                    notifyError(ex.getMessage(), receiveBuffer);
                    return;
                }
                LogUtil.debug("截取的", data);

                // Bytes after the frame stay buffered; only one frame is taken per call, so a
                // following frame waits for the next notification.
                receiveBuffer = receiveBuffer.substring(length * 2);//提取前面正确的，新字符串重新判断

                //提交有效字符串
                Calendar now=Calendar.getInstance();
                long msBetween=Utils.millisBetween(lastFrameTime,now);//上一次接收到的时间 与现在时间
                if(protocol.contains("2454585858")){//如果是短报文，防止重复接收
                    // Example: the same short-message frame seen again 1500 ms after the last one
                    // is dropped, together with everything still buffered; at 2500 ms it is
                    // delivered and becomes the new lastFrame.
                    if(data.equals(lastFrame)&&msBetween<2000){//如果上次提交的有效帧与本次要提交的一样，且时间小于2000ms
                        receiveBuffer="";//清空
                        return;//不提交
                    }
                    lastFrameTime=Calendar.getInstance();
                    lastFrame=data;
                }
                // The listener is always called on the main thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataReceived(data);
                    }
                });
            }
        } else if (protocolMode==2) {//2.1协议
            LogUtil.debug("2.1protocol",receiveBuffer);
            try {
                if(protocol.indexOf("244244494349")!=-1){}
                if(protocol.indexOf("244244445752")!=-1){}
                if(protocol.indexOf("244244474A58")!=-1){}
                // When a second short-message header follows the first, the buffer jumps to that
                // later one, so an earlier short message that is still incomplete is discarded in
                // favour of the newest.
                if(protocol.contains("244244545852")) {//如果是短报文，过滤掉无用的前部分
                    String afterHeader=receiveBuffer.substring(12);
                    int nextHeader= afterHeader.indexOf("244244545852");
                    if(nextHeader!=-1){
                        receiveBuffer=afterHeader.substring(nextHeader);
                    }
                }
                // When CodecUtil.isValidFrame rejects the buffer, nothing is removed and parsing
                // waits for more data.
                if(CodecUtil.isValidFrame(receiveBuffer)) {//判断协议收发是否正确
                    //截取到0D0A为止
                    int r0d0a = receiveBuffer.indexOf("0D0A")+4;
                    String data=receiveBuffer.substring(0,  r0d0a);
                    LogUtil.debug(TAG, "dataHex:" + receiveBuffer+"截取的："+data);

                    if(protocol.contains("244244545852")){//如果是短报文，校验
                        String asciiShort=CodecUtil.hexToAscii(data);
                        // The ASCII text before '*' is what gets checked, and the two characters
                        // after '*' are the expected checksum. The H3 protocol type uses
                        // CodecUtil.h3Checksum; every other type uses CodecUtil.checksum.
                        String content=asciiShort.substring(0,asciiShort.indexOf("*"));//取ASC码，有效部分
                        String checkShort=asciiShort.substring(asciiShort.indexOf("*")+1,asciiShort.indexOf("*")+3);//校验码部分
                        String checkNew;
                        if(BaseProtocolHandler.protocolType==ProtocolType.DRADEBEX_PROTOCAL_H3){
                            checkNew=CodecUtil.h3Checksum(content);//H3校验码
                        }
                        else{
                            checkNew=CodecUtil.checksum(content);
                        }
                        if(!checkNew.equals(checkShort)){//校验和不对，抛出异常，清空重解析
                            throw new Exception("收到的短报文协议不正确，校验和不对");
                        }
                        logDebug("\n原始短报文:"+asciiShort);
                    }
                    // Bytes after the CR LF stay buffered for the next call.
                    receiveBuffer=receiveBuffer.substring(r0d0a);//提取前面的，新的缓冲

                    Calendar now=Calendar.getInstance();
                    long msBetween=Utils.millisBetween(lastFrameTime,now);//上一次接收到的时间 与现在时间
                    if(protocol.contains("244244545852")){//如果是短报文，防止重复接收
                        if(data.equals(lastFrame)&&msBetween<2000){//如果上次提交的有效帧与本次要提交的一样，且时间小于2000ms
                            receiveBuffer="";//清空
                            return;//不提交
                        }
                        lastFrameTime=Calendar.getInstance();
                        lastFrame=data;
                    }

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataReceived(data);//将有效数据提交
                        }
                    });
                }
            }catch (Exception ex) {
                // Any failure in this branch reports the buffer and then discards all of it,
                // whereas the 4.0 branch drops only the header.
                notifyError(ex.getMessage(), receiveBuffer);
                receiveBuffer="";
            }

        }
    }

    //供GattCallback调用
    static void handleCharacteristicChanged(DradebexBleClient client, BluetoothGattCharacteristic characteristic) {
        // Delegates to the parser, which locks this client, so notifications are assembled one at
        // a time.
        client.parseReceivedData(characteristic);
    }

    //供GattCallback调用
    static void handleServicesDiscovered(DradebexBleClient client, List services) {
        // Services are scanned for characteristics each time discovery is reported.
        client.findCharacteristics(services);
    }

    //查找写特征值和通知特征值
    private void findCharacteristics(List services) {
        if (services == null) {
            return;
        }
        Iterator iterator = services.iterator();
        while (iterator.hasNext()) {
            for (BluetoothGattCharacteristic characteristic : ((BluetoothGattService) iterator.next())
                    .getCharacteristics()) {
                // Matches only a characteristic whose label is exactly "Write", so one that can
                // also be read or notified is not picked as the write target.
                if ("Write".equals(describeProperties(context, characteristic))) {
                    writeCharacteristic = characteristic;
                }
                // Only the two listed UUIDs are used for notifications. Each match enables
                // notifications, becomes notifyCharacteristic, sets ready and readyTime, and posts
                // a ReadyNotifier for this client to the main thread, so several matches give
                // several posts and the last match wins.
                if (!characteristic.getUuid().toString().equals("0000ffe1-0000-1000-8000-00805f9b34fb")
                        && !characteristic.getUuid().toString().equals("6e400003-b5a3-f393-e0a9-e50e24dcca9e")) {
                    continue;
                }
                setNotification(characteristic, true);
                notifyCharacteristic = characteristic;
                ready = true;
                readyTime = Calendar.getInstance();
                new Handler(Looper.getMainLooper()).post(new ReadyNotifier(this));
            }
        }
    }

    /**
     * Does nothing until both the adapter and a GATT connection exist; otherwise it sets local
     * notification delivery for the characteristic and then has enableNotification write the
     * descriptor to the device.
     */
    public void setNotification(BluetoothGattCharacteristic characteristic, boolean enable) {

        if (bluetoothAdapter == null|| bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.setCharacteristicNotification(characteristic, enable);
        enableNotification(characteristic, true);
    }

    /**
     * Returns at once, and each call starts another ConnectThread. That thread does nothing unless
     * initialize has already set bluetoothAdapter.
     */
    public void connect(String address){
        new ConnectThread(this,address).start();
    }

    // One sender takes the frames in the order they are handed in (waiting threads could pass each other).
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    @Override
    protected synchronized void sendBytes(byte[] bs) {
        Thread sendThread = new SendThread(this,bs);
        sender.execute(sendThread);
    }
    /**
     * Looks up the BluetoothManager once but reads the adapter on every call. It returns false
     * when there is no manager or no adapter, and connect then does nothing.
     */
    public boolean initialize() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return false;
            }
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        return bluetoothAdapter != null;
    }
    /**
     * Built with this client at construction and handed to connectGatt by ConnectThread for every
     * connection.
     */
    final BluetoothGattCallback gattCallback = new GattCallback(this);

    @Override
    public void clearState(){
        // Takes the same lock as parseReceivedData. With no adapter or connection it returns;
        // otherwise it disconnects, waits 20 ms, then closes and clears bluetoothGatt. An
        // interrupted sleep is printed, and close still runs.
        synchronized (this){
            if (bluetoothAdapter == null|| bluetoothGatt == null) {
                return;
            }
            bluetoothGatt.disconnect();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            bluetoothGatt.close();
            bluetoothGatt=null;
        }
    }
    public void enableNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            LogUtil.error(TAG,"BluetoothAdapter not initialized");
        }
        try {
            // Writes ENABLE_NOTIFICATION_VALUE to the characteristic's Client Characteristic
            // Configuration descriptor (UUID 0x2902) only when that descriptor exists and enable
            // is true; with enable false nothing is written.
            BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID
                    .fromString("00002902-0000-1000-8000-00805f9b34fb"));
            if (clientConfig != null &&  enable==true) {
                clientConfig
                        .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bluetoothGatt.writeDescriptor(clientConfig);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            characteristic.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    //实际写蓝牙数据
    public void writeData(byte[] data) {
        //发送数据
        if(writeCharacteristic!=null) {
            // Uses writeCharacteristic when one was found, otherwise notifyCharacteristic.
            // BluetoothGatt.writeCharacteristic only queues the write; its completion is reported
            // later through the GATT callback.
            writeCharacteristic.setValue(data);
            bluetoothGatt.writeCharacteristic(writeCharacteristic);
        }else{
            notifyCharacteristic.setValue(data);
            bluetoothGatt.writeCharacteristic(notifyCharacteristic);
        }
    }
    public void clearCharacteristics(){
        // Both stay null until findCharacteristics sets them again.
        writeCharacteristic=null;
        notifyCharacteristic=null;
    }
}
