package com.dradebex.hailiaosdk.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.view.View;
import android.widget.ListView;

import com.dradebex.hailiaosdk.ResourceUtil;
import com.dradebex.hailiaosdk.adapter.DeviceListAdapter;
import com.dradebex.hailiaosdk.beidou.BeidouHandler;
import com.dradebex.hailiaosdk.dradebexListner.HlGetCardInfoCallBack;
import com.dradebex.hailiaosdk.dto.CardInfoDto;
import com.dradebex.hailiaosdk.dto.CardZdxxDto;
import com.dradebex.hailiaosdk.dto.LoginReceiptDto;
import com.dradebex.hailiaosdk.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for terminals while shown and lists them; a tap connects to one, and the card then logs
 * in with the account server.
 */
public class ConnectDeviceFragment extends BaseFragment implements HlGetCardInfoCallBack {
    final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
    DeviceListAdapter deviceAdapter;
    View emptyView;
    ListView deviceListView;
    LoadingDialog progressDialog;
    /** Set once the link is up, until the first status brings the card number to log in with. */
    boolean cardLoginPending = false;
    private DeviceScanCallback scanCallback;

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getResourceId(getActivity(), "layout", "hi_fragment_connect");
    }

    @Override
    protected void findViews() {
        emptyView = rootView.findViewById(getViewId("connect_tv_empty"));
        deviceListView = (ListView) rootView.findViewById(getViewId("connect_listview_device"));
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setLoadingText("正在连接...");
    }

    @Override
    protected void initListeners() {
        deviceAdapter = new DeviceListAdapter(getActivity());
        deviceAdapter.setDevices(devices);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));
    }

    private BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            showToast("请先打开蓝牙");
        } else {
            scanCallback = new DeviceScanCallback(this);
            scanner.startScan(scanCallback);
        }
    }

    @Override
    public void onPause() {
        BluetoothLeScanner scanner = scanner();
        if (scanner != null && scanCallback != null) {
            scanner.stopScan(scanCallback);
        }
        super.onPause();
    }

    /**
     * The first status after the link came up: the card's kind and send interval are read, and
     * the card logs in once the status has set the card number.
     */
    @Override
    public void onZdxxReceived(CardZdxxDto zdxx) {
        if (cardLoginPending) {
            cardLoginPending = false;
            BeidouHandler.getInstance().getCardInfo(this);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    new LoginResultTask(ConnectDeviceFragment.this).execute();
                }
            });
        }
    }

    @Override
    public void onSuccess(CardInfoDto cardInfo) {
    }

    @Override
    public void onFailed(String reason) {
        showToast(reason);
    }

    @Override
    public void onLoginReceipt(LoginReceiptDto dto) {
        showToast(dto.getMessage());
        if (dto.isSuccess() && getActivity() != null) {
            getActivity().finish();
        }
    }
}
