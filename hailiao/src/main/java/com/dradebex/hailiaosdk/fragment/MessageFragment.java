/*
 * Shows the list of recent chats and the entry points to other screens. On each resume it reloads
 * the chats from RecentChatDao into the adapter. Unless one is already running, it also starts a
 * SignalPollTask on the thread-pool executor. The static syncing flag is the guard, shared by all
 * instances and cleared in onDestroy. New-message callbacks reload the list too, and the title
 * button, tabs and refresh icon either launch activities by intent action or ask MainApp for
 * unread messages.
 */
package com.dradebex.hailiaosdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.ResourceUtil;
import com.dradebex.hailiaosdk.adapter.RecentChatAdapter;
import com.dradebex.hailiaosdk.beidou.BeidouHandler;
import com.dradebex.hailiaosdk.constant.ActionParams;
import com.dradebex.hailiaosdk.dao.RecentChatDao;
import com.dradebex.hailiaosdk.entity.UserMessage;
import com.dradebex.hailiaosdk.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance of this fragment even though the code reaches it
	 * through this; onDestroy sets it back to false.
	 */
	static boolean syncing = false;

	protected TextView titleText;
	private ListView recentList;
	private ImageView refreshIcon;
	Button titleButton;
	Button sendButton;
	private RadioButton chatTab;
	private RadioButton settingTab;
	private RadioButton userTab;
	ConfirmDialog dialog;
	RecentChatAdapter chatAdapter;
	boolean loaded = false;
	boolean visible = false;
	private boolean pendingRefresh = false;

	private boolean destroyed = false;

	/**
	 * The flag is set before the task starts, so a second call made while it is still true starts
	 * nothing.
	 */
	private void startSync() {
		if (!this.syncing) {
			this.syncing = true;
			new SignalPollTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		}
	}

	private void startRefreshAnimation() {
		// The pivot is relative to self at 0.5, so the icon spins about its centre. 720 degrees
		// in 1000 ms is two turns per second.
		Animation rotate = new RotateAnimation(0.0F, 720.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotate.setDuration(1000L);
		this.refreshIcon.startAnimation(rotate);
	}

	@Override
	protected int getLayoutId() {
		return ResourceUtil.getResourceId(getActivity(), "layout", "hi_fragment_message");
	}

	@Override
	public void onNewMessage(UserMessage message) {
		// Any new message reloads the whole recent list from the database, not just the affected
		// chat.
		this.loadRecentChats();
	}

	@Override
	protected void findViews() {
		this.recentList = ((ListView) this.rootView.findViewById(getResId("msglist_listview_recent_chat")));
		this.titleText = ((TextView) this.rootView.findViewById(getResId("msglist_title_text")));
		this.refreshIcon = ((ImageView) this.rootView.findViewById(getResId("msglist_img_getUnreadMessage")));
		this.titleButton = ((Button) this.rootView.findViewById(getResId("msglist_title_btn")));
		this.sendButton = ((Button) this.rootView.findViewById(getResId("msglist_btn_send")));

		this.chatTab = ((RadioButton) this.rootView.findViewById(getResId("maintab_ridio_chat")));
		this.settingTab = ((RadioButton) this.rootView.findViewById(getResId("maintab_ridio_setting")));
		this.userTab = ((RadioButton) this.rootView.findViewById(getResId("maintab_ridio_user")));

		this.userTab.setOnClickListener(this);
		this.settingTab.setOnClickListener(this);
		this.chatTab.setOnClickListener(this);

		this.titleButton.setOnClickListener(this);
		this.refreshIcon.setOnClickListener(this);

	}

	@Override
	public void onMessageSent(UserMessage chatMessage) {
	}

	@Override
	public void onUserPhoneChanged(String newPhone) {
		// When the reported phone differs from MainApp's, BeidouHandler is set back to MainApp's
		// phone rather than taking the new one; equal values change nothing.
		if (!MainApp.getInstance().getUserphone().equals(newPhone))
			BeidouHandler.getInstance().setUserPhone(MainApp.getInstance().getUserphone());
	}

	@Override
	protected void initListeners() {
		this.recentList.setOnItemLongClickListener(new ItemLongClickListener(this));
		// chatAdapter is only assigned here, and loadRecentChats dereferences it, so this must
		// have run first.
		this.chatAdapter = new RecentChatAdapter(getActivity());
		this.recentList.setAdapter(this.chatAdapter);
		this.recentList.setOnTouchListener(new ListTouchListener(this));
		this.recentList.setOnItemClickListener(new ChatItemClickListener(this));

	}

	@Override
	public void refreshData() {
	}

	public void loadRecentChats() {
		List chats = RecentChatDao.getInstance().getRecentChats();
		// A null or empty result is replaced by a fresh empty list, so the adapter never gets
		// null.
		if ((chats == null) || (chats.isEmpty())) {
			chats = new ArrayList();
		}

		this.chatAdapter.setRecentChats(chats);

		// The adapter gets its list on the calling thread; only the UiRefreshRunnable is posted to
		// the UI thread.
		getActivity().runOnUiThread(new UiRefreshRunnable(this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View view) {

		// These are separate ifs, not else-if; each compares the clicked view's id with one
		// control's id.
		if (view.getId() == this.refreshIcon.getId()) {
			MainApp.getInstance().getUnReadMessage();
			startRefreshAnimation();
		}

		if (view.getId() == this.titleButton.getId()) {
			Intent intent = new Intent();
			// The title button and tabs open screens by implicit intent action only, with no
			// extras.
			intent.setAction(ActionParams.CONNECTFRAGMENT);
			startActivity(intent);

		}

		if (view.getId() == this.chatTab.getId()) {
			Intent intent = new Intent();
			intent.setAction(ActionParams.NEWMESSAGEFRAGENT);
			startActivity(intent);
		}

		if (view.getId() == this.settingTab.getId()) {
			Intent intent = new Intent();
			intent.setAction(ActionParams.SETTINGFRAGMENT);
			startActivity(intent);
		}
		if (view.getId() == this.userTab.getId()) {
			Intent intent = new Intent();
			intent.setAction(ActionParams.LOGINFRAGMENT);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared static guard, so the next instance to resume can start a new
		// SignalPollTask.
		this.syncing = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The reload runs before sync starts, so the list is filled from stored chats first.
		loadRecentChats();
		startSync();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
