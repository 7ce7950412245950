/*
 * Stands in for the phone's Bluetooth system service under Robolectric: a shadow of
 * BluetoothAdapter that, as the system does, broadcasts ACTION_STATE_CHANGED when the adapter is
 * switched off or on (Robolectric's own shadow changes the state without a broadcast).
 * Tests and examples enable it with @Config(shadows = SystemBluetoothAdapter.class).
 */
package stubs.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import static org.robolectric.Shadows.shadowOf;

@Implements(BluetoothAdapter.class)
public class SystemBluetoothAdapter extends ShadowBluetoothAdapter {

    /** A phone with Bluetooth LE: the feature is declared, the adapter has an address and is on. */
    public static void powerOn(Application application, BluetoothAdapter adapter, String address) {
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter).setAddress(address);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
    }

    @Implementation
    @Override
    protected boolean enable() {
        boolean result = super.enable();
        broadcast(BluetoothAdapter.STATE_ON);
        return result;
    }

    @Implementation
    @Override
    protected boolean disable() {
        boolean result = super.disable();
        broadcast(BluetoothAdapter.STATE_OFF);
        return result;
    }

    private static void broadcast(int state) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
        intent.putExtra(BluetoothAdapter.EXTRA_STATE, state);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }
}
