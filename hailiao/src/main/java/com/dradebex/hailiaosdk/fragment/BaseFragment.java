package com.dradebex.hailiaosdk.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dradebex.hailiaosdk.HansetCallback;
import com.dradebex.hailiaosdk.ResourceUtil;
import com.dradebex.hailiaosdk.beidou.BeidouHandler;
import com.dradebex.hailiaosdk.dao.UserMessageDao;
import com.dradebex.hailiaosdk.dto.CardFkxxDto;
import com.dradebex.hailiaosdk.dto.CardZdxxDto;
import com.dradebex.hailiaosdk.dto.LoginReceiptDto;
import com.dradebex.hailiaosdk.entity.UserMessage;

/**
 * The base of every screen. It inflates the layout the screen names, runs the screen's set-up
 * hooks once, and while the screen is shown keeps it in BeidouHandler.listeners, so that the
 * terminal's and the account server's events reach it. Each HansetCallback event is handed on to
 * the screen hooks that stand for it; a screen overrides the hooks it uses.
 */
public abstract class BaseFragment extends Fragment implements HansetCallback {
    protected View rootView;
    protected Handler uiHandler = new Handler(Looper.getMainLooper());
    protected Handler viewHandler = new Handler(Looper.getMainLooper());

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        findViews();
        setupListeners();
        initListeners();
        bindListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!BeidouHandler.listeners.contains(this)) {
            BeidouHandler.listeners.add(this);
        }
        onShow();
        refreshData();
    }

    @Override
    public void onPause() {
        BeidouHandler.listeners.remove(this);
        super.onPause();
    }

    public int getViewId(String name) {
        return ResourceUtil.getResourceId(getActivity(), "id", name);
    }

    public int getResId(String name) {
        return getViewId(name);
    }

    /** Shows a short toast; callable from any thread. */
    public void showToast(final String text) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showMessage(String text) {
        showToast(text);
    }

    // Set-up hooks, in the order they run.
    protected void initViews() {
    }

    protected void findViews() {
    }

    protected void setupListeners() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    // Run each time the screen comes to the front.
    protected void onShow() {
    }

    protected void refreshData() {
    }

    protected void refreshViews() {
    }

    // Screen hooks.
    public void onMessageReceived(UserMessage msg) {
    }

    public void onMessageUpdated(UserMessage msg) {
    }

    public void onNewMessage(UserMessage msg) {
    }

    public void onMessageSent(UserMessage msg) {
    }

    public void onUserMessage(UserMessage msg) {
    }

    public void onCardInfoReceived(CardZdxxDto dto) {
    }

    public void onUserPhoneChanged(String phone) {
    }

    public void onCardProgress(long cardNum, int time) {
    }

    public void onDeleteMessage(long msgId, int position) {
    }

    // HansetCallback.
    @Override
    public void onFkxxReceived(CardFkxxDto fkxx) {
    }

    @Override
    public void onZdxxReceived(CardZdxxDto zdxx) {
        onCardInfoReceived(zdxx);
    }

    @Override
    public void onUserMessageReceived(UserMessage msg) {
        onMessageReceived(msg);
        onNewMessage(msg);
        onUserMessage(msg);
    }

    /** A receipt carries the message's id and status; the screens get the stored message. */
    @Override
    public void onChatReceipt(UserMessage receipt) {
        UserMessage sent = UserMessageDao.getInstance().getOutUserMessageByMsgId(receipt.getMsgId());
        if (sent != null) {
            onMessageUpdated(sent);
            onMessageSent(sent);
        }
    }

    @Override
    public void onLoginResult(LoginReceiptDto dto) {
    }

    @Override
    public void onLoginReceipt(LoginReceiptDto dto) {
    }

    @Override
    public void onEditSosResult(boolean success) {
    }
}
