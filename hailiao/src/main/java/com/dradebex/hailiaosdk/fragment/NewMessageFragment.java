/*
 * Composes and sends a single outgoing message to a typed phone number. sendContent checks the
 * number, the GBK byte length, emptiness and the Beidou signal. It then finds or creates the
 * contact and builds a UserMessage in the chosen msgType, optionally with lastLocation's position.
 * sendMessage stamps the message, hands it to BeidouHandler, saves it and posts a 20-second
 * SendTimeoutTask. Receipt callbacks drive the rest: feedback shows the sending dialog, status
 * refreshes the send button, and onMessageSent stores the recipient in newChatTo, which onResume
 * writes back into the number field.
 */
package com.dradebex.hailiaosdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.ResourceUtil;
import com.dradebex.hailiaosdk.adapter.ChatMessageAdapter;
import com.dradebex.hailiaosdk.adapter.ResendListener;
import com.dradebex.hailiaosdk.beidou.BeidouHandler;
import com.dradebex.hailiaosdk.constant.ActionParams;
import com.dradebex.hailiaosdk.constant.BdSignalType;
import com.dradebex.hailiaosdk.constant.DataStatusType;
import com.dradebex.hailiaosdk.constant.IOType;
import com.dradebex.hailiaosdk.constant.MsgType;
import com.dradebex.hailiaosdk.dao.ContactDao;
import com.dradebex.hailiaosdk.dao.UserMessageDao;
import com.dradebex.hailiaosdk.dto.CardFkxxDto;
import com.dradebex.hailiaosdk.dto.CardZdxxDto;
import com.dradebex.hailiaosdk.entity.Contact;
import com.dradebex.hailiaosdk.entity.UserMessage;
import com.dradebex.hailiaosdk.util.InputCounter;
import com.dradebex.hailiaosdk.util.Utils;
import com.dradebex.hailiaosdk.view.LoadingDialog;


public class NewMessageFragment extends BaseFragment implements View.OnClickListener, ResendListener {
	TextView countText;//显示剩余字数
	private EditText toNumberEdit;
	/**
	 * The trimmed number from the last send attempt; onMessageSent copies it into
	 * MainApp.newChatTo.
	 */
	private String toCardNumber;
	LinearLayout rootLayout;
	private ChatMessageAdapter messageAdapter;
	Button sendButton;
	private ImageButton typeButton;
	EditText contentEdit;
	private Contact contact;
	/**
	 * Starts as MSG_TOBD in initListeners and is cycled by the type button.
	 */
	private MsgType msgType;
	RelativeLayout sendLayout;
	LoadingDialog locatingDialog;
	LoadingDialog sendingDialog;
	InputCounter textCounter;
	LocationManager locationManager;
	/**
	 * Guards refreshSendButton so that it starts only one StatusRefreshTask while the flag is set;
	 * onDestroy clears it.
	 */
	boolean waiting = false;
	boolean sent = false;
	CheckBox locationCheck = null;
	/**
	 * Used both as the send limit in sendContent and as the InputCounter limit, so the two stay
	 * equal.
	 */
	private final int maxContentBytes = 62;//最大输入62个字节，31中文
	Location lastLocation = null;

	/**
	 * Null-tolerant equality: two nulls are equal, but a null and a non-null string are not.
	 */
	private boolean equalsSafe(String a, String b) {
		if (a == null)
			return b == null;
		else
			return a.equals(b);
	}

	private void sendMessage(UserMessage message) {
		// Send and created times are stamped by the same call, each with null arguments to
		// Utils.formatDate.
		message.setSendTime(Utils.formatDate(null, null));
		message.setCreatedTime(Utils.formatDate(null, null));
		message.setAdmin(MainApp.getInstance().getUserphone());
		message.setIoType(IOType.OUT);
		message.setDataStatusType(DataStatusType.QUEUE);

		// The message is handed to BeidouHandler with status QUEUE and direction OUT, and is saved
		// only after that.
		BeidouHandler.getInstance().sendUserMessage(message);
		UserMessageDao.getInstance().saveUserMessage(message);
		// A timeout task is posted after every send, 20 * 1000 = 20000 ms later, on uiHandler.
		uiHandler.postDelayed(new SendTimeoutTask(this), 20 * 1000);
	}

	/**
	 * Shows a toast and returns false for an empty or invalid number. A null number throws inside
	 * the try and also yields false, but without a toast.
	 */
	private boolean checkPhone(String toPhone) {
		try {

			if (toPhone.equals("")) {
				showToast("手机号不能为空");
				return false;
			} else if (!Utils.isPhoneNumber(toPhone)) {
				showToast("请正确填写手机号码");
				return false;
			} else
				return true;

		} catch (Exception ex) {
		}
		return false;
	}

	private void refreshSendButton() {
		// Offline leaves waiting false, so the next call checks again; online sets it before
		// starting the task.
		if (!this.waiting) {
			if (!MainApp.getInstance().bleOnline) {
				sendButton.setText("离线");
				sendButton.setEnabled(false);
			} else {
				// With sentWaitSec above zero the button is disabled and shows that number, e.g.
				// 12 shows "12"; at zero the button is left as it was.
				if (MainApp.getInstance().sentWaitSec > 0) {
					sendButton.setEnabled(false);
					sendButton.setText(String.valueOf(MainApp.getInstance().sentWaitSec));
				}

				waiting = true;
				new StatusRefreshTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			}
		}
	}

	/**
	 * 发送文本
	 */
	private void sendContent() {

		// Kept in a field rather than a local because onMessageSent later reads it.
		toCardNumber = toNumberEdit.getText().toString().trim();

		if (checkPhone(toCardNumber)) {
			try {
				String content = contentEdit.getText().toString();
				// The limit counts GBK bytes, where a Chinese character takes two and ASCII one.
				// So 31 Chinese characters (62 bytes) pass and 32 (64 bytes) are refused.
				if (content.getBytes("GBK").length > maxContentBytes) {
					Toast.makeText(getActivity(), "内容不能超过" + maxContentBytes + "个字符（" + maxContentBytes / 2 + "个汉字）哦", Toast.LENGTH_SHORT)
							.show();
				} else if (content.equals("")) {
					Toast.makeText(getActivity(), "说点什么呢?", Toast.LENGTH_SHORT).show();
				} else if (MainApp.getInstance().isBeidouSignCanSend() == BdSignalType.BDSIGNAL_BAD) {
					Toast.makeText(getActivity(), "当前北斗网络信号太弱，无法发送消息，建议将海聊终端移动到空旷向南的地方。", Toast.LENGTH_SHORT).show();
				} else {
					if (MainApp.getInstance().isBeidouSignCanSend() == BdSignalType.BDSIGNAL_WEAK) {
						Toast.makeText(getActivity(), "当前北斗网络信号较弱，建议将海聊终端移动到空旷向南的地方。", Toast.LENGTH_SHORT).show();
					}

					if (content == null || content.equals("")) {
						throw new Exception("消息不能为空");
					}

					// The contact is looked up only after all checks pass, so a refused send never
					// creates a contact.
					contact = getOrCreateContact(toCardNumber);

					UserMessage message = new UserMessage();
					message.setContent(content);
					message.setChatTo(contact.getPhone());
					message.setMsgType(msgType);
					message.setCountryCode(contact.getCountryCode());
					message.setMsgId(MainApp.getAutoIncreaseMsgID());

					// Sending a location lowers the limit from 62 to 48 GBK bytes. E.g. 30 Chinese
					// characters (60 bytes) pass without location but are refused with it, and the
					// refusal returns without sending.
					if (locationCheck.isChecked()) {

						// 最长只能48个字符
						int maxLen = 48;
						if (content.getBytes("GBK").length > maxLen) {
							Toast.makeText(getActivity(), "您选择了发送位置，短信内容不能超过" + maxLen + "个字符（" + maxLen / 2 + "个汉字）",
									Toast.LENGTH_SHORT).show();
							return;
						}

						// Position, altitude, bearing and speed all come from lastLocation as it
						// stands at send time.
						message.setLatitude(lastLocation.getLatitude());
						message.setLongitude(lastLocation.getLongitude());
						message.setAltitude(lastLocation.getAltitude());
						message.setDirection(lastLocation.getBearing());
						message.setSpeed(lastLocation.getSpeed());
						// The flag is stored as the string "true" or "false", not as a boolean.
						message.setSendLocation("true");

					} else {
						message.setSendLocation("false");
					}

					sendMessage(message);
				}
			} catch (Exception ex) {
				// Any exception here, including an unsupported encoding, is logged and shown as a
				// generic toast.
				ex.printStackTrace();
				showToast("出现异常");
			}
		}
	}

	/**
	 * Decides whether a new fix should replace the current best one. A missing current fix always
	 * loses. A new fix more than 30 s newer wins outright, and one more than 30 s older loses
	 * outright. Otherwise the new fix wins if it is more accurate, or newer and not less accurate,
	 * or newer, within 200 of the old accuracy and from the same provider (&& binds tighter than
	 * ||).
	 */
	protected boolean isBetterLocation(Location location, Location currentBestLocation) {
		if (currentBestLocation == null) {
			// 新位置位置始终胜过无位置。
			return true;
		}

		// 检查该新位置较新还是较旧
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		boolean isSignificantlyNewer = timeDelta > 30000L;
		boolean isSignificantlyOlder = timeDelta < -30000L;
		boolean isNewer = timeDelta > 0;

		// 如果显著更新，返回true
		if (isSignificantlyNewer) {
			return true;
			// 如果显著较旧，返回false
		} else if (isSignificantlyOlder) {
			return false;
		}

		// 检查准确性
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;

		// 检查新位置是否来自同一提供程序
		boolean isFromSameProvider = equalsSafe(location.getProvider(), currentBestLocation
				.getProvider());

		// 通过准确度、时间和提供者来确定位置质量
		return isMoreAccurate || isNewer && !isLessAccurate || isNewer && !isSignificantlyLessAccurate
				&& isFromSameProvider;
	}

	@Override
	public void onCardProgress(long cardNum, int time) {

	}

	@Override
	public void onFkxxReceived(CardFkxxDto fkxxDto) {
		// Each feedback receipt restarts MainApp's send wait timer and shows the waiting dialog,
		// which onMessageSent cancels.
		MainApp.getInstance().startNewSentWaitSecTimer();
		sendingDialog.show();
	}

	@Override
	public void onZdxxReceived(CardZdxxDto zdxxDto) {
		refreshSendButton();
	}

	@Override
	protected int getLayoutId() {
		return ResourceUtil.getResourceId(getActivity(), "layout", "hi_fragment_newmessage");
	}

	@Override
	protected void findViews() {

		this.toNumberEdit = ((EditText) this.rootView.findViewById(getResId("rdmessage_edittext_toCardNumber")));
		this.rootView.findViewById(getResId("layout_contact")).setOnClickListener(this);

		contentEdit = (EditText) this.rootView.findViewById(getResId("chat_edittext_msg"));
		this.rootLayout = ((LinearLayout) this.rootView.findViewById(getResId("chat_lay_root")));

		this.locatingDialog = new LoadingDialog(getActivity());
		this.sendingDialog = new LoadingDialog(getActivity());
		this.sendingDialog.setLoadingText("等待送达...");
		this.locatingDialog.setLoadingText("正在获取手机位置...");

		this.messageAdapter = new ChatMessageAdapter(getActivity());
		this.sendButton = ((Button) this.rootView.findViewById(getResId("chat_button_send")));
		this.typeButton = ((ImageButton) this.rootView.findViewById(getResId("chat_imagebutton_edittype")));
		this.sendLayout = ((RelativeLayout) this.rootView.findViewById(getResId("chat_lay_Send")));
		this.countText = ((TextView) this.rootView.findViewById(getResId("chat_textview_count")));
		this.locationCheck = (CheckBox) this.rootView.findViewById(getResId("chat_button_location"));

	}

	@Override
	public void onMessageSent(UserMessage message) {
		// The recipient typed for the last send becomes newChatTo, which onResume puts back into
		// the number field.
		MainApp.getInstance().newChatTo = toCardNumber;
		MainApp.getInstance().updateRecentChatTable(message);
		// Only the text is cleared; the number stays for the next message.
		contentEdit.setText("");
		sendingDialog.cancel();
	}

	@Override
	protected void initListeners() {
		this.msgType = MsgType.MSG_TOBD;
		this.textCounter = new InputCounter();
		this.textCounter.bind(this.countText, maxContentBytes, this.contentEdit);
		this.toNumberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		this.messageAdapter.setListener(this);
		this.typeButton.setOnClickListener(this);
		this.sendButton.setOnClickListener(this);

		this.rootView.findViewById(getResId("layout_contact")).setOnClickListener(this);

		// onResume and onPause dereference locationManager, so it must be fetched here first.
		this.locationManager = ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE));

		this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new NewMessageKeyboardListener(this));

		locationCheck.setOnCheckedChangeListener(new LocationCheckListener(this));
		this.locatingDialog.setOnKeyListener(new LocatingKeyListener(this));
		this.sendingDialog.setOnKeyListener(new SendingKeyListener(this));

	}

	@Override
	public void refreshData() {
		// Refreshing data only rechecks the send button.
		this.refreshSendButton();
	}

	/**
	 * Looks up the contact by phone. A new contact is named by its phone, has the current user as admin
	 * and the app-wide country code, and the object returned by saveUserContact is used.
	 */
	public Contact getOrCreateContact(String phone) {

		Contact contact = ContactDao.getInstance().getContactByPhone(phone);

		if (contact == null) {
			contact = new Contact();
			contact.setAdmin(MainApp.getInstance().getUserphone());
			contact.setName(phone);
			contact.setPhone(phone);
			contact.setCountryCode(MainApp.getInstance().countryCodeType.toString());

			contact = ContactDao.getInstance().saveUserContact(contact);
		}

		return contact;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == this.sendButton.getId()) {
			sendContent();
		}

		// Compared with the resource id itself, since the contact layout is not kept in a field.
		if (v.getId() == getResId("layout_contact")) {
			Intent intent = new Intent();
			intent.setAction(ActionParams.IMPORTCONTACTFRAGMENT);
			startActivity(intent);

		}

		if (v.getId() == this.typeButton.getId()) {
			// Each press moves one step round the cycle MSG_TOBD, MSG_TOSMS, MSG_TOMOB and back to
			// MSG_TOBD, updating the toast, hint and icon together. Any other msgType is left
			// unchanged.
			if (msgType == MsgType.MSG_TOMOB) {

				msgType = MsgType.MSG_TOBD;
				MainApp.getInstance().showMsg("当前模式为发送信息至对方海聊盒子");
				contentEdit.setHint("发送信息至对方海聊盒子");
				typeButton.setBackgroundResource(ResourceUtil.getResourceId(getActivity(), "drawable", "icon_beidou"));
			} else if (msgType == MsgType.MSG_TOBD) {
				msgType = MsgType.MSG_TOSMS;
				MainApp.getInstance().showMsg("当前模式为发送信息至对方手机短信");
				contentEdit.setHint("发送信息至对方手机短信");
				typeButton.setBackgroundResource(ResourceUtil.getResourceId(getActivity(), "drawable", "icon_sms"));
			} else if (msgType == MsgType.MSG_TOSMS) {
				msgType = MsgType.MSG_TOMOB;
				MainApp.getInstance().showMsg("当前模式为发送信息至对方微信");
				contentEdit.setHint("发送信息至对方微信");
				typeButton.setBackgroundResource(ResourceUtil.getResourceId(getActivity(), "drawable", "icon_wechat"));
			}
		}
	}

	/**
	 * Fresh callbacks are built on every resume; onPause removes the ones built by the latest
	 * resume.
	 */
	private void initLocationListeners() {
		this.networkListener = new LocationCallback(this);
		this.gpsListener = new LocationCallback(this);
	}

	LocationListener networkListener = null;
	LocationListener gpsListener = null;

	@Override
	public void onPause() {
		// Both listeners are removed whether or not their provider was enabled at resume.
		locationManager.removeUpdates(networkListener);
		locationManager.removeUpdates(gpsListener);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		this.waiting = false;

	}

	@Override
	public void onResume() {
		super.onResume();

		initLocationListeners();
		/*
		 * 参数一：提供者 参数二：通知的最小时间间隔,1000为1秒 参数三：通知的最小距离 参数四： 位置改变监听器
		 */
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000,
					5, networkListener);
		}

		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000,
					5, gpsListener);
		}

		// Fills the number with MainApp.newChatTo on every resume, overwriting whatever was typed.
		toNumberEdit.setText(MainApp.getInstance().newChatTo);
	}

	Handler handler = new LocationHandler(this);

}
