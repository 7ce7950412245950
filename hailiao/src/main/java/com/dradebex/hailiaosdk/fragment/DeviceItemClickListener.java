package com.dradebex.hailiaosdk.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.beidou.DradebexManager;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final ConnectDeviceFragment fragment;

    DeviceItemClickListener(ConnectDeviceFragment connectDeviceFragment) {
        fragment = connectDeviceFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only one connection attempt is allowed at a time. While isConnecting is set, the user is
        // asked to retry and no progress dialog is shown; the address is saved only for a
        // connection that starts.
        if (MainApp.getInstance().isConnecting) {
            fragment.showToast("北斗设备繁忙，请等待5秒后再试。");
        } else {
            MainApp.getInstance().bleaddress = fragment.devices.get(position).getAddress();
            DradebexManager.getDradebexManager().connectBle(
                    MainApp.getInstance().bleaddress, "", "",
                    new BleConnectCallback(this)
            );
            fragment.progressDialog.show();
        }
    }
}
