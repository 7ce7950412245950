/*
 * A chat screen for one contact that lists stored messages, sends new text over the Beidou link
 * and keeps a draft between visits. initViews reads the contact and message type from the hosting
 * activity's intent extras, and almost every other method relies on them. A send goes
 * sendInputText → sendUserMessage, which saves the message, shows it, schedules a status check and
 * hands it to BeidouHandler. Incoming callbacks post runnables to the UI thread to refresh the
 * list. Location listeners are registered in onResume and removed in onPause, and the latest fix
 * is read when the location box is ticked.
 */
package com.dradebex.hailiaosdk.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.ResourceUtil;
import com.dradebex.hailiaosdk.adapter.ChatMessageAdapter;
import com.dradebex.hailiaosdk.adapter.ResendListener;
import com.dradebex.hailiaosdk.beidou.BeidouHandler;
import com.dradebex.hailiaosdk.constant.BdSignalType;
import com.dradebex.hailiaosdk.constant.DataStatusType;
import com.dradebex.hailiaosdk.constant.IOType;
import com.dradebex.hailiaosdk.constant.MsgType;
import com.dradebex.hailiaosdk.dao.RecentChatDao;
import com.dradebex.hailiaosdk.dao.UserMessageDao;
import com.dradebex.hailiaosdk.dto.CardFkxxDto;
import com.dradebex.hailiaosdk.dto.CardZdxxDto;
import com.dradebex.hailiaosdk.entity.Contact;
import com.dradebex.hailiaosdk.entity.RecentChat;
import com.dradebex.hailiaosdk.entity.UserMessage;
import com.dradebex.hailiaosdk.util.InputCounter;
import com.dradebex.hailiaosdk.util.Utils;
import com.dradebex.hailiaosdk.view.MenuDialog;
import com.dradebex.hailiaosdk.view.LoadingDialog;
import com.dradebex.hailiaosdk.view.PullRefreshListView;

import java.util.List;

public class ChatFragment extends BaseFragment implements View.OnClickListener,
ResendListener {
	/**
	 * Forwards the raw list position of a long-pressed row to showMessageMenu, which adjusts it
	 * for the header row.
	 */
	public static class ChatItemLongClickListener implements
	AdapterView.OnItemLongClickListener {
		private final ChatFragment fragment;

		public ChatItemLongClickListener(ChatFragment chatFragment) {
			this.fragment = chatFragment;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent,
				View view, int position, long id) {
			fragment.showMessageMenu(position);
			// Returning false leaves the long click unconsumed, so the list may still deliver its
			// normal click afterwards.
			return false;
		}
	}

	LoadingDialog loadingDialog;
	private ImageView unreadImage;
	private TextView titleView;
	Button sendButton;
	CheckBox locationCheck = null;
	private ImageButton editTypeButton;
	EditText msgEdit;
	TextView countView;
	PullRefreshListView chatListView;
	private LinearLayout bottomLayout;
	RelativeLayout sendLayout;
	LinearLayout rootLayout;

	/**
	 * Set to -1 by reloadMessages when the contact has no stored messages.
	 */
	long lastMsgId;
	/**
	 * Number of messages reloadMessages fetches; initViews sets it to 50.
	 */
	int msgLimit;
	ChatMessageAdapter messageAdapter;

	Contact contact;
	private WindowManager.LayoutParams windowParams;
	private MsgType msgType;
	InputCounter inputLimiter;

	ClipboardManager clipboard;

	/**
	 * Limit in GBK bytes, not characters: ASCII takes 1 byte and a Chinese character takes 2, so
	 * 62 bytes allows 62 Latin or 31 Chinese characters, as the toast's maxLength / 2 shows.
	 */
	private final int maxLength = 62;

	/**
	 * Null-tolerant equality: two nulls are equal, and a null never equals a non-null.
	 */
	private boolean equalsSafe(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Stamps the message as an outgoing, queued message, then works only with the object returned
	 * by the DAO. The status check, recent-chat update and transmission all use that saved copy
	 * and its msgId. The message is added to the list before it is handed to BeidouHandler, so the
	 * user sees it as queued first.
	 */
	private void sendUserMessage(UserMessage userMessage) {
		userMessage.setSendTime(Utils.formatDate(null, null));
		userMessage.setCreatedTime(Utils
				.formatDate(null, null));
		userMessage.setAdmin(MainApp.getInstance().getUserphone());
		userMessage.setIoType(IOType.OUT);
		userMessage.setDataStatusType(DataStatusType.QUEUE);

		final UserMessage saved = UserMessageDao.getInstance()
				.saveUserMessage(userMessage);
		messageAdapter.addMessage(saved);
		messageAdapter.notifyDataSetChanged();
		// The list's header row counts one, so getCount() selects the newest message.
		chatListView.setSelection(messageAdapter.getCount());

		// The check runs 3.8 seconds later on viewHandler, keyed by the saved message's id.
		scheduleStatusCheck(saved.getMsgId());

		MainApp.getInstance().updateRecentChatTable(saved);

		BeidouHandler.getInstance().sendUserMessage(saved);
	}

	/**
	 * The list position includes the header row, so dataPos = position - 1 indexes the adapter.
	 * The menu depends on status and on the sendLocation string. A successful message gets copy
	 * and delete, plus view location when a location was sent. Any other status adds resend. For
	 * example, a failed message with a location gets four buttons: the third resends with location
	 * and the fourth views the location.
	 */
	void showMessageMenu(final int position) {
		final int dataPos = position - 1;
		final UserMessage item = messageAdapter.getMessage(dataPos);
		MenuDialog dialog = null;

		if (item.getDataStatusType() == DataStatusType.SUCCESS) {
			// sendLocation is stored as the string "true" or "false" by sendInputText.
			if (item.getSendLocation().equals("true")) {
				dialog = new MenuDialog(
						getActivity(),
						"复制消息",
						"删除消息",
						"查看位置", null);
				dialog.show();
				dialog.thirdButton
				.setOnClickListener(new ViewLocationClickListener(
						this,
						item, dataPos, dialog));
			} else {
				dialog = new MenuDialog(
						getActivity(),
						"复制消息",
						"删除消息",
						null, null);
				dialog.show();
			}
		} else {
			if (item.getSendLocation().equals("true")) {
				dialog = new MenuDialog(
						getActivity(),
						"复制消息",
						"删除消息",
						"重新发送", "查看位置");
				dialog.show();
				dialog.fourthButton
				.setOnClickListener(new ViewFailedLocationClickListener(this, item, dataPos, dialog));
				dialog.thirdButton
				.setOnClickListener(new ResendWithLocationClickListener(this, item, dataPos, dialog));
			} else {
				dialog = new MenuDialog(
						getActivity(),
						"复制消息",
						"删除消息",
						"重新发送", null);
				dialog.show();
				dialog.thirdButton.setOnClickListener(new ResendClickListener(this, item,
						dataPos, dialog));
			}
		}

		// Every branch above creates and shows a dialog, so copy and delete are wired the same way
		// for all four layouts.
		dialog.copyButton.setOnClickListener(new CopyClickListener(this, dataPos, dialog));
		dialog.deleteButton.setOnClickListener(new DeleteMessageClickListener(this, dataPos, item,
				dialog));
	}

	/**
	 * Checks run in a fixed order and each rejection returns before a message is built: byte
	 * length, empty text, then bad signal. Weak signal only warns and still sends. The input is
	 * cleared only after a successful send. Any exception, including an unsupported encoding from
	 * getBytes, shows a generic toast and keeps the text.
	 */
	private void sendInputText() {
		try {
			final String input = msgEdit.getText().toString();

			// Example: "你好abc" is 2×2 + 3 = 7 bytes. 31 Chinese characters (62 bytes) pass, while
			// 32 (64 bytes) are rejected.
			if (input.getBytes("GBK").length > maxLength) {
				Toast.makeText(
						getActivity(),
						"内容不能超过" + maxLength
						+ "个字符（" + maxLength / 2
						+ "个汉字）哦",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (input.equals("")) {
				Toast.makeText(getActivity(), "说点什么呢?",
						Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (MainApp.getInstance().isBeidouSignCanSend() == BdSignalType.BDSIGNAL_BAD) {
				Toast.makeText(
						getActivity(),
						"当前北斗网络信号太弱，无法发送消息，建议将海聊终端移动到空旷向南的地方。",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (MainApp.getInstance().isBeidouSignCanSend() == BdSignalType.BDSIGNAL_WEAK) {
				Toast.makeText(
						getActivity(),
						"当前北斗网络信号较弱，建议将海聊终端移动到空旷向南的地方。",
						Toast.LENGTH_SHORT).show();
			}

			if (input == null || input.equals(""))
				throw new Exception("消息不能为空");

			final UserMessage msg = new UserMessage();
			msg.setContent(input);
			msg.setChatTo(contact.getPhone());
			msg.setMsgType(msgType);
			msg.setCountryCode(contact.getCountryCode());

			// The id comes from MainApp's counter. sendUserMessage later uses the id of the saved
			// copy.
			msg.setMsgId(MainApp.getAutoIncreaseMsgID());

			// With a location attached the limit tightens to 48 bytes (24 Chinese characters). It
			// is checked before sendUserMessage, so a rejected message is never saved.
			if (locationCheck.isChecked()) {
				if (input.getBytes("GBK").length > 48) {
					Toast.makeText(
							getActivity(),
							"您选择了发送位置，短信内容不能超过48个字符（24个汉字）",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// lastLocation is the latest fix stored through the location listeners registered
				// in onResume.
				msg.setLatitude(lastLocation.getLatitude());
				msg.setLongitude(lastLocation.getLongitude());
				msg.setAltitude(lastLocation.getAltitude());
				msg.setDirection(lastLocation.getBearing());
				msg.setSpeed(lastLocation.getSpeed());

				msg.setSendLocation("true");
			} else {
				msg.setSendLocation("false");
			}

			sendUserMessage(msg);

			msgEdit.setText(null);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "出现异常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Message types other than these four leave the current hint unchanged.
	 */
	private void updateHint() {
		if (msgType == MsgType.MSG_TOMOB) {
			msgEdit.setHint("发送消息至对方微信");
		} else if (msgType == MsgType.MSG_TOBD) {
			msgEdit.setHint("发送消息至对方海聊终端");
		} else if (msgType == MsgType.MSG_TOSMS) {
			msgEdit.setHint("发送消息至对方手机短信");
		} else if (msgType == MsgType.MSG_TOSYSTEM) {
			msgEdit.setHint("发送消息至海聊团队");
		}
	}

	/**
	 * Android recreates fragments through their public no-argument constructor, so it must stay.
	 */
	public ChatFragment() {

	}

	/**
	 * Fetches up to msgLimit messages for the contact's phone. An empty or null result leaves the
	 * adapter's current list untouched and only marks lastMsgId as -1.
	 */
	final void reloadMessages() {
		final List<UserMessage> messages = UserMessageDao.getInstance()
				.getUserMessages(msgLimit, contact.getPhone());

		if (messages == null || messages.isEmpty())
			lastMsgId = -1;
		else
			messageAdapter.setMessages(messages);
	}

	/**
	 * Offline disables the button and labels it "离线" without starting a task. Online with a
	 * pending wait shows the remaining seconds and disables the button. With no wait the button is
	 * left as it is, and the task starts in both online cases.
	 */
	private void updateSendButton() {
		// isLoading keeps more than one WaitStatusTask from running. onDestroy resets it.
		// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of queuing
		// behind them.
		if (!isLoading) {
			if (!MainApp.getInstance().bleOnline) {
				sendButton.setText("离线");
				sendButton.setEnabled(false);
			} else {
				if (MainApp.getInstance().sentWaitSec > 0) {
					sendButton.setEnabled(false);
					sendButton.setText(String
							.valueOf(MainApp.getInstance().sentWaitSec));
				}
				isLoading = true;
				new WaitStatusTask(this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			}
		}
	}

	/**
	 * Spins the unread icon two full turns (720°) around its own centre over one second.
	 */
	private void startRefreshAnimation() {
		final Animation rotate = new RotateAnimation(0.0f, 720.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(1000);
		unreadImage.startAnimation(rotate);
	}

	LocationManager locationManager;
	Location lastLocation = null;
	Handler uiHandler = new ChatHandler(this);
	boolean isLoading = false;


	/**
	 * New listeners are created on every resume because onPause unregisters and nulls the previous
	 * ones.
	 */
	private void initLocationListeners() {
		networkListener = new ChatLocationListener(this);

		gpsListener = new ChatLocationListener(this);
	}

	@Override
	protected int getLayoutId() {
		// The layout is resolved by name at runtime through ResourceUtil rather than through a
		// generated R constant.
		return ResourceUtil.getIdentifier(getActivity(), "layout",
				"hi_fragment_chat");
	}

	/**
	 * Runs only when no send wait is pending (sentWaitSec == 0). Otherwise it shows the remaining
	 * seconds. It reloads the stored message by id, deletes it, removes it from the adapter at
	 * position, and passes it to sendUserMessage. That call stamps it again, saves it as queued
	 * and transmits it. Exceptions are only printed.
	 */
	@Override
	public void onDeleteMessage(long msgId, int position) {
		if (MainApp.getInstance().sentWaitSec == 0) {
			UserMessage stored = UserMessageDao.getInstance().getUserMessageById(
					msgId);
			try {
				UserMessageDao.getInstance().deleteUserMessage(stored);
				messageAdapter.removeMessage(position);
				messageAdapter.notifyDataSetChanged();
				sendUserMessage(stored);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			showMessage("发送频度未到，请等待"
					+ MainApp.getInstance().sentWaitSec + "秒");
		}
	}

	@Override
	public void onFkxxReceived(CardFkxxDto fkxx) {
		// A feedback report restarts MainApp's send-interval countdown before the list is
		// refreshed.
		MainApp.getInstance().startNewSentWaitSecTimer();

		// The messages are reloaded into the adapter and the views updated on the UI thread. The
		// same applies to the other message callbacks.
		getActivity().runOnUiThread(new FkxxRefreshRunnable(this));
	}

	@Override
	public void onZdxxReceived(CardZdxxDto zdxx) {
		// A status report from the terminal only refreshes the send button's state.
		updateSendButton();
	}

	@Override
	public void onMessageReceived(UserMessage msg) {
		getActivity().runOnUiThread(new MessageReceivedRunnable(this));
	}

	private LocationListener gpsListener = null;
	private LocationListener networkListener = null;

	/**
	 * The candidate fix wins if there is no current fix or it is more than 30 s newer, and loses
	 * if it is more than 30 s older. Within that window, lower getAccuracy is better. Example: a
	 * fix 10 s newer with accuracy 50 against 30 is 20 worse, not beyond 200, so it wins only from
	 * the same provider. A fix that is 40 s newer wins regardless of accuracy.
	 */
	protected boolean isBetterLocation(Location location,
			Location currentBestLocation) {
		if (currentBestLocation == null) {
			return true;
		}

		long timeDelta = location.getTime() - currentBestLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > 30000L;
		boolean isSignificantlyOlder = timeDelta < -30000L;
		boolean isNewer = timeDelta > 0;

		if (isSignificantlyNewer) {
			return true;
		} else if (isSignificantlyOlder) {
			return false;
		}

		// The cast truncates, so a float difference of 0.9 counts as equally accurate.
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
				.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		boolean isFromSameProvider = equalsSafe(location.getProvider(),
				currentBestLocation.getProvider());

		if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate
				&& isFromSameProvider) {
			return true;
		}
		return false;
	}

	@Override
	protected void initViews() {// 初始化各个控件
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setMessage("正在获取手机位置...");

		msgLimit = 50;

		clipboard = (ClipboardManager) getActivity().getSystemService(
				Context.CLIPBOARD_SERVICE);

		// The hosting activity's intent must carry Serializable "contact" and "msgType" extras.
		// contact and msgType are read from here and used by most other methods.
		final Bundle bundle = getActivity().getIntent().getExtras();
		contact = (Contact) bundle.getSerializable("contact");
		msgType = (MsgType) bundle.getSerializable("msgType");

		messageAdapter = new ChatMessageAdapter(getActivity());
		messageAdapter.setListener(this);

		windowParams = getActivity().getWindow().getAttributes();

		unreadImage = (ImageView) rootView
				.findViewById(getViewId("chat_imageview_getUnreadMessage"));
		unreadImage.setOnClickListener(this);

		chatListView = (PullRefreshListView) rootView
				.findViewById(getViewId("chat_listview_chat"));

		sendButton = (Button) rootView.findViewById(getViewId("chat_button_send"));

		editTypeButton = (ImageButton) rootView
				.findViewById(getViewId("chat_imagebutton_edittype"));

		bottomLayout = (LinearLayout) rootView
				.findViewById(getViewId("chat_lay_bottom"));

		sendLayout = (RelativeLayout) rootView.findViewById(getViewId("chat_lay_Send"));

		rootLayout = (LinearLayout) rootView.findViewById(getViewId("chat_lay_root"));

		countView = (TextView) rootView.findViewById(getViewId("chat_textview_count"));

		// The mode icon matches msgType. onClick keeps it in step when the mode is switched.
		if (msgType == MsgType.MSG_TOBD)
			editTypeButton.setBackgroundResource(ResourceUtil.getIdentifier(
					getActivity(), "drawable", "icon_beidou"));
		else if (msgType == MsgType.MSG_TOSMS)
			editTypeButton.setBackgroundResource(ResourceUtil.getIdentifier(
					getActivity(), "drawable", "icon_sms"));
		else if (msgType == MsgType.MSG_TOMOB)
			editTypeButton.setBackgroundResource(ResourceUtil.getIdentifier(
					getActivity(), "drawable", "icon_wechat"));
		else if (msgType == MsgType.MSG_TOSYSTEM)
			editTypeButton.setBackgroundResource(ResourceUtil.getIdentifier(
					getActivity(), "drawable", "icon_system"));
		editTypeButton.setOnClickListener(this);

		// System messages cannot switch mode. onClick's mode cycle also has no branch for
		// MSG_TOSYSTEM.
		if (msgType == MsgType.MSG_TOSYSTEM)
			editTypeButton.setEnabled(false);
		else
			editTypeButton.setEnabled(true);

		titleView = ((TextView) rootView.findViewById(getViewId("chat_textview_title")));
		titleView.setText(contact.getName());

		msgEdit = (EditText) rootView.findViewById(getViewId("chat_edittext_msg"));

		sendButton.setOnClickListener(this);

		updateHint();

		locationCheck = (CheckBox) rootView
				.findViewById(getViewId("chat_button_location"));

		// The counter uses the same 62-byte limit that sendInputText enforces.
		inputLimiter = new InputCounter();
		inputLimiter.bind(countView, maxLength, msgEdit);
	}

	public void scheduleStatusCheck(final int msgId) {
		viewHandler.postDelayed(new StatusCheckRunnable(this, msgId), 3800);
	}

	@Override
	public void onMessageUpdated(UserMessage msg) {
		getActivity().runOnUiThread(new MessageUpdatedRunnable(this));
	}

	/**
	 * locationManager is obtained here, and onResume and onPause use it. The saved draft for this
	 * contact is restored into the input box, or the box is cleared when there is none.
	 */
	@Override
	protected void setupListeners() {
		locationManager = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);
		chatListView.setAdapter(messageAdapter);
		// ALWAYS_SCROLL makes the list jump to its bottom whenever the adapter's data changes.
		chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		chatListView.setOnItemLongClickListener(new ChatItemLongClickListener(
				this));
		chatListView.setOnTouchListener(new ListTouchListener(this));
		chatListView.setonRefreshListener(new ChatMessageLoadListener(this));

		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardVisibilityListener(this));

		locationCheck.setOnCheckedChangeListener(new LocationCheckListener(this));

		loadingDialog.setOnKeyListener(new DialogKeyListener(this));

		final RecentChat rc = RecentChatDao.getInstance()
				.getRencentChatByChatTo(contact.getPhone());
		if (rc != null && rc.getScript() != null && !rc.getScript().equals("")) {
			msgEdit.setText(rc.getScript());
		} else {
			msgEdit.setText("");
		}
	}

	/**
	 * Posts a check for msgId after 30 seconds on the same viewHandler used by
	 * scheduleStatusCheck.
	 */
	public void scheduleTimeoutCheck(final int msgId) {
		viewHandler.postDelayed(new TimeoutCheckRunnable(this, msgId),
				30000);
	}

	/**
	 * Publishes the open conversation through MainApp.currentChatTo, which onPause clears. It then
	 * zeroes the stored unread count, reloads messages, refreshes the view on the UI thread and
	 * updates the send button.
	 */
	@Override
	public void onShow() {
		MainApp.currentChatTo = contact.getPhone();

		final RecentChat rc = RecentChatDao.getInstance()
				.getRencentChatByChatTo(contact.getPhone());
		if (rc != null && rc.getUnReadCount() > 0) {
			rc.setUnReadCount(0);
			RecentChatDao.getInstance().updateRecentChat(rc);
		}

		reloadMessages();
		getActivity().runOnUiThread(new ShowRefreshRunnable(this));

		updateSendButton();
	}

	/**
	 * The three checks are independent ifs compared by view id. The mode button cycles WeChat →
	 * terminal → SMS → WeChat, updating the mode, hint, toast and icon together.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == unreadImage.getId()) {
			MainApp.getInstance().getUnReadMessage();
			startRefreshAnimation();
		}
		if (v.getId() == sendButton.getId()) {
			sendInputText();
		}
		if (v.getId() == editTypeButton.getId()) {
			if (msgType == MsgType.MSG_TOMOB) {
				msgType = MsgType.MSG_TOBD;
				MainApp.getInstance().showMsg("当前模式为发送信息至对方海聊盒子");
				msgEdit.setHint("发送信息至对方海聊盒子");
				editTypeButton.setBackgroundResource(ResourceUtil.getIdentifier(
						getActivity(), "drawable", "icon_beidou"));
			} else if (msgType == MsgType.MSG_TOBD) {
				msgType = MsgType.MSG_TOSMS;
				MainApp.getInstance().showMsg("当前模式为发送信息至对方手机短信");
				msgEdit.setHint("发送信息至对方手机短信");
				editTypeButton.setBackgroundResource(ResourceUtil.getIdentifier(
						getActivity(), "drawable", "icon_sms"));
			} else if (msgType == MsgType.MSG_TOSMS) {
				msgType = MsgType.MSG_TOMOB;
				MainApp.getInstance().showMsg("当前模式为发送信息至对方微信");
				msgEdit.setHint("发送信息至对方微信");
				editTypeButton.setBackgroundResource(ResourceUtil.getIdentifier(
						getActivity(), "drawable", "icon_wechat"));
			}
		}
	}

	@Override
	public void onDestroy() {
		// Clears the guard so a recreated fragment can start WaitStatusTask again.
		isLoading = false;
		super.onDestroy();
	}

	/**
	 * Listeners are unregistered before being nulled, because removeUpdates needs the registered
	 * instance. The trimmed draft is saved: an existing recent-chat row is always updated, even
	 * with an empty draft, while a new row is created only for non-empty text.
	 */
	@Override
	public void onPause() {
		locationManager.removeUpdates(networkListener);
		locationManager.removeUpdates(gpsListener);
		networkListener = null;
		gpsListener = null;
		MainApp.currentChatTo = null;

		final String script = msgEdit.getText().toString().trim();
		final RecentChat rc = RecentChatDao.getInstance()
				.getRencentChatByChatTo(contact.getPhone());
		if (rc == null) {
			if (script != null && !script.isEmpty()) {
				final RecentChat crc = new RecentChat();
				crc.setScript(script);
				crc.setAdmin(MainApp.getInstance().getUserphone());
				crc.setMsgType(msgType);
				crc.setChatTo(contact.getPhone());
				crc.setName(contact.getName());
				crc.setLastUpdateTime(Utils.formatDate(null,
						null));
				crc.setUnReadCount(0);
				crc.setLastContent("");
				RecentChatDao.getInstance().saveRecentChat(crc);
			}
		} else {
			rc.setMsgType(msgType);
			rc.setScript(script);
			rc.setAdmin(MainApp.getInstance().getUserphone());
			RecentChatDao.getInstance().updateRecentChat(rc);
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		initLocationListeners();
		// Updates are requested at most every 60 s or 5 m of movement, and only for providers that
		// are enabled at resume time.
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 60000, 5, networkListener);
		}
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 60000, 5, gpsListener);
		}
	}

	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}
}
