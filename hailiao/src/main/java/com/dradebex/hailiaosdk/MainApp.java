package com.dradebex.hailiaosdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.dradebex.hailiaosdk.beidou.BeidouHandler;
import com.dradebex.hailiaosdk.beidou.UserMessageListener;
import com.dradebex.hailiaosdk.constant.BdSignalType;
import com.dradebex.hailiaosdk.constant.CardType;
import com.dradebex.hailiaosdk.constant.CountryCodeType;
import com.dradebex.hailiaosdk.constant.DataStatusType;
import com.dradebex.hailiaosdk.constant.FkxxType;
import com.dradebex.hailiaosdk.constant.FkxxType21;
import com.dradebex.hailiaosdk.constant.IOType;
import com.dradebex.hailiaosdk.constant.MachineVersion;
import com.dradebex.hailiaosdk.dao.CacheRecentMsgIdDao;
import com.dradebex.hailiaosdk.dao.ContactDao;
import com.dradebex.hailiaosdk.dao.RecentChatDao;
import com.dradebex.hailiaosdk.dao.UserMessageDao;
import com.dradebex.hailiaosdk.dto.CardFkxxDto;
import com.dradebex.hailiaosdk.dto.InitialDtoMachineInfo;
import com.dradebex.hailiaosdk.dto.TobuluLogicDto;
import com.dradebex.hailiaosdk.entity.CacheRecentMsgId;
import com.dradebex.hailiaosdk.entity.Contact;
import com.dradebex.hailiaosdk.entity.RecentChat;
import com.dradebex.hailiaosdk.entity.UserMessage;
import com.dradebex.hailiaosdk.service.BDService;
import com.dradebex.hailiaosdk.service.LocationUploadService;
import com.dradebex.hailiaosdk.util.BaseProtocolHandler;
import com.dradebex.hailiaosdk.util.CodecUtil;
import com.dradebex.hailiaosdk.util.Utils;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Process-wide singleton kept in mainApp, set by onCreate or by init(). Settings live in the
 * private "config" SharedPreferences reached through the static mContext.
 */
public class MainApp extends Application implements UserMessageListener, HansetCallback {

	public static Context mContext;

	/**
	 * init() sets mContext first and this constructor reads the package info through it. When the
	 * system builds the app, mContext is still unset and onCreate does that work instead.
	 */
	public MainApp() {
		if (mContext == null) {
			return;
		}
		Log.d("demoapp.Mainapp", "onCreate...");
		try {
			versionCode = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
			versionName = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;
			mobileSystemVersion = Build.BRAND + "："
					+ Build.MODEL + "#Android:"
					+ Build.VERSION.RELEASE + "#demoapp:"
					+ versionName;
			Log.d("demoapp.Mainapp", mobileSystemVersion);
			// The text after BRAND uses a full-width colon, so the match string must use the same
			// character. Unlike onCreate, any model containing "L600" also matches here.
			if (mobileSystemVersion.contains("alps：DRADEBEX P1") || mobileSystemVersion.contains("L600")) {
				machineVersion = MachineVersion.L600.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("demoapp.Mainapp", e.getMessage());
			e.printStackTrace();
		}
	}
	
    @Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		Log.d("demoapp.Mainapp", "onCreate...");
		try {
			versionCode = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
			versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			mobileSystemVersion = android.os.Build.BRAND + "："
					+ android.os.Build.MODEL + "#Android:"
					+ android.os.Build.VERSION.RELEASE + "#demoapp:"
					+ versionName;
			Log.d("demoapp.Mainapp", mobileSystemVersion);
			// Only the P1 brand string is matched here, not a bare "L600".
			if (mobileSystemVersion.contains("alps：DRADEBEX P1")) {
				machineVersion = MachineVersion.L600.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("demoapp.Mainapp", e.getMessage());
			e.printStackTrace();
		}
		createShortcut();
		mainApp = this;
		sysContact = new Contact();
		// System contact with fixed id 100000 and sort letter "+". updateRecentChatTable compares
		// against its phone, so whichever of onCreate or initContact ran last decides the match;
		// the two phones differ in digit count.
		sysContact.setId(100000L); 
		sysContact.setPhone("10000000000");
		sysContact.setName("示例小组");
		sysContact.setAdmin(getUserphone());
		sysContact.setSortLetter("+");
		BeidouHandler.getInstance().setUserMessageListener(this);
		BeidouHandler.listeners.add(this);
		startBackgroundWork();
	}

	/**
	 * The app's own start of its background work: the location report and unread-message loops,
	 * the location upload and, on the L600, the service of the built-in terminal.
	 */
	private void startBackgroundWork() {
		startLocationCommit();
		startGetUnReadMessage();
		startService(new Intent(this, LocationUploadService.class));
		if (InitialDtoMachineInfo.getInstance().isL600()) {
			startService(new Intent(this, BDService.class));
		}
	}

	/**
	 * A message that came in through the terminal is stored once (a repeat of the same id from the
	 * same sender is dropped), its id is kept for the next unread-message request, and the recent
	 * chats follow.
	 */
	@Override
	public void onMsgReceive(UserMessage message) {
		if (UserMessageDao.getInstance().getInUserMessageByMsgId(message.getMsgId(), message.getChatTo()) != null) {
			return;
		}
		UserMessageDao.getInstance().saveUserMessage(message);
		CacheRecentMsgId seen = new CacheRecentMsgId();
		seen.setAdmin(getUserphone());
		seen.setMsgIdHex(CodecUtil.decimalToHex(String.valueOf(message.getMsgId()), 2));
		seen.setSendTimeHex(message.getSendTime());
		CacheRecentMsgIdDao.getInstance().saveCacheRecentMsgId(seen);
		List<CacheRecentMsgId> kept = CacheRecentMsgIdDao.getInstance().getCacheRecentMsgIds();
		for (int i = RECENT_MSG_IDS; i < kept.size(); i++) {
			CacheRecentMsgIdDao.getInstance().deleteCacheRecentMsgId(kept.get(i));
		}
		updateRecentChatTable(message);
	}

	@Override
	public void onTobuluLogicReceived(TobuluLogicDto logic) {
	}

	/** The terminal sent the newest queued message: it is marked SENT. */
	@Override
	public void onFkxxReceived(CardFkxxDto fkxx) {
		UserMessage sent = UserMessageDao.getInstance().getUserMessageRecentSent();
		if (sent != null && (fkxx.getFkxxType() == FkxxType.SUCCESS || fkxx.getFkxxType21() == FkxxType21.SUCCESS)) {
			sent.setDataStatusType(DataStatusType.SENT);
			UserMessageDao.getInstance().updateUserMessage(sent);
		}
	}

	/** The service's receipt decides the sent message's final status. */
	@Override
	public void onChatReceipt(UserMessage receipt) {
		UserMessage sent = UserMessageDao.getInstance().getOutUserMessageByMsgId(receipt.getMsgId());
		if (sent != null) {
			sent.setDataStatusType(receipt.getDataStatusType());
			UserMessageDao.getInstance().updateUserMessage(sent);
		}
	}

	/** How many received ids are kept for the unread-message request. */
	private static final int RECENT_MSG_IDS = 5;

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
	
	private void createShortcut() {
	}

	/**
	 * The activities are finished first, and the process is then ended in finally, so it ends even
	 * if a finish() throws.
	 */
	public void exit() {
		try {
			for (Activity activity : mList) {
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}

	/**
	 * Only activities registered here are finished by exit().
	 */
	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	public void removeActivity(Activity activity) {
		mList.remove(activity);
	}
	
	/**
	 * True only when this package's process is listed with IMPORTANCE_BACKGROUND; any other
	 * importance, or no matching entry, gives false.
	 */
	public boolean isBackground(){   
	    ActivityManager activityManager = (ActivityManager)   
	            getSystemService (Context.ACTIVITY_SERVICE);   
	    List<RunningAppProcessInfo> appProcesses = activityManager   
	            .getRunningAppProcesses();   
	    for  (RunningAppProcessInfo appProcess : appProcesses) {   
	         if (appProcess. processName .equals(getPackageName())) {   
	             if  (appProcess. importance ==  
	                    RunningAppProcessInfo. IMPORTANCE_BACKGROUND) {     
	                  return  true ;   
	                } else  {   
	                  return  false ;   
	                }   
	            }   
	      }
	    return  false ;   
	 }
	
	@SuppressLint("NewApi")
	public void addBarInform(String title, String content) {
	}

	/**
	 * Sound and vibration are on until explicitly turned off.
	 */
	public boolean getSoundSwitch() {
		return getConfig().getBoolean("soundSwitch", true);
	}

	public void setSoundSwitch(boolean value) {
		getConfig().edit().putBoolean("soundSwitch", value).commit();
	}

	public boolean getVibrationSwitch() {
		return getConfig().getBoolean("vibrationSwitch", true);
	}

	public void setVibrationSwitch(boolean value) {
		getConfig().edit().putBoolean("vibrationSwitch", value).commit();
	}

	/**
	 * The keys mix cases ("sosName" and "SosMob"); stored values are read back only under the
	 * exact spelling.
	 */
	public String getSosName() {
		return getConfig().getString("sosName", null);
	}

	public void setSosName(String s) {
		getConfig().edit().putString("sosName", s).commit();
	}

	public String getSosMob() {
		return getConfig().getString("SosMob", null);
	}

	public void setSosMob(String s) {
		getConfig().edit().putString("SosMob", s).commit();
	}

	public String getSosMail() {
		return getConfig().getString("SosMail", null);
	}

	public void setSosMail(String s) {
		getConfig().edit().putString("SosMail", s).commit();
	}

	public String getUsername() {
		return getConfig().getString("username", "");
	}

	public void setUsername(String s) {
		getConfig().edit().putString("username", s).commit();
	}

	public String getUserphone() {
		return getConfig().getString("userphone", "");
	}

	public String getName() {
		return getConfig().getString("name", null);
	}

	public void setName(String s) {
		getConfig().edit().putString("name", s).commit();
	}

	public String getAuthCode() {
		return getConfig().getString("authcode", "");
	}

	public void setAuthCode(String s) {
		getConfig().edit().putString("authcode", s).commit();
	}

	public Float getBalance() {
		return getConfig().getFloat("balance", 0F);
	}

	public void setBalance(float value) {
		getConfig().edit().putFloat("balance", value).commit();
	}

	public void setUserphone(String s) {
		getConfig().edit().putString("userphone", s).commit();
	}

	public int getMsgId() {
		return getConfig().getInt("msgId", 0);
	}

	public void setMsgId(int value) {
		getConfig().edit().putInt("msgId", value).commit();
	}

	public void setGetUnreadMsgFreq(int value) {
		getConfig().edit().putInt("getUnreadMsgFreq", value).commit();
	}

	public int getGetUnreadMsgFreq() {
		// The default is 1800 seconds, or 30 minutes.
		return getConfig().getInt("getUnreadMsgFreq", 1800);
	}

	/**
	 * Ids run 0..65525 and wrap to 0. A stored 65524 gives 65525, a stored 65525 gives 0, and a
	 * fresh install gives 1 first. Each value is committed before it is returned.
	 */
	public static int getAutoIncreaseMsgID() {
		int curMsgId = getInstance().getMsgId();
		if (curMsgId >= 65525) {
			curMsgId = 0;
		} else {
			curMsgId = curMsgId + 1;
		}
		getInstance().setMsgId(curMsgId);
		return curMsgId;
	}

	public void setLocationCommitFreq(int value) {
		getConfig().edit().putInt("locationCommitFreq", value).commit();
	}

	public int getLocationCommitFreq() {
		// The default is 0, which makes startLocationCommit idle in 10 s steps.
		return getConfig().getInt("locationCommitFreq", 0);
	}
	
	public String getSuggetionNote() {
		return getConfig().getString("suggetionNote", "");
	}

	public void setSuggetionNote(String value) {
		getConfig().edit().putString("suggetionNote", value).commit();
	}

	public String getPassword() {
		return getConfig().getString("password", "");
	}

	public void setPassword(String s) {
		getConfig().edit().putString("password", s).commit();
	}

	public String getServerCardNumber() {
		return getConfig().getString("serverCardNumber", "0237457");
	}

	public void setServerCardNumber(String s) {
		// Only one zero is added: "123456" becomes "0123456", but "12345" becomes "012345". A null
		// argument throws here.
		if (s.length() < 7) {
			s = "0" + s;
		}
		getConfig().edit().putString("serverCardNumber", s).commit();
	}

	public void setLastCardNumber(String s) {
		getConfig().edit().putString("cardNumber", s).commit();
	}

	public String getLastCardNumber() {
		return getConfig().getString("cardNumber", "");
	}
	/**
	 * Every setting accessor depends on mContext, so init() or an assignment to mContext must come
	 * first. commit() writes synchronously.
	 */
	private SharedPreferences getConfig() {
		return mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	private List<Activity> mList = new LinkedList<Activity>(); 
	private static MainApp mainApp;
	public String newChatTo = "";
	public static String currentChatTo = null;
	public static float versionCode;
	public static String versionName;
	private String mobileSystemVersion;
	public String bleaddress = null;
	public boolean bleOnline = false;

	public String zoneNumber = "0086";	
	public String country = "中国";
	public CountryCodeType countryCodeType = CountryCodeType.CODE_CHINA;

	private static FinalDb db = null;

	public FinalDb getDb() {
		if (db == null) {
			db = FinalDb.create(mContext);
		}
		UserMessageDao.getInstance();
		RecentChatDao.getInstance();
		ContactDao.getInstance();
		CacheRecentMsgIdDao.getInstance();
		return db;
	}

	/**
	 * mContext is set before the constructor runs because the constructor reads it. Later calls
	 * keep the existing instance, rebuild sysContact and overwrite the value stored under authcode
	 * with userPhone.
	 */
	public static void init(Context context, String userPhone) {	
		mContext = context;
		if(mainApp == null) {
			mainApp = new MainApp();
		}
		mainApp.initContact();
		
		mainApp.setAuthCode(userPhone);
	}
	private void initContact() {
		sysContact = new Contact();
		sysContact.setId(100000L); 
		sysContact.setPhone("1000000000");
		sysContact.setName("示例小组");
		sysContact.setAdmin(getUserphone());
		sysContact.setSortLetter("+");
	}
	
	public static MainApp getInstance() {
		return mainApp;
	}

	public Contact sysContact;

	Toast toast = null;
	
	public String machineVersion = "";

	public CardType cardType;
	
	/**
	 * Runs on delayHandler 100 ms later. Any earlier toast is cancelled first, so only one is
	 * shown. On L600 the toast sits 60 px higher.
	 */
	public void showMsg(String msg) {	
		delayHandler.postDelayed(new Runnable() {
			@Override
		    public void run() {
		    	if (toast != null) {
		    		toast.cancel();
		    		toast = null;
		    	}
		    	int yOffset = 0;
		    	if (InitialDtoMachineInfo.getInstance().isL600()
		    			|| machineVersion.equals("L600")) {
		    		yOffset = 60;
		    	}
		    	toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
		    	toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
		    	toast.show();
		    }
	  	}, 100);
	}
	public String userCardNumber;
	private Handler delayHandler = new Handler();
	String sign;
	
	/**
	 * Each call starts another endless thread. The frequency is re-read every round, so a change
	 * takes effect after the current sleep. Exceptions, including interrupts, are swallowed, so
	 * the loop never stops.
	 */
	public void startLocationCommit(){
		new Thread()
		{
			@Override
			public void run() {
				
				while (true) 
				{
					try 
					{
						String config_freq = getLocationCommitFreq() + "";
						if (config_freq.equals("")) {
							config_freq = "0";
						}
						int frequent = Integer.valueOf(config_freq);
						if (frequent > 0)						
						{
							Thread.sleep(frequent * 1000);

							// locationCommit is handed to delayHandler's thread rather than run on
							// this worker thread.
							delayHandler.postDelayed(new Runnable() {
								@Override
							    public void run() {
									locationCommit();
							    }
						  	}, 100);
						
						} else {
							Thread.sleep(10000);
						}
					} 
					catch (Exception e) 
					{
					}			
				}
			}
		}.start();
	}
	
	/**
	 * Acts only when the send countdown is at 0 and the signal is not BAD. It requests a position
	 * and starts a new countdown.
	 */
	public void locationCommit() {
		if (getInstance().sentWaitSec == 0) {
			if (isBeidouSignCanSend() == BdSignalType.BDSIGNAL_BAD) {
				showMsg("当前北斗信号太弱，无法上报位置信息");				
			} else {
				showMsg("正在上报位置信息");	
				BeidouHandler.getInstance().requestPosition();			
				getInstance().startNewSentWaitSecTimer();
			}
		} else {
			showMsg("发送频度未到，请等待"+getInstance().sentWaitSec+"秒");	
		}
	}
	public int gl1 = 0;
	public int gl2 = 0;
	public int gl3 = 0;
	public int gl4 = 0;
	public int gl5 = 0;
	
	public int bs1 = 0;
	public int bs2 = 0;
	public int bs3 = 0;
	public int bs4 = 0;
	public int bs5 = 0;
	public int bs6 = 0;
	public int bs7 = 0;
	public int bs8 = 0;
	public int bs9 = 0;
	public int bs10 = 0;
	
	public int responseBs = 0;
	
	private int signalThreshold = 4;
	
	public int sendFreq = -1;
	public int sentWaitSec = 0;
	
	public boolean isBeidouConnectNormal = false;
	
	public Calendar lastGlUpdateTime = null;
	
	public boolean isRepeatConnecting = false;
	
	public boolean isConnecting = false;
	
	/**
	 * The threshold is 2 on L600 or in protocol mode 2, and 4 otherwise. The pairs listed below
	 * cover all ten pairs of the five channels. With threshold 4, (4,0,5,0,0) is GOOD, (4,0,0,0,0)
	 * with exactly one channel at the threshold is WEAK, and all below is BAD.
	 */
	public BdSignalType isBeidouSignCanSend() {		
		if (InitialDtoMachineInfo.getInstance().isL600()
				|| BaseProtocolHandler.protocolMode == 2) {
			signalThreshold = 2;
		} else {	
			signalThreshold = 4;
		}
		// 任意两路gl信号达到阈值即为信号良好
		if ((gl1 >= signalThreshold && gl2 >= signalThreshold) ||
			(gl1 >= signalThreshold && gl3 >= signalThreshold) ||
			(gl3 >= signalThreshold && gl2 >= signalThreshold) ||
			(gl4 >= signalThreshold && gl1 >= signalThreshold) ||
			(gl4 >= signalThreshold && gl2 >= signalThreshold) ||
			(gl4 >= signalThreshold && gl3 >= signalThreshold) ||
			(gl4 >= signalThreshold && gl5 >= signalThreshold) ||
			(gl5 >= signalThreshold && gl1 >= signalThreshold) ||
			(gl5 >= signalThreshold && gl2 >= signalThreshold) ||
			(gl5 >= signalThreshold && gl3 >= signalThreshold)) {
			return BdSignalType.BDSIGNAL_GOOD;
		} else if (gl1 < signalThreshold && gl2 < signalThreshold && gl3 < signalThreshold && gl4 < signalThreshold && gl5 < signalThreshold) {
			return BdSignalType.BDSIGNAL_BAD;
		} else {
			return BdSignalType.BDSIGNAL_WEAK;
		}
	}
	
	/**
	 * The flag keeps this to one heartbeat thread. HeartBeatThread does not clear the flag when it
	 * exits.
	 */
	public void startHeartBeat() {		
		if (isBeidouConnectNormal == false) {
			isBeidouConnectNormal = true;
			new HeartBeatThread(this).start();
		}
	}
	
	/**
	 * sentWaitSec is set before the background task starts, so a second call right after this one
	 * starts no second countdown. With sendFreq 60 it counts down to 0 over about 60 s. The
	 * default of -1 means no wait.
	 */
	public synchronized void startNewSentWaitSecTimer() {
		if (sentWaitSec == 0) {
			sentWaitSec = sendFreq > 0 ? sendFreq : 0;
			new AsyncTask<Void, Integer, Void>() {
				
				@Override
				protected Void doInBackground(Void... params) {
					int left = sentWaitSec;
					while(left > 0) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						sentWaitSec = --left;
					}
					return null;
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	public void startGetUnReadMessage(){
		new Thread()
		{
			@Override
			public void run() {
				
				while (true) 
				{
					try 
					{
						int frequent = getGetUnreadMsgFreq();
						if (frequent > 0)						
						{
							Thread.sleep(frequent * 1000);
							getUnReadMessage();
						} else {
							Thread.sleep(10000);
						}
					} catch (Exception e) 
					{
					}			
				}
			}
		}.start();
	}
	
	/**
	 * When the cache is empty, the first call only seeds an entry with an empty id and the current
	 * time as yyMMddHHmmss, and sends nothing. sendBhx joins all cached ids in list order, and
	 * sendBts is the time of the last entry.
	 */
	public void getUnReadMessage() {
		if (getInstance().bleOnline == false){
			showMsg("请先连接蓝牙登陆");
		} else {
			String sendBhx = "";
			String sendBts = "";
			List<CacheRecentMsgId> recentCacheMsgList = CacheRecentMsgIdDao.getInstance().getCacheRecentMsgIds();
			if (recentCacheMsgList == null || recentCacheMsgList.size() == 0) {
				CacheRecentMsgId cacheRecentMsgId = new CacheRecentMsgId();
				cacheRecentMsgId.setAdmin(getInstance().getUserphone());
				cacheRecentMsgId.setMsgIdHex("");
				cacheRecentMsgId.setSendTimeHex(Utils.formatDate(Calendar.getInstance(), "yyMMddHHmmss"));
				
				CacheRecentMsgIdDao.getInstance().saveCacheRecentMsgId(cacheRecentMsgId);
			} else {
				for (CacheRecentMsgId cacheRecentMsgId : recentCacheMsgList) {
					sendBhx += cacheRecentMsgId.getMsgIdHex();
				}
				sendBts = recentCacheMsgList.get(recentCacheMsgList.size() - 1).getSendTimeHex();
				if (getInstance().sentWaitSec == 0) {
					if (isBeidouSignCanSend() == BdSignalType.BDSIGNAL_BAD) {//当北斗信号太弱的时候不同步离线消息
						showMsg("当前北斗信号太弱，无法同步离线消息");
					} else {
						showMsg("正在进行同步离线消息");				
						BeidouHandler.getInstance().requestUnreadMessages(sendBts, sendBhx);					
						getInstance().startNewSentWaitSecTimer();
					}
				} else {
					showMsg("发送频度未到，请等待"+getInstance().sentWaitSec+"秒");					
				}
			}
		}
	}

	/**
	 * The synchronized check lets only one connect loop start. tryCount passes at 1, 2 and 3, so
	 * there are at most three connects and 10 s waits, about 30 s. The loop ends early when repeat
	 * connecting is cleared, BLE comes online or no address is set; then a new loop may start.
	 */
	public void startConnectBle() {
		Log.i("connect", "startConnectBle："+Utils.formatDate(Calendar.getInstance(), null));
		synchronized (this) {
			if (isConnecting == false) {
				Log.i("connect", "startConnectBle-isConnecting-true："+Utils.formatDate(Calendar.getInstance(), null));
				isConnecting = true;
				isRepeatConnecting = true;
				new AsyncTask<Void, Integer, Void>() {
					
					@Override
					protected Void doInBackground(Void... params) {
						// 最多尝试3次
						int tryCount = 1;
						while (true) {
							Log.i("connect", "loop-start："+Utils.formatDate(Calendar.getInstance(), null));
							//如果正在进行重复连接并且 还未达到3次 则尝试重连 否则则停止重连
							if (isRepeatConnecting == false) {
								break;
							} else if (tryCount++ > 3) {
								break;
							} else if (MainApp.getInstance().bleOnline == true) {
								break;
							} else if (MainApp.getInstance().bleaddress == null) {
								break;
							} else {
								BeidouHandler.getInstance().connect(bleaddress, "", "", new BleReconnectCallback());
								try {
									Thread.sleep(10000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						isConnecting = false;
						return null;
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

	public void updateRecentChatTable(UserMessage userMessage) {
		RecentChat recentChat = RecentChatDao.getInstance().getRencentChatByChatTo(userMessage.getChatTo());
		if(recentChat==null){
			recentChat = new RecentChat();
			Contact contact;
			recentChat.setLastContent(userMessage.getContent());
			recentChat.setLastUpdateTime(userMessage.getCreatedTime());
			recentChat.setChatTo(userMessage.getChatTo());
			recentChat.setAdmin(getInstance().getUserphone());
			recentChat.setMsgType(userMessage.getMsgType());
			contact = ContactDao.getInstance().getContactByPhone(userMessage.getChatTo());			
			if(contact==null){
				if (userMessage.getChatTo().equals(getInstance().sysContact.getPhone())) {
					recentChat.setName(getInstance().sysContact.getName());
				} else {
					recentChat.setName(userMessage.getChatTo());
				}
			} else {
				recentChat.setName(contact.getName());
			}
			// The saved instance replaces the local one, so the final updateRecentChat works on
			// the stored row.
			recentChat = RecentChatDao.getInstance().saveRecentChat(recentChat);
		}else{
			recentChat.setAdmin(getInstance().getUserphone());
			recentChat.setLastContent(userMessage.getContent());
			recentChat.setLastUpdateTime(userMessage.getCreatedTime());
		}
	
		if(userMessage.getIoType() == IOType.IN) {
			// Unread count rises only for incoming messages whose chat is not the one currently
			// open.
			if (currentChatTo == null || !currentChatTo.equals(userMessage.getChatTo())) {
				recentChat.setUnReadCount(recentChat.getUnReadCount() + 1);
			}
			if (getInstance().isBackground()) {
				addBarInform(recentChat.getName(), recentChat.getLastContent());
			} else {
				Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
				Vibrator vibrator = (Vibrator) getInstance().getSystemService(Context.VIBRATOR_SERVICE);
				// Wait 100 ms, then vibrate 400 ms.
				long[] pattern = { 100, 400 }; // 停止 开启
				if (getInstance().getSoundSwitch() && getInstance().getVibrationSwitch()) {
					vibrator.vibrate(pattern, -1); // -1 表示不重复
					if (ringtone != null) ringtone.play();
				} else if (getInstance().getSoundSwitch()) {
					if (ringtone != null) ringtone.play();
				} else if (getInstance().getVibrationSwitch()) {
					vibrator.vibrate(pattern, -1); // -1 表示不重复
				}
			}
		}
			// This runs for both new and existing chats and for both directions.
			RecentChatDao.getInstance().updateRecentChat(recentChat);
	}
}
