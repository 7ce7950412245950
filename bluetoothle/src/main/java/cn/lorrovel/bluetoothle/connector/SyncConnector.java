/*
 * Wraps the asynchronous Android GATT client in blocking calls and a queued command pipeline for
 * one device connection. Each read or write issues the platform request, then parks the caller on
 * a condition until the matching GATT callback, a disconnect, a cancel or a ten-second timeout
 * records a result code. Commands queued with sendCommand run one at a time on a background
 * handler thread through sendCommandSync, while a main-looper handler enforces per-command
 * deadlines; whichever finishes first makes the one onCommandResult. Listener calls go through a
 * single-thread executor, so they run in order and off the GATT callback thread.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.util.Log;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.BluetoothLeUtil;
import cn.lorrovel.bluetoothle.connector.listener.OnOperationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Subclasses get the GATT callbacks wired to result delivery; those callback methods are final,
 * and the connect hooks are marked CallSuper because they release a blocked operation.
 */
abstract class SyncConnector extends BaseConnector {
    private static final String TAG = "SyncConnector";
    // Operation result codes
    public static final int GATT_NULL = Integer.MAX_VALUE;//2147483647
    public static final int GATT_SUCCESS = BluetoothGatt.GATT_SUCCESS;
    public static final int GATT_TIMEOUT = GATT_NULL - 1;//2147483646
    public static final int GATT_CANCELED = GATT_NULL - 2;//2147483645
    public static final int GATT_DISCONNECT = GATT_NULL - 3;//2147483644
    public static final int GATT_INIT_FAILED = GATT_NULL - 4;//2147483643

    /**
     * Upper bound that each blocking GATT operation waits for its callback before it gives up with
     * GATT_TIMEOUT.
     */
    private static final int TIMEOUT_SECONDS = 10;

    /**
     * Fair lock guarding waitingResult and lastResult; callback threads use resultCondition to
     * wake the operation thread, which releases this lock while it awaits.
     */
    private ReentrantLock lock;
    private Condition resultCondition;
    /**
     * True only between an accepted platform request and its result; callbacks that arrive while
     * it is false are ignored, so a late reply after a timeout cannot overwrite a later
     * operation's result.
     */
    private boolean waitingResult = false;
    private int lastResult = GATT_NULL;

    /**
     * Set by terminateCommandSend and checked between chunks of a chunked write; volatile because
     * the caller's thread writes it and the command thread reads it.
     */
    private volatile boolean canceled = false;
    private volatile OnOperationListener listener;
    // 0 onCharacteristicRead 1 onCharacteristicWrite 2 onDescriptorRead 3 onDescriptorWrite 4 onCharacteristicChanged 5 onCommandResult
    private boolean[] callbackEnabled = new boolean[]{true, true, true, true, true, true};

    /**
     * A single thread, so listener callbacks run one at a time in the order they were submitted.
     */
    private ExecutorService callbackExecutor;

    /**
     * Volatile so that the unsynchronized null checks in ensureHandlersStarted and close see the
     * latest thread; null means no command pipeline is running.
     */
    private volatile HandlerThread commandThread;
    private Handler commandHandler;
    private Handler timeoutHandler;

    public SyncConnector(Context context, BluetoothDevice bluetoothDevice) {
        super(context, bluetoothDevice);
        this.lock = new ReentrantLock(true);
        this.resultCondition = lock.newCondition();
        this.callbackExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Pattern shared by the four execute methods. Because the method is synchronized, only one
     * GATT operation is outstanding per connector. Under the lock, the boolean from the platform
     * request becomes waitingResult. If the request is refused, the result is GATT_INIT_FAILED
     * with no wait. Otherwise await ends in one of two ways: a callback clears waitingResult and
     * stores lastResult, or the timeout passes with waitingResult still true, giving GATT_TIMEOUT.
     * A null gatt or target, or any exception, leaves GATT_NULL.
     */
    private synchronized int executeCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        int result = GATT_NULL;
        if (gatt != null && characteristic != null) {
            try {
                lock.lock();
                // The flag is set while this thread still holds the lock, and a callback needs
                // that lock to finish, so a reply cannot slip in before the await begins.
                waitingResult = gatt.readCharacteristic(characteristic);
                if (waitingResult) { //ok, wait client
                    resultCondition.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    if (waitingResult) { // Time has expired and the client has not returned a result
                        if (BluetoothLeApp.isDebugEnable()) {
                            Log.d(TAG, "GATT OPERATION TIMEOUT");
                        }
                        // Cleared here so that a reply arriving after the timeout is discarded by
                        // finishOperationWithCallback.
                        waitingResult = false;
                        result = GATT_TIMEOUT;
                    } else {
                        result = lastResult;
                    }
                } else {
                    result = GATT_INIT_FAILED;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
        logOperationResult("readCharacteristic", result);
        return result;
    }

    /**
     * Same wait-for-callback flow as executeCharacteristicRead; the value is stored on the
     * characteristic first because the platform write sends the characteristic's current value.
     */
    private synchronized int executeCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] values) {
        int result = GATT_NULL;
        if (gatt != null && characteristic != null) {
            try {
                lock.lock();
                characteristic.setValue(values);
                waitingResult = gatt.writeCharacteristic(characteristic);
                if (waitingResult) { //ok, wait client
                    resultCondition.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    if (waitingResult) { // Time has expired and the client has not returned a result
                        if (BluetoothLeApp.isDebugEnable()) {
                            Log.d(TAG, "GATT OPERATION TIMEOUT");
                        }
                        waitingResult = false;
                        result = GATT_TIMEOUT;
                    } else {
                        result = lastResult;
                    }
                } else {
                    result = GATT_INIT_FAILED;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
        logOperationResult("writeCharacteristic", result);
        return result;
    }

    /**
     * Same wait-for-callback flow as executeCharacteristicRead, aimed at a descriptor.
     */
    private synchronized int executeDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        int result = GATT_NULL;
        if (gatt != null && descriptor != null) {
            try {
                lock.lock();
                waitingResult = gatt.readDescriptor(descriptor);
                if (waitingResult) { //ok, wait client
                    resultCondition.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    if (waitingResult) { // Time has expired and the client has not returned a result
                        if (BluetoothLeApp.isDebugEnable()) {
                            Log.d(TAG, "GATT OPERATION TIMEOUT");
                        }
                        waitingResult = false;
                        result = GATT_TIMEOUT;
                    } else {
                        result = lastResult;
                    }
                } else {
                    result = GATT_INIT_FAILED;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
        logOperationResult("readDescriptor", result);
        return result;
    }

    /**
     * Same flow as executeCharacteristicWrite, for a descriptor; setNotificationOrIndication also
     * uses it to write the configuration descriptor.
     */
    private synchronized int executeDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, byte[] values) {
        int result = GATT_NULL;
        if (gatt != null && descriptor != null) {
            try {
                lock.lock();
                descriptor.setValue(values);
                waitingResult = gatt.writeDescriptor(descriptor);
                if (waitingResult) { //ok, wait client
                    resultCondition.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                    if (waitingResult) { // Time has expired and the client has not returned a result
                        if (BluetoothLeApp.isDebugEnable()) {
                            Log.d(TAG, "GATT OPERATION TIMEOUT");
                        }
                        waitingResult = false;
                        result = GATT_TIMEOUT;
                    } else {
                        result = lastResult;
                    }
                } else {
                    result = GATT_INIT_FAILED;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
        logOperationResult("writeDescriptor", result);
        return result;
    }

    /**
     * Splits values into chunkSize pieces and writes them in order, each as a full blocking write,
     * stopping at the first result other than success. Example: 45 bytes with chunkSize 20 writes
     * bytes 0-19, 20-39 and then 40-44, because offset*chunkSize gives 0, 20 and 40. An empty
     * array still sends one zero-length write. The return is the last write's result, or
     * GATT_CANCELED.
     */
    private int writeCharacteristicChunked(BluetoothGattCharacteristic characteristic, byte[] values, int chunkSize) {
        int result = GATT_NULL;
        int chunkCount;
        int remaining = values.length;
        int offset = 0;
        synchronized (this) {
            // Cleared at the start, so only a cancel issued while this write is running stops it;
            // a cancel issued before it began is forgotten.
            canceled = false;
        }
        while (true) {
            if (remaining > chunkSize) {
                chunkCount = chunkSize;
                remaining = remaining - chunkSize;
            } else {
                chunkCount = remaining;
                remaining = 0;
            }
            byte[] chunk = new byte[chunkCount];
            System.arraycopy(values, offset * chunkSize, chunk, 0, chunkCount);
            result = writeCharacteristic(characteristic, chunk);
            if (result != GATT_SUCCESS) {
                break;
            }
            offset++;
            // A cancel that woke a chunk's wait already made that write return GATT_CANCELED and
            // broke the loop above; this check catches a cancel that landed between two writes.
            synchronized (this) {
                if (canceled) {
                    result = GATT_CANCELED;
                    break;
                }
            }
            if (remaining == 0) {
                break;
            }
        }
        return result;
    }

    /**
     * Creates the command thread and both handlers lazily, using double-checked locking. The
     * timeout handler runs on the main looper, not on the command thread, so deadlines still fire
     * while the command thread is blocked inside a GATT wait.
     */
    private void ensureHandlersStarted() {
        if (commandThread == null) {
            synchronized (this) {
                if (commandThread == null) {
                    HandlerThread thread = new HandlerThread("Command send");
                    thread.start();
                    commandHandler = new CommandHandler(thread.getLooper());
                    timeoutHandler = new TimeoutHandler(Looper.getMainLooper());
                    // Set last, so a thread that sees it set also sees both handlers.
                    commandThread = thread;
                }
            }
        }
    }

    /**
     * Wakes any waiter without condition; disconnect, connect failure and cancel use it. It stores
     * the result even when nothing waits, which does no harm because the next operation resets
     * waitingResult before it waits.
     */
    private void finishOperation(int result){
        try {
            lock.lock();
            lastResult = result;
            waitingResult = false;
            resultCondition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Hands a GATT callback's status to the waiting operation. The listener task is queued only
     * when this reply ends a wait, so a reply that arrives after a timeout produces no listener
     * call.
     */
    private void finishOperationWithCallback(int result, Runnable function) {
        try {
            lock.lock();
            if (waitingResult) {
                lastResult = result;
                waitingResult = false;
                resultCondition.signal();
                if (function != null) {
                    callbackExecutor.execute(function);
                }
            }
            // GATT status 1 triggers a Bluetooth restart
            if(result == 1){
                BluetoothLeApp.restartBluetooth();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Logs only failures, and only in debug mode; GATT_SUCCESS results stay silent.
     */
    private void logOperationResult(String name, int result) {
        if (BluetoothLeApp.isDebugEnable() && result!=GATT_SUCCESS) {
            Log.d(TAG, String.format("GATT OPERATION RESULT---> %s(RESULT:%d)", name, result));
        }
    }

    /**
     * Stops the command pipeline after the base close. Pending commands and deadlines are dropped
     * without any onCommandResult, and the thread quits once its current message ends. A later
     * sendCommand starts a fresh thread through ensureHandlersStarted.
     */
    @Override
    @CallSuper
    public void close() {
        super.close();
        //Release handlerThread when active shutdown
        if (commandThread != null) {
            synchronized (this) {
                if (commandThread != null) {
                    try {
                        commandHandler.removeCallbacksAndMessages(null);
                        timeoutHandler.removeCallbacksAndMessages(null);
                        commandHandler = null;
                        timeoutHandler = null;
                        commandThread.quitSafely();
                        commandThread = null;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns null when the service is unavailable (see getGattService) or has no characteristic
     * with that UUID; if the UUID repeats, only one match comes back.
     */
    final public BluetoothGattCharacteristic getGattCharacteristic(UUID serviceUuid, UUID characterUuid) {
        BluetoothGattService gattService = getGattService(serviceUuid);
        if (gattService != null) {
            return gattService.getCharacteristic(characterUuid);
        }
        return null;
    }

    /**
     * Collects every characteristic in the service that has the given UUID, for services that
     * repeat a UUID. Returns null when the service is unavailable and an empty list when nothing
     * matches.
     */
    final public List<BluetoothGattCharacteristic> getGattCharacteristicAll(UUID serviceUuid, UUID characterUuid) {
        List<BluetoothGattCharacteristic> result = null;
        BluetoothGattService gattService = getGattService(serviceUuid);
        if (gattService != null) {
            result = new ArrayList<>();
            for (BluetoothGattCharacteristic item : gattService.getCharacteristics()) {
                if (characterUuid.equals(item.getUuid())) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Returns a service only after discovery has finished. In any other connect state, or without
     * a GATT object, it returns null, and every lookup built on it then fails too.
     */
    final public BluetoothGattService getGattService(UUID serviceUuid) {
        BluetoothGatt bluetoothGatt = getBluetoothGatt();
        if (bluetoothGatt != null && getConnectState() == ConnectState.SERVICES_DISCOVERED) {
            return bluetoothGatt.getService(serviceUuid);
        }
        return null;
    }

    /**
     * Indexes follow the mapping on callbackEnabled, and out-of-range types are ignored. A
     * disabled type only suppresses the listener call; blocking operations still complete.
     */
    public void needCallback(int type, boolean value) {
        if (type >= 0 && type <= 5) {
            callbackEnabled[type] = value;
        }
    }

    /**
     * Notifications are not tied to any waiting operation, so they go straight to the listener.
     * The value is read here, on the callback thread, before the task is queued, rather than
     * inside the task.
     */
    @Override
    final public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        // A mismatched gatt is only logged, and only in debug mode; processing continues either
        // way.
        if (getBluetoothGatt() != gatt && BluetoothLeApp.isDebugEnable()) {
            Log.w(TAG, "onCharacteristicChanged()---> mBluetoothGatt != gatt");
        }

        if (listener != null && callbackEnabled[4]) {
            final byte[] values = characteristic.getValue();
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onCharacteristicChanged(characteristic, values);
                }
            });
        }
    }

    /**
     * A failed status still ends the wait, with that status as the result, but queues no listener
     * task. The listener is called only on success, with a listener set and type 0 enabled.
     */
    @Override
    final public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
        if (getBluetoothGatt() != gatt && BluetoothLeApp.isDebugEnable()) {
            Log.w(TAG, "onCharacteristicRead()---> mBluetoothGatt != gatt");
        }

        Runnable task = null;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (listener != null && callbackEnabled[0]) {
                task = new Runnable() {
                    @Override
                    public void run() {
                        listener.onCharacteristicRead(characteristic);
                    }
                };
            }
        }
        finishOperationWithCallback(status, task);
    }

    /**
     * Same handling as onCharacteristicRead, gated by type 1; each chunk of a chunked write ends
     * in its own call here.
     */
    @Override
    final public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
        if (getBluetoothGatt() != gatt && BluetoothLeApp.isDebugEnable()) {
            Log.w(TAG, "onCharacteristicWrite()---> mBluetoothGatt != gatt");
        }

        Runnable task = null;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (listener != null && callbackEnabled[1]) {
                task = new Runnable() {
                    @Override
                    public void run() {
                        listener.onCharacteristicWrite(characteristic);
                    }
                };
            }
        }
        finishOperationWithCallback(status, task);
    }

    /**
     * Wakes any blocked operation with GATT_NULL so it returns at once instead of after the
     * timeout.
     */
    @Override
    @CallSuper
    protected void onConnectFailed() {
        finishOperation(GATT_NULL);
    }

    /**
     * Only DISCONNECTED matters here: a blocked operation returns GATT_DISCONNECT instead of
     * waiting out its timeout.
     */
    @Override
    @CallSuper
    protected void onConnectStateChanged(final ConnectState connectState, boolean lastCloseByUser) {
        if (connectState == ConnectState.DISCONNECTED) {
            finishOperation(GATT_DISCONNECT);
        }
    }

    /**
     * Same handling as onCharacteristicRead, for descriptors and gated by type 2.
     */
    @Override
    final public void onDescriptorRead(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, int status) {
        if (getBluetoothGatt() != gatt && BluetoothLeApp.isDebugEnable()) {
            Log.w(TAG, "onDescriptorRead()---> mBluetoothGatt != gatt");
        }

        Runnable task = null;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (listener != null && callbackEnabled[2]) {
                task = new Runnable() {
                    @Override
                    public void run() {
                        listener.onDescriptorRead(descriptor);
                    }
                };
            }
        }
        finishOperationWithCallback(status, task);
    }

    /**
     * Gated by type 3; this callback also completes the configuration write made by
     * setNotificationOrIndication.
     */
    @Override
    final public void onDescriptorWrite(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, int status) {
        if (getBluetoothGatt() != gatt && BluetoothLeApp.isDebugEnable()) {
            Log.w(TAG, "onDescriptorWrite()---> mBluetoothGatt != gatt");
        }

        Runnable task = null;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (listener != null && callbackEnabled[3]) {
                task = new Runnable() {
                    @Override
                    public void run() {
                        listener.onDescriptorWrite(descriptor);
                    }
                };
            }
        }
        finishOperationWithCallback(status, task);
    }

    /**
     * The RSSI and reliable-write callbacks are final and empty, so subclasses cannot observe
     * them.
     */
    @Override
    final public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
    }

    @Override
    final public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
    }

    /**
     * Blocks the calling thread for up to TIMEOUT_SECONDS on the connector's current GATT object,
     * and returns a GATT status or one of the library codes.
     */
    @Deprecated
    final public int readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return executeCharacteristicRead(getBluetoothGatt(), characteristic);
    }

    @Deprecated
    final public int readDescriptor(BluetoothGattDescriptor descriptor) {
        return executeDescriptorRead(getBluetoothGatt(), descriptor);
    }

    /**
     * Queues each command in array order; the enqueue result of each command is not returned.
     */
    public void sendCommand(Command[] commands) {
        for (Command command : commands) {
            sendCommand(command);
        }
    }

    /**
     * Queues a command for the command thread and returns whether the message was enqueued. A
     * command with an id above zero also gets a deadline. The deadline is posted first, so it
     * counts from enqueue time, including time spent behind earlier commands. Commands with an id
     * of zero or below get no deadline and no onCommandResult.
     */
    public boolean sendCommand(Command command) {
        if (command == null) {
            throw new IllegalArgumentException("command can't be null");
        }
        ensureHandlersStarted();
        if (command.getId() > 0) {
            Message timeoutMessage = timeoutHandler.obtainMessage(TimeoutHandler.TIMEOUT_MESSAGE);
            timeoutMessage.obj = command;
            timeoutHandler.sendMessageDelayed(timeoutMessage, command.getTimeout());
        }
        Message commandMessage = commandHandler.obtainMessage(CommandHandler.COMMAND_MESSAGE);
        commandMessage.obj = command;
        return commandHandler.sendMessage(commandMessage);
    }

    /**
     * Runs one command on the calling thread and blocks until it ends. GATT_NULL means the
     * connector was not ready, the characteristic or descriptor was missing, the type was unknown,
     * or a notify change failed. Otherwise the value is the operation's result.
     */
    public int sendCommandSync(Command command) {
        if (command == null) {
            throw new IllegalArgumentException("command can't be null");
        }
        int result = GATT_NULL;
        if (isReady()) {
            BluetoothGattCharacteristic characteristic = getGattCharacteristic(command.getServiceUUID(), command.getCharacteristicUUID());
            if (characteristic != null) {
                switch (command.getCommandType()) {
                    //Read Characteristic
                    case Command.READ_CHARACTERISTIC:
                        result = readCharacteristic(characteristic);
                        break;
                    //Write Characteristic
                    case Command.WRITE_CHARACTERISTIC:
                        // Writes are split by the command's MTU size; see
                        // writeCharacteristicChunked.
                        result = writeCharacteristicChunked(characteristic, command.getValues(), command.getMtuSize());
                        break;
                    //Read Descriptor
                    case Command.READ_DESCRIPTOR:
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(command.getDescriptor());
                        if (descriptor != null) {
                            result = readDescriptor(descriptor);
                        }
                        break;
                    //Write Descriptor
                    case Command.WRITE_DESCRIPTOR:
                        descriptor = characteristic.getDescriptor(command.getDescriptor());
                        if (descriptor != null) {
                            result = writeDescriptor(descriptor, command.getValues());
                        }
                        break;

                    //Set Notification
                    case Command.ENABLE_NOTIFY:
                        // Notify toggles report only GATT_SUCCESS or GATT_NULL, because
                        // setNotificationOrIndication returns a boolean.
                        if (setNotificationOrIndication(characteristic, true)) {
                            result = GATT_SUCCESS;
                        }
                        break;
                    //Remove Notification
                    case Command.DISABLE_NOTIFY:
                        if (setNotificationOrIndication(characteristic, false)) {
                            result = GATT_SUCCESS;
                        }
                        break;
                    default:
                        break;
                }

            }
        }
        return result;
    }

    @Deprecated
    final public boolean setNotificationOrIndication(BluetoothGattCharacteristic characteristic, boolean enabled) {
        return setNotificationOrIndication(characteristic, enabled, false);
    }

    /**
     * Turns notifications or indications on or off: it sets the local flag first, then writes the
     * configuration descriptor. A characteristic with neither property counts as success without
     * any write, and one with both properties uses notification.
     */
    @Deprecated
    final public boolean setNotificationOrIndication(BluetoothGattCharacteristic characteristic, boolean enabled, boolean rewriteConverter) {
        boolean result = false;
        BluetoothGatt bluetoothGatt = getBluetoothGatt();
        if (bluetoothGatt != null) {
            boolean notify = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0;
            boolean indicate = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0;
            if (!notify && !indicate) {
                result = true;
            } else {
                if (bluetoothGatt.setCharacteristicNotification(characteristic, enabled)) {
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BluetoothLeUtil.CHARACTERISTIC_NOTIFICATION_UUID);
                    // With rewriteConverter, a characteristic that lacks the descriptor borrows it
                    // from the discovered characteristic with the same service and characteristic
                    // UUIDs, and keeps it by adding it.
                    if (descriptor == null && rewriteConverter) {
                        BluetoothGattCharacteristic convertCharacter = getGattCharacteristic(characteristic.getService().getUuid(), characteristic.getUuid());
                        if (convertCharacter != null) {
                            descriptor = convertCharacter.getDescriptor(BluetoothLeUtil.CHARACTERISTIC_NOTIFICATION_UUID);
                        }
                        if (descriptor != null) {
                            characteristic.addDescriptor(descriptor);
                        }
                    }
                    if (descriptor == null) {
                        if (BluetoothLeApp.isDebugEnable()) {
                            Log.e(TAG, "setNotificationOrIndication descriptor NULL");
                        }
                    } else {
                        if (notify) {
                            result = executeDescriptorWrite(bluetoothGatt, descriptor, enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE) == GATT_SUCCESS;
                        } else {
                            result = executeDescriptorWrite(bluetoothGatt, descriptor, enabled ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE) == GATT_SUCCESS;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * The field is volatile and read by the callback paths on other threads; setting null turns
     * later listener calls off.
     */
    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Stops a running chunked write after its current chunk and wakes any blocked operation with
     * GATT_CANCELED; queued commands are not removed.
     */
    public void terminateCommandSend() {
        canceled = true;
        finishOperation(GATT_CANCELED);
    }

    @Deprecated
    final public int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] values) {
        return executeCharacteristicWrite(getBluetoothGatt(), characteristic, values);
    }

    @Deprecated
    final public int writeDescriptor(BluetoothGattDescriptor descriptor, byte[] values) {
        return executeDescriptorWrite(getBluetoothGatt(), descriptor, values);
    }

    /**
     * Runs queued commands one at a time on the command thread through sendCommandSync, so a long
     * command delays every command behind it.
     */
    private class CommandHandler extends Handler {
        private static final int COMMAND_MESSAGE = 1;

        public CommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COMMAND_MESSAGE) {
                final Command command = (Command) msg.obj;
                final int result = sendCommandSync(command);

                // The result is reported only while the timeout message is still pending. If
                // TimeoutHandler already fired and reported GATT_TIMEOUT, this result is dropped,
                // so each command with an id gets at most one onCommandResult.
                // close() may have cleared timeoutHandler while the command ran; the result is
                // then dropped.
                Handler timeouts = timeoutHandler;
                if (command.getId() > 0 && timeouts != null && timeouts.hasMessages(TimeoutHandler.TIMEOUT_MESSAGE, command)) {
                    timeouts.removeMessages(TimeoutHandler.TIMEOUT_MESSAGE, command);
                    if (listener != null && callbackEnabled[5]) {
                        callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCommandResult(result, command);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Runs on the main looper. When a deadline fires, it drops the command if it is still queued
     * and reports GATT_TIMEOUT. A command already running keeps running, and CommandHandler drops
     * its later result.
     */
    private class TimeoutHandler extends Handler {
        private static final int TIMEOUT_MESSAGE = 1;

        public TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMEOUT_MESSAGE) {
                final Command command = (Command) msg.obj;

                // Removal matches the same Command object, so only this command's queued message
                // is removed.
                commandHandler.removeMessages(CommandHandler.COMMAND_MESSAGE, command);

                if (listener != null && callbackEnabled[5]) {
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCommandResult(SyncConnector.GATT_TIMEOUT, command);
                        }
                    });
                }
            }
        }
    }
}
