/*
 * Backs a list of Bluetooth devices. setDevices swaps in the list, and getView inflates the device
 * row layout, found by name through ResourceUtil, then fills in the row's name and address fields.
 */
package com.dradebex.hailiaosdk.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradebex.hailiaosdk.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The terminals found by a scan: name and address.
 */
public class DeviceListAdapter extends BaseAdapter {
    private final Context context;
    private List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference and the view is not notified, so the caller must call
     * notifyDataSetChanged. A null list would make getCount throw.
     */
    public void setDevices(List<BluetoothDevice> devices) {
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row rather than the device when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view; a recycled row is refilled
        // with the current device below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    ResourceUtil.getResourceId(context, "layout", "listviewitem_device"), null);
        }
        BluetoothDevice device = devices.get(position);
        ((TextView) view.findViewById(ResourceUtil.getResourceId(context, "id", "device_tv_name")))
                .setText(device.getName());
        ((TextView) view.findViewById(ResourceUtil.getResourceId(context, "id", "device_tv_address")))
                .setText(device.getAddress());
        return view;
    }
}
