/*
 * Connects an app to a Beidou satellite terminal, reached either over Bluetooth through the static
 * DradebexBleClient or through the L600Device singleton, and turns device events into callbacks.
 * Each request method stores its one-shot callback in a field, sends a sentence to the device and
 * often posts a timeout Runnable on the handler. The DeviceEventListener overrides fill shared
 * state fields and fire whichever callback is stored. Incoming card messages are decoded by type
 * and broadcast to the static listeners list, and signal bars, card numbers and connection flags
 * are copied into the MainApp singleton. Most requests fail at once with a "please initialise
 * Bluetooth first" message until connect has created the device.
 */
package com.dradebex.hailiaosdk.beidou;

import android.os.Handler;
import android.util.Log;

import com.dradebex.hailiaosdk.HansetCallback;
import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.constant.BdSignalType;
import com.dradebex.hailiaosdk.constant.DataStatusType;
import com.dradebex.hailiaosdk.constant.FkxxType;
import com.dradebex.hailiaosdk.constant.FkxxType21;
import com.dradebex.hailiaosdk.constant.DradebexDataType;
import com.dradebex.hailiaosdk.constant.YDIType;
import com.dradebex.hailiaosdk.dto.CardFkxxDto;
import com.dradebex.hailiaosdk.dto.CardGlzkDto;
import com.dradebex.hailiaosdk.dto.CardInfoDto;
import com.dradebex.hailiaosdk.dto.CardLocationDto;
import com.dradebex.hailiaosdk.dto.CardMessageDto;
import com.dradebex.hailiaosdk.dto.CardZdxxDto;
import com.dradebex.hailiaosdk.dto.ChatReceiptDto;
import com.dradebex.hailiaosdk.dto.GpsSatelliteDto;
import com.dradebex.hailiaosdk.dto.InitialDtoMachineInfo;
import com.dradebex.hailiaosdk.dto.LoginReceiptDto;
import com.dradebex.hailiaosdk.dto.SendMsgResult;
import com.dradebex.hailiaosdk.dto.TobuluLogicDto;
import com.dradebex.hailiaosdk.dto.TrailCacheDto;
import com.dradebex.hailiaosdk.dto.TrailCatalogDto;
import com.dradebex.hailiaosdk.dto.TrailParamsDto;
import com.dradebex.hailiaosdk.entity.UserMessage;
import com.dradebex.hailiaosdk.fragment.DradebexBleClient;
import com.dradebex.hailiaosdk.dradebexListner.HlBindCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlClearTrailCallback;
import com.dradebex.hailiaosdk.dradebexListner.HlConnectCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlDisconnectCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlGetBeidouTimeCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlGetCardInfoCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlGetLoactionUploadParamsCallback;
import com.dradebex.hailiaosdk.dradebexListner.HlGetLocationCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlGetMachineInfoCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlGetTrailCacheCallback;
import com.dradebex.hailiaosdk.dradebexListner.HlGetTrailCallback;
import com.dradebex.hailiaosdk.dradebexListner.HlGetTrailCatalogCallback;
import com.dradebex.hailiaosdk.dradebexListner.HlGetVersionCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlRdStatusCallback;
import com.dradebex.hailiaosdk.dradebexListner.HlSendCustomCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlSendMessageCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlSetLocationUploadParamsCallback;
import com.dradebex.hailiaosdk.dradebexListner.HlSetSoundSwitchCallback;
import com.dradebex.hailiaosdk.dradebexListner.HlSetTrailParamsCallback;
import com.dradebex.hailiaosdk.dradebexListner.HlSetUserIdCallBack;
import com.dradebex.hailiaosdk.dradebexListner.HlStartLocationUploadCallback;
import com.dradebex.hailiaosdk.dradebexListner.HlStopLocationUploadCallback;
import com.dradebex.hailiaosdk.dradebexListner.HlTobuluLogicCallBack;
import com.dradebex.hailiaosdk.listener.DeviceEventListener;
import com.dradebex.hailiaosdk.util.CodecUtil;
import com.dradebex.hailiaosdk.util.MessageCodec;
import com.dradebex.hailiaosdk.util.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements DeviceEventListener because connect passes this singleton to the new
 * DradebexBleClient as its listener, so every parsed device event comes back through the overrides
 * below.
 */
public class BeidouHandler implements DeviceEventListener {
    /**
     * Recorded by setUserId after its sentence is sent, and set back to null when the send throws.
     * onUserIdBound compares it with the id the device reports, and the setUserId timeout fails
     * only while it is non-null.
     */
    private String boundUserId;
    /**
     * While non-null, onMessageReceived hands every card message to this listener as it is and
     * skips all decoding, receipts and broadcasts.
     */
    private BeidouMessageListener beidouMsgListener;
    /**
     * Created fresh by each sendUserMessage, updated by onFkxxReceived and by chat or unbind
     * receipts, then handed to sendMessageCallback and set back to null once a matching receipt
     * resolves it.
     */
    SendMsgResult sendResult;
    /**
     * Gets decoded user messages and tobulu logic results, and is called without a null check, so
     * it must be set before messages arrive while beidouMsgListener is null.
     */
    private UserMessageListener msgListener;
    private final String successMsg = "SUCCESS";
    private final String failMsg = "FAIL";

    private HlConnectCallBack connectCallback;
    private HlBindCallBack bindCallback;
    private HlGetCardInfoCallBack cardInfoCallback;
    private HlGetVersionCallBack versionCallback;

    /**
     * Static and public, so every broadcast loop in this class walks whatever HansetCallback
     * objects callers have added here directly.
     */
    public static List<HansetCallback> listeners = new ArrayList<>();

    private HlGetMachineInfoCallBack machineInfoCallback;
    private HlSendMessageCallBack sendMessageCallback;

    private HlSendCustomCallBack sendCustomCallback;

    private HlGetBeidouTimeCallBack beidouTimeCallback;
    private HlGetLocationCallBack locationCallback;

    private HlGetTrailCallback trailCallback;
    HlSetUserIdCallBack setUserIdCallback;
    private HlStartLocationUploadCallback startLocationUploadCallback;

    private HlGetLoactionUploadParamsCallback getLocationUploadParamsCallback;

    private HlSetLocationUploadParamsCallback locationUploadParamsCallback;
    private HlStopLocationUploadCallback stopLocationUploadCallback;

    private HlGetTrailCatalogCallback trailCatalogCallback;
    private HlGetTrailCacheCallback trailCacheCallback;

    private HlSetTrailParamsCallback trailParamsCallback;

    private HlClearTrailCallback clearTrailCallback;

    private HlTobuluLogicCallBack tobuluLogicCallback;
    private HlSetSoundSwitchCallback soundSwitchCallback;
    private HlRdStatusCallback rdStatusCallback;

    /**
     * Starts at a fixed past time so that, under the 29 s receipt window in onMessageReceived, the
     * first receipt after start-up is outside the window and gets handled.
     */
    private Calendar lastReceivedTime = CodecUtil.toCalendar("2000-01-01 00:00:00");
    /**
     * Id of the last user message sent. It is copied into sendResult on a successful fkxx, and a
     * chat receipt is applied only when its message id equals that copied value.
     */
    int lastMsgId = 0;

    /**
     * Set true only by onConnected and cleared by resetState. connect refuses to run while it is
     * true, and the connect timeout tests it.
     */
    boolean connected = false;
    private boolean loginPending = false;
    private boolean sendPending = false;
    boolean loginReceived = false;
    boolean versionReceived = false;
    boolean userIdSet = false;
    boolean cardInfoReceived = false;
    boolean zdxxReceived = false;
    boolean beidouTimeReceived = false;
    private boolean chatReceiptReceived = false;
    /**
     * Cleared just before each login or custom send and set by onFkxxReceived. The custom-send
     * timeouts report failure when it is still false after timeoutMs.
     */
    boolean sendSuccess = false;
    /**
     * Used as the password when setUserId gets none, and as the first field of the upload-params
     * sentence. setServerInfo replaces it with any non-empty server card number.
     */
    private String defaultCode = "0237457";

    /**
     * Static and shared by every caller. connect creates it, resetState nulls it, and each request
     * checks it for null before sending.
     */
    public static DradebexBleClient device = null;
    CardInfoDto cardInfo;
    CardZdxxDto zdxxDto;
    String beidouTime;
    /**
     * Defaults to 62. onCardInfoReceived replaces it with the card's value, and resetState puts 62
     * back.
     */
    int sendFreq = 62;

    private String versionText = "";
    private boolean rdStatusFlag = false;

    /**
     * Timeout in milliseconds for connect, loginCard and both custom sends. The card-info,
     * machine-info, user-id, version and time requests use their own fixed delays.
     */
    private final int timeoutMs = 2000;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that first
     * calls getInstance. That thread must have a Looper, and all timeout Runnables run on it.
     */
    Handler handler = new Handler();
    private final String tag = "hwzs";

    /**
     * 单例
     */
    private static BeidouHandler instance;

    /**
     * Non-null marks a login in flight. loginCard refuses while it is set, and either a login
     * receipt or the loginCard timeout clears it.
     */
    LoginReceiptDto pendingLoginReceipt;
    /**
     * Card number saved by loginCard. A successful LOGIN_RECEIPT uses it for setIds and as the
     * MainApp username.
     */
    private String pendingCardNumber;
    /**
     * Non-null marks a custom send in flight, and both custom-send methods refuse while it is set.
     * Their timeout clears it, so the next send is possible timeoutMs later whether or not an fkxx
     * came back.
     */
    CardFkxxDto pendingFkxx;

    protected BeidouHandler() {
    }

    /**
     * Lazy singleton: the first call creates the instance and later calls return the same object.
     * Every call logs the instance.
     */
    public static BeidouHandler getInstance() {
        if (instance == null) {
            instance = new BeidouHandler();
        }
        Log.d("DradebexHandler", instance.toString());
        return instance;
    }

    /**
     * Form-encodes the pairs as UTF-8 and POSTs them on the calling thread. On HTTP 200 it returns
     * the body with its lines joined without separators, so a body "a\nb" comes back as "ab". Any
     * other status or any exception prints a message and returns null.
     */
    private String postForm(List nvps, String url) {
        String result = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf8"));
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            } else {
                System.out.println(response.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            System.out.println(Utils.stackTraceOf(e));
        }
        return result;
    }

    /**
     * Rates the ten signal bars. If any bar is 2 or more the result is GOOD. If all are below 2
     * and at least one equals 1 the result is WEAK, for example {1,0,0,…}. All bars below 2 with
     * none equal to 1, such as all zeros, fall through to BAD, and so does any exception, such as
     * a null glzk.
     */
    private BdSignalType evaluateSignal(CardGlzkDto glzk) {
        try {
            if (glzk.getBs1() < 2 && glzk.getBs2() < 2 && glzk.getBs3() < 2 && glzk.getBs4() < 2 && glzk.getBs5() < 2
                    && glzk.getBs6() < 2 && glzk.getBs7() < 2 && glzk.getBs8() < 2 && glzk.getBs9() < 2 && glzk.getBs10() < 2) {
                if (glzk.getBs1() == 1 || glzk.getBs2() == 1 || glzk.getBs3() == 1 || glzk.getBs4() == 1
                        || glzk.getBs5() == 1 || glzk.getBs6() == 1 || glzk.getBs7() == 1 || glzk.getBs8() == 1
                        || glzk.getBs9() == 1 || glzk.getBs10() == 1) {
                    return BdSignalType.BDSIGNAL_WEAK;
                }
            } else {
                return BdSignalType.BDSIGNAL_GOOD;
            }
        } catch (Exception e) {
            Log.e("DradebexHandler", e.getMessage());
        }
        return BdSignalType.BDSIGNAL_BAD;
    }

    /**
     * Posts username, auth code and card number to the account service. The base URL comes from
     * the system property hailiao.account.url, with a built-in default, and the method returns the
     * response body, or null when the post fails.
     */
    public String bindCard(String username, String authCode, String cardNumber) {
        String result = null;
        try {
            List nvps = new ArrayList();
            nvps.add(new BasicNameValuePair("username", username));
            nvps.add(new BasicNameValuePair("authCode", authCode));
            nvps.add(new BasicNameValuePair("cardNumber", cardNumber));

            result = postForm(nvps, System.getProperty("hailiao.account.url", "http://203.0.113.10:8989") + "/bdmob/sdkCardBinding");
        } catch (Exception e) {
            Log.e("DradebexHandler", e.getMessage());
        }

        return result;
    }

    /**
     * Despite its name it only forwards the interval to device.setReportInterval. Any exception,
     * including a null device, is swallowed, and no result is reported.
     */
    public void setDeviceVolume(int interval) {
        try {
            device.setReportInterval(interval);
        } catch (Exception e) {
        }
    }

    /**
     * Reports rdStatus == 1 as true to the stored rd-status callback. uid and pwd are ignored.
     */
    @Override
    public void onStatusReceived(int rdStatus, int uid, int pwd) {
        if (rdStatusCallback != null) {
            rdStatusCallback.onSuccess(rdStatus == 1);
        }
    }

    /**
     * Results come through onGpsLocationReceived and onSatelliteReceived, which both forward to
     * the stored callback. No timeout is posted, so without a reply the callback is never called.
     */
    public void getLocation(int interval, HlGetLocationCallBack callback) {
        this.locationCallback = callback;
        if (device != null) {
            try {
                device.sendCcgpaSentence(interval);
            } catch (Exception e) {
                this.locationCallback.onFailed("未知异常");
            }
        } else {
            this.locationCallback.onFailed("请先初始化蓝牙");
        }
    }

    /**
     * Sends defaultCode, the frequency as a decimal string, the fixed value "4" and two false
     * flags. The result arrives through onLocationUploadParamsSet.
     */
    public void setLocationUploadParams(int uploadFreq, HlSetLocationUploadParamsCallback callback) {
        locationUploadParamsCallback = callback;
        if (device != null) {
            try {
                device.sendCcsbsSentence(defaultCode, String.valueOf(uploadFreq), "4", false, false);
            } catch (Exception e) {
                callback.onFailed("未知异常");
            }
        } else {
            callback.onFailed("请先初始化蓝牙");
        }
    }

    /**
     * The only difference between the two branches is the second field, "1" when enabled and "0"
     * when not. The device answers through onTrailParamsSet.
     */
    public void setTrailParams(int trailFreq, boolean enabled, HlSetTrailParamsCallback callback) {
        trailParamsCallback = callback;
        if (device != null) {
            try {
                if (enabled) {
                    device.sendCcgjsSentence(String.valueOf(trailFreq), "1", "0");
                } else {
                    device.sendCcgjsSentence(String.valueOf(trailFreq), "0", "0");
                }
            } catch (Exception e) {
                callback.onFailed("未知异常");
            }
        } else {
            callback.onFailed("请先初始化蓝牙");
        }
    }

    /**
     * Only GJD acknowledgements are used, and they resolve the clearTrail callback. Every other
     * YDI type, or any GJD with no stored callback, is ignored.
     */
    @Override
    public void onYdiReceived(YDIType ydiType, boolean result) {
        if (ydiType == YDIType.GJD && clearTrailCallback != null) {
            if (result) clearTrailCallback.onSuccess(successMsg); else clearTrailCallback.onFailed(failMsg);
        }
    }

    /**
     * Handles the device's feedback for an outgoing message. Success sets sendSuccess, which the
     * custom-send timeouts test, and fires the custom callback once. Failure only marks
     * sendResult, so a failed custom send is reported later by its timeout, because sendSuccess
     * stays false. Every fkxx is broadcast to all listeners whatever its outcome.
     */
    @Override
    public void onFkxxReceived(CardFkxxDto fkxxDto) {
        if (cardInfo != null && sendResult != null) {
            // The card's send frequency, when card info is known, becomes the wait time shown with
            // the result.
            sendResult.setWaitTime(cardInfo.getSendFreq());
        }

        // Counts as a success when either of the two fkxx type fields reports SUCCESS.
        if (fkxxDto.getFkxxType() == FkxxType.SUCCESS || fkxxDto.getFkxxType21() == FkxxType21.SUCCESS) {
            if (sendResult != null) {
                sendResult.setLastestMsgId(lastMsgId);
                // A provisional state: the description stays as the wait-for-receipt timeout text
                // unless a chat receipt arrives and replaces it.
                sendResult.setSendResult("waitForReceipt");
                sendResult.setDescription("等待回执超时...");
            }
            if (waitSendResult != null) {
                waitSendResult.setSendResult("waitForReceipt");
                waitSendResult.setDescription("等待回执超时...");
            }
            sendSuccess = true;
            // Fires only while a custom send is pending and its callback is still stored. Nulling
            // the callback stops a second fkxx from reporting success twice.
            if (pendingFkxx != null && sendCustomCallback != null) {
                sendCustomCallback.onSuccess(successMsg);
                sendCustomCallback = null;
            }
        } else {
            sendSuccess = false;
            if (sendResult != null) {
                sendResult.setSendResult(failMsg);
                sendResult.setDescription("发送失败，请重试");
            }
        }

        for (HansetCallback listener : listeners) {
            listener.onFkxxReceived(fkxxDto);
        }
    }

    /**
     * When non-null, a USERMESSAGE_RECEIPT resolves it through tobuluLogicCallback instead of
     * going through the sendResult path. loginCard's timeout and resetState set it back to null.
     */
    SendMsgResult waitSendResult;

    @Override
    public void onGlzkReceived(CardGlzkDto glzkDto) {
        // Copies the ten bars and the respond signal into MainApp. Rating them is left to
        // evaluateSignal, which onZdxxReceived calls.
        MainApp app = MainApp.getInstance();
        app.bs1 = glzkDto.getBs1();
        app.bs2 = glzkDto.getBs2();
        app.bs3 = glzkDto.getBs3();
        app.bs4 = glzkDto.getBs4();
        app.bs5 = glzkDto.getBs5();
        app.bs6 = glzkDto.getBs6();
        app.bs7 = glzkDto.getBs7();
        app.bs8 = glzkDto.getBs8();
        app.bs9 = glzkDto.getBs9();
        app.bs10 = glzkDto.getBs10();
        app.responseBs = glzkDto.getRespondSignal();
    }

    /**
     * Publishes the card's send frequency, number and type to MainApp. Setting cardInfo makes the
     * getCardInfo timeout see success.
     */
    @Override
    public void onCardInfoReceived(CardInfoDto ci) {
        MainApp.getInstance().sendFreq = ci.getSendFreq();
        MainApp.getInstance().userCardNumber = ci.getCardNumber();
        MainApp.getInstance().cardType = ci.getCardType();

        sendFreq = ci.getSendFreq();
        cardInfo = ci;
        cardInfoReceived = true;
        if (cardInfoCallback != null) cardInfoCallback.onSuccess(ci);
    }

    @Override
    public void onGpsLocationReceived(CardLocationDto cardLoc) {
        if (locationCallback != null) {
            locationCallback.onGpsLocationGet(cardLoc);
        }
    }

    /**
     * Rates the embedded bars into a beam status, stores the result for the getMachineInfo
     * timeout, notifies the callback and all listeners, then fills MainApp's gl fields. Each gl
     * value is the larger bar of a pair; for example bs1 = 2 and bs2 = 4 give gl1 = 4.
     */
    @Override
    public void onZdxxReceived(CardZdxxDto zdxxDto) {
        zdxxDto.setBeamStatus(evaluateSignal(zdxxDto.getCardGlzkDto()).toString());
        this.zdxxDto = zdxxDto;
        zdxxReceived = true;
        if (machineInfoCallback != null) machineInfoCallback.onSuccess(zdxxDto);
        MainApp.getInstance().lastGlUpdateTime = Calendar.getInstance();
        for (HansetCallback listener : listeners) {
            listener.onZdxxReceived(zdxxDto);
        }
        MainApp.getInstance().userCardNumber = zdxxDto.getCardNumber();
        // Protocol "4.0" fills only gl1 to gl3, from bars 1 to 6, and leaves gl4 and gl5 at their
        // earlier values. Any other protocol fills all five gl fields from bars 1 to 10.
        if (zdxxDto.getProtocalType().equals("4.0")) {
            MainApp.getInstance().gl1 = zdxxDto.getCardGlzkDto().getBs1() > zdxxDto.getCardGlzkDto().getBs2() ? zdxxDto.getCardGlzkDto().getBs1() : zdxxDto.getCardGlzkDto().getBs2();
            MainApp.getInstance().gl2 = zdxxDto.getCardGlzkDto().getBs3() > zdxxDto.getCardGlzkDto().getBs4() ? zdxxDto.getCardGlzkDto().getBs3() : zdxxDto.getCardGlzkDto().getBs4();
            MainApp.getInstance().gl3 = zdxxDto.getCardGlzkDto().getBs5() > zdxxDto.getCardGlzkDto().getBs6() ? zdxxDto.getCardGlzkDto().getBs5() : zdxxDto.getCardGlzkDto().getBs6();
        } else {
            MainApp.getInstance().gl1 = zdxxDto.getCardGlzkDto().getBs1() > zdxxDto.getCardGlzkDto().getBs2() ? zdxxDto.getCardGlzkDto().getBs1() : zdxxDto.getCardGlzkDto().getBs2();
            MainApp.getInstance().gl2 = zdxxDto.getCardGlzkDto().getBs3() > zdxxDto.getCardGlzkDto().getBs4() ? zdxxDto.getCardGlzkDto().getBs3() : zdxxDto.getCardGlzkDto().getBs4();
            MainApp.getInstance().gl3 = zdxxDto.getCardGlzkDto().getBs5() > zdxxDto.getCardGlzkDto().getBs6() ? zdxxDto.getCardGlzkDto().getBs5() : zdxxDto.getCardGlzkDto().getBs6();
            MainApp.getInstance().gl4 = zdxxDto.getCardGlzkDto().getBs7() > zdxxDto.getCardGlzkDto().getBs8() ? zdxxDto.getCardGlzkDto().getBs7() : zdxxDto.getCardGlzkDto().getBs8();
            MainApp.getInstance().gl5 = zdxxDto.getCardGlzkDto().getBs9() > zdxxDto.getCardGlzkDto().getBs10() ? zdxxDto.getCardGlzkDto().getBs9() : zdxxDto.getCardGlzkDto().getBs10();
        }
    }

    @Override
    public void onSatelliteReceived(GpsSatelliteDto gpsSatelliteDto) {
        if (locationCallback != null) {
            locationCallback.onGpsSatelliteInfoGet(gpsSatelliteDto);
        }
    }

    /**
     * Forwards straight to the callback stored by getTrailCache, which must already have been
     * called because the field is used without a check.
     */
    @Override
    public void onTrailCacheReceived(TrailCacheDto trailCacheDto) {
        trailCacheCallback.onTrailCacheGet(trailCacheDto);
    }

    @Override
    public void onTrailCatalogReceived(TrailCatalogDto trailCatalogDto) {
        // Forwards to the callback stored by getTrailCatalog, which must already have been called.
        trailCatalogCallback.onTrailCatalogGet(trailCatalogDto);
    }

    @Override
    public void onTrailParamsReceived(TrailParamsDto trailParamsDto) {
        // A TrailParamsDto answers getLocationUploadParams: the upload frequency goes back as a
        // string together with the uploading flag. That getter must already have stored its
        // callback.
        getLocationUploadParamsCallback.onSuccess(String.valueOf(trailParamsDto.getLocationUploadFreq()), trailParamsDto.isLocationUploading());
    }

    /**
     * Records the id and creates a new sendResult before sending, so the fkxx and receipt that
     * follow update this message's result rather than an older one.
     */
    public void sendUserMessage(UserMessage userMsg) {
        lastMsgId = userMsg.getMsgId();
        sendResult = new SendMsgResult();
        CardMessageDto cardMsg = MessageCodec.getInstance().toCardMessage(userMsg);
        BeidouHandler.getInstance().sendMessageToDevice(cardMsg);
    }

    /**
     * 清空轨迹
     *
     * @param callback
     */
    public void clearTrail(HlClearTrailCallback callback) {
        clearTrailCallback = callback;
        if (device != null) {
            try {
                // Sends a fixed argument of eleven zeros. The device acknowledges with a GJD YDI,
                // which onYdiReceived turns into the callback result.
                device.sendCcgjdSentence("00000000000");
            } catch (Exception e) {
                callback.onFailed("未知异常" + e.getMessage());
            }
        } else {
            callback.onFailed("请先初始化蓝牙");
        }
    }

    /**
     * resetState also tears down the device, and through disconnectDevice it notifies the connect
     * callback. Success is reported whenever resetState does not throw.
     */
    public void disconnect(HlDisconnectCallBack callback) {
        try {
            resetState();
            callback.onSuccess("断开连接成功");
        } catch (Exception e) {
            callback.onFailed("断开连接失败");
        }
    }

    /**
     * Clears the stored time and asks the device for its time report with interval 0. A check
     * posted 3 s later fails the callback if onBeidouTimeReceived has not stored a time by then.
     */
    public void getBeidouTime(final HlGetBeidouTimeCallBack callback) {
        this.beidouTime = null;
        this.beidouTimeReceived = false;
        beidouTimeCallback = callback;
        if (device != null) {
            try {
                device.sendZdaReportInterval(0);

            } catch (Exception e) {
                callback.onFailed("未知异常");
            }
        } else {
            callback.onFailed("请先初始化蓝牙");
        }
        Runnable runnable = new Runnable() {
            public void run() {
                if (beidouTime == null) {
                    beidouTimeCallback.onFailed("读取北斗时间失败");
                    beidouTime = null;
                    beidouTimeReceived = false;
                }
            }
        };
        handler.postDelayed(runnable, 3000);
    }

    public void getCardInfo(final HlGetCardInfoCallBack callback) {
        // Clearing cardInfo first keeps a value left over from an earlier read from satisfying the
        // 1.5 s check below.
        this.cardInfo = null;
        this.cardInfoReceived = false;
        Log.d("DradebexHandler", "读取卡号...");
        cardInfoCallback = callback;
        // The L600 path asks L600Device for the card info and does not need the Bluetooth device.
        if (InitialDtoMachineInfo.getInstance().isL600()) {
            L600Device.getInstance().requestCardInfo();
        } else {
            if (device != null)
                try {
                    device.sendIcaCommand();
                } catch (Exception e) {
                    callback.onFailed("未知异常");
                }
            else {
                callback.onFailed("请先初始化蓝牙");
            }
        }
        Runnable runnable = new Runnable() {
            public void run() {
                if (cardInfo == null) {
                    cardInfoCallback.onFailed("读取卡号失败");
                    cardInfo = null;
                    cardInfoReceived = false;
                }
            }
        };
        handler.postDelayed(runnable, 1500);
    }

    /**
     * The device answers with trail parameters, which onTrailParamsReceived turns into this
     * callback's frequency and uploading flag.
     */
    public void getLocationUploadParams(HlGetLoactionUploadParamsCallback callback) {
        getLocationUploadParamsCallback = callback;
        if (device != null) {
            try {
                device.sendCcsbaSentence();
            } catch (Exception e) {
                callback.onFailed("未知异常");
            }
        } else {
            callback.onFailed("请先初始化蓝牙");
        }
    }

    /**
     * The 1.5 s check fails the callback unless onZdxxReceived has both stored a result and set
     * zdxxReceived. On the Bluetooth path both are cleared right after the HDA sentence is sent.
     */
    public void getMachineInfo(final HlGetMachineInfoCallBack callback) {
        machineInfoCallback = callback;
        if (InitialDtoMachineInfo.getInstance().isL600()) {
            L600Device.getInstance().requestMachineInfo();
        } else if (device != null) {
            try {
                device.sendHdaSentence();
                this.zdxxReceived = false;
                this.zdxxDto = null;
            } catch (Exception e) {
                this.zdxxReceived = false;
                this.zdxxDto = null;
                callback.onFailed("未知异常");
            }
        } else {
            this.zdxxReceived = false;
            callback.onFailed("请先初始化蓝牙");
        }
        Runnable runnable = new Runnable() {
            public void run() {
                if (zdxxDto == null || !zdxxReceived) {
                    machineInfoCallback.onFailed("读取自定信息超时");
                    zdxxDto = null;
                    zdxxReceived = false;
                }
            }
        };
        handler.postDelayed(runnable, 1500);
    }

    public void getTrailCache(HlGetTrailCacheCallback callback) {
        trailCacheCallback = callback;
        if (device != null) {
            try {
                device.sendCcgjpSentence();
            } catch (Exception e) {
                callback.onFailed("未知异常" + e.getMessage());
            }
        } else {
            callback.onFailed("请先初始化蓝牙");
        }
    }

    /**
     * Queries whichever target is active, L600 or Bluetooth. The 500 ms check fails the callback
     * if onVersionTextReceived has not run, then clears versionReceived in every case so the next
     * query starts from false.
     */
    public void getVersion(final HlGetVersionCallBack callback) {
        versionCallback = callback;
        this.versionReceived = false;
        if (device != null || InitialDtoMachineInfo.getInstance().isL600()) {
            (InitialDtoMachineInfo.getInstance().isL600() ? L600Device.getInstance() : device).sendHexVersionQuery();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!versionReceived)
                        callback.onFailed("获取版本超时");
                    versionReceived = false;
                }
            }, 500);
        } else {
            callback.onFailed("请先初始化蓝牙");
        }
    }

    /**
     * The device's reply arrives through onLocationUploadStarted, which uses the callback stored
     * here.
     */
    public void startLocationUpload(HlStartLocationUploadCallback cb) {
        this.startLocationUploadCallback = cb;
        if (device != null) {
            try {
                device.sendCcwzaSentence();
            } catch (Exception e) {
                cb.onFailed("未知异常" + e.getMessage());
            }
        } else {
            cb.onFailed("请先初始化蓝牙");
        }
    }

    /**
     * The device's reply arrives through onLocationUploadStopped.
     */
    public void stopLocationUpload(HlStopLocationUploadCallback cb) {
        this.stopLocationUploadCallback = cb;
        if (device != null) {
            try {
                device.sendCcwzbSentence();
            } catch (Exception e) {
                cb.onFailed("未知异常" + e.getMessage());
            }
        } else {
            cb.onFailed("请先初始化蓝牙");
        }
    }

    /**
     * No callback is involved and every exception is swallowed. A successful LOGIN_RECEIPT calls
     * this with the card number that loginCard saved.
     */
    public void setIds(final String cardNumber) {
        try {
            device.setIdsCommand(cardNumber);
        } catch (Exception e) {
        }
    }

    /**
     * Sends a text message carrying the card number and MainApp's auth code, then marks a login as
     * pending. sendMessageToDevice returns false instead of throwing when sending is blocked, so a
     * blocked login still counts as pending and ends in the timeout failure. The receipt is
     * handled in onMessageReceived.
     */
    public void loginCard(String cardNumber, HlBindCallBack callback) {
        if (pendingLoginReceipt != null) {
            callback.onFailed("失败，频度未到");
        } else {
            CardMessageDto loginMessage = MessageCodec.getInstance().buildTextMessage(cardNumber, MainApp.getInstance().getAuthCode());
            if (device != null) {
                try {
                    sendMessageToDevice(loginMessage);
                } catch (Exception e) {
                    callback.onFailed(e.getMessage());
                    return;
                }
                this.sendSuccess = false;
                // Runs timeoutMs later on the handler. A login receipt nulls pendingLoginReceipt
                // first, which stops this from reporting a failure.
                Runnable runnable = new Runnable() {
                    public void run() {
                        if (pendingLoginReceipt != null) {
                            bindCallback.onFailed("无法获取设备信息，请重新绑定");
                            waitSendResult = null;
                            pendingLoginReceipt = null;
                        }
                    }
                };
                handler.postDelayed(runnable, timeoutMs);
                this.bindCallback = callback;
                pendingLoginReceipt = null;
                pendingLoginReceipt = new LoginReceiptDto();
                this.pendingCardNumber = cardNumber;
            } else {
                callback.onFailed("请先初始化蓝牙");
            }
        }
    }

    /**
     * The catalog reply comes back through onTrailCatalogReceived.
     */
    public void getTrailCatalog(String trailId, HlGetTrailCatalogCallback callback) {
        trailCatalogCallback = callback;
        if (device != null) {
            try {
                device.sendCcglaSentence(trailId);
            } catch (Exception e) {
                callback.onFailed("未知异常" + e.getMessage());
            }
        } else {
            callback.onFailed("请先初始化蓝牙");
        }
    }

    /**
     * Forwards the number and content to the device. Failures, including a null device, are
     * swallowed silently.
     */
    public void setSos(String number, String content) {
        try {
            device.setSosCommand(number, content);
        } catch (Exception e) {
        }
    }

    /**
     * Takes the auth code from MainApp and runs BindCardTask with one null Void argument. The task
     * gets this handler and the callback.
     */
    public void bindCardAsync(String username, String cardNumber, HlBindCallBack callback) {
        String authCode = MainApp.getInstance().getAuthCode();
        new BindCardTask(this, username, authCode, cardNumber, callback).execute(new Void[]{null});
    }

    /**
     * Only one custom send may be in flight at a time, while pendingFkxx is non-null. The L600
     * path sends directly and skips the wait-time and signal checks in sendMessageToDevice. A
     * success fkxx reports through the stored callback; otherwise the timeout reports the send
     * state as unknown.
     */
    public void sendCustomText(String text, String cardNumber, HlSendCustomCallBack callback) {
        if (pendingFkxx != null) {
            callback.onFailed("失败，频度未到");
        } else {
            CardMessageDto message = MessageCodec.getInstance().buildDecodedMessage(cardNumber, text);
            if (InitialDtoMachineInfo.getInstance().isL600()) {
                L600Device.getInstance().sendMessage(message);
            } else {
                if (device != null) {
                    try {
                        sendMessageToDevice(message);
                    } catch (Exception e) {
                        callback.onFailed(e.getMessage());
                        return;
                    }
                } else {
                    callback.onFailed("请先初始化蓝牙");
                    return;
                }
            }
            this.sendSuccess = false;
            // Always clears pendingFkxx when it runs, so the next send is allowed timeoutMs after
            // this one whatever the outcome.
            Runnable runnable = new Runnable() {
                public void run() {
                    if (!sendSuccess) {
                        callback.onFailed("发送状态未知");
                    }
                    pendingFkxx = null;
                }
            };
            handler.postDelayed(runnable, timeoutMs);
            this.sendCustomCallback = callback;
            pendingFkxx = null;
            pendingFkxx = new CardFkxxDto();
        }
    }

    /**
     * The screens' form of setUserId: the bound phone becomes the terminal's user id, and an
     * empty phone clears it. Without a terminal there is nothing to set.
     */
    public void setUserPhone(String phone) {
        if (device != null) {
            // The callbacks are empty, so the result is dropped. setUserId returns without doing
            // anything while an earlier set is still pending, so this call can be lost without
            // notice.
            setUserId(phone.isEmpty() ? "00000000000" : phone, "", new HlSetUserIdCallBack() {
                public void onSuccess(String result) {
                }

                public void onFailed(String reason) {
                }
            });
        }
    }

    /**
     * The account's Beidou server card, to which the terminal's reports go. The account's SOS
     * frequency has no use on this side.
     */
    public void setServerInfo(String serverCardNumber, String sosFreq) {
        // A null or empty card number keeps the current defaultCode.
        if (serverCardNumber != null && !serverCardNumber.isEmpty()) {
            defaultCode = serverCardNumber;
        }
    }

    /**
     * Only one set may be pending at a time. A second call while setUserIdCallback is set returns
     * at once, and its callback is never called. The pending callback is cleared by onUserIdBound
     * or by the 1.5 s timeout.
     */
    public void setUserId(final String userId, String password, HlSetUserIdCallBack callback) {
        if (setUserIdCallback != null) {
            return;
        } else {
            this.setUserIdCallback = callback;
        }
        this.userIdSet = false;
        if (device != null) {
            try {
                // The all-zero id is sent with an all-zero code. Any other id is sent with the
                // given password, or with defaultCode when the password is null or empty.
                if ("00000000000".equals(userId)) {
                    device.sendCcidsSentence("00000000000", "0000000", true);
                } else {
                    if (password == null || password.equals("")) {
                        device.sendCcidsSentence(userId, defaultCode, true);
                    } else {
                        device.sendCcidsSentence(userId, password, true);
                    }
                }
                this.boundUserId = userId;
            } catch (Exception e) {
                // Setting this to null keeps the timeout below from reporting a second failure
                // after the one sent here.
                this.boundUserId = null;
                callback.onFailed("未知异常");
                e.printStackTrace();
                System.out.println(e.getMessage());
            }
        } else {
            callback.onFailed("请先初始化蓝牙");
        }

        // If no onUserIdBound has arrived, this fails the callback when an id was sent, then frees
        // the slot for the next setUserId.
        Runnable runnable = new Runnable() {
            public void run() {
                if (!userIdSet) {
                    if (boundUserId != null) {
                        callback.onFailed("未知异常");
                    }
                    setUserIdCallback = null;
                }
            }
        };
        handler.postDelayed(runnable, 1500);
    }

    /**
     * Creates a new Bluetooth client with the app context and this singleton as listener,
     * initialises it and connects to the address. The 2 s check fails the callback unless
     * onConnected has set connected by then.
     */
    public void connect(String deviceAddress, String deviceName, String pwd, HlConnectCallBack callback) {
        if (connected) {
            callback.onFailed("请先断开连接");
        } else {
            this.connectCallback = callback;
            device = new DradebexBleClient(MainApp.mContext, instance);
            if (device.initialize()) {
                device.connect(deviceAddress);
            } else {
                connected = false;
                callback.onFailed("蓝牙初始化失败，请重试");
            }

            Runnable runnable = new Runnable() {
                public void run() {
                    if (!connected) {
                        callback.onFailed("连接失败");
                    }
                }
            };
            handler.postDelayed(runnable, timeoutMs);
        }
    }

    /**
     * The catalog id goes out with a "0000" prefix. offsetHex is stored only after the send
     * succeeds, so onTrailLocation can recognise the last point.
     */
    public void getTrail(String catalogId, String trailId, String offsetHex, HlGetTrailCallback callback) {
        trailCallback = callback;
        if (device != null) {
            try {
                device.sendCcgjaSentence("0000" + catalogId, trailId);
                this.trailTimeHex = offsetHex;
            } catch (Exception e) {
                callback.onFailed("未知异常" + e.getMessage());
            }
        } else {
            callback.onFailed("请先初始化蓝牙");
        }
    }

    /**
     * Works like sendCustomText but sends the raw bytes, and has the same one-in-flight rule, L600
     * shortcut and timeout.
     */
    public void sendCustomBytes(String cardNumber, byte[] data, HlSendCustomCallBack callback) {
        if (pendingFkxx != null) {
            callback.onFailed("失败，频度未到");
        } else {
            CardMessageDto message = MessageCodec.getInstance().buildRawMessage(cardNumber, data);
            if (InitialDtoMachineInfo.getInstance().isL600()) {
                L600Device.getInstance().sendMessage(message);
            } else {
                if (device != null) {
                    try {
                        sendMessageToDevice(message);
                    } catch (Exception e) {
                        callback.onFailed(e.getMessage());
                        return;
                    }
                } else {
                    callback.onFailed("请先初始化蓝牙");
                    return;
                }

            }
            this.sendSuccess = false;
            Runnable runnable = new Runnable() {
                public void run() {
                    if (!sendSuccess) {
                        callback.onFailed("发送状态未知");
                    }
                    pendingFkxx = null;
                }
            };
            handler.postDelayed(runnable, timeoutMs);
            this.sendCustomCallback = callback;
            pendingFkxx = null;
            pendingFkxx = new CardFkxxDto();
        }
    }

    /**
     * Storing the time makes the getBeidouTime check pass. The callback is notified on every
     * report while one is stored.
     */
    @Override
    public void onBeidouTimeReceived(String time) {
        this.beidouTime = time;
        this.beidouTimeReceived = true;
        if (beidouTimeCallback != null) {
            beidouTimeCallback.onSuccess(time);
        }
    }

    /**
     * This override and the other empty overrides below accept events that this class does not
     * use.
     */
    @Override
    public void onFlagReceived(boolean success) {
    }

    /**
     * With set false this only queries the device. With set true, rw becomes the first field
     * written, and rdStatusFlag remembers it, because onRdStatusReceived reports that remembered
     * value rather than anything read back from the device.
     */
    public void queryRdStatus(boolean set, boolean rw, HlRdStatusCallback rdStatusCallback) {
        this.rdStatusCallback = rdStatusCallback;
        if (device != null) {
            try {
                if (!set) {
                    device.sendCcmkaSentence();
                } else {
                    if (rw) {
                        rdStatusFlag = true;
                        device.sendCcmksSentence("1", "1", "1");
                    } else {
                        rdStatusFlag = false;
                        device.sendCcmksSentence("0", "1", "1");
                    }
                }
            } catch (Exception e) {
                rdStatusCallback.onFailed("未知异常" + e.getMessage());
            }
        } else {
            rdStatusCallback.onFailed("请先初始化蓝牙");
        }
    }

    /**
     * Three patterns are sent: off sends eleven "0" fields, on with attachSetResult sends eleven
     * "1" fields, and on without it sends only the first field as "1".
     */
    public void setSoundSwitch(boolean state, boolean attachSetResult, HlSetSoundSwitchCallback soundSwitchCallback) {
        this.soundSwitchCallback = soundSwitchCallback;
        if (device != null) {
            try {
                if (!state) {
                    device.sendCcyysSentence("0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0");
                } else {
                    if (attachSetResult) {
                        device.sendCcyysSentence("1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1");
                    } else {
                        device.sendCcyysSentence("1", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0");
                    }
                }
            } catch (Exception e) {
                soundSwitchCallback.onFailed("未知异常");
            }
        } else {
            soundSwitchCallback.onFailed("请先初始化蓝牙");
        }
    }

    @Override
    public void onSoundSwitchReceived(boolean isGpsOriginalReportSoundSwitchOn, boolean isMsgSoundSwitchOn,
                                      boolean isPositionGetSoundSwitchOn, boolean isGpsCorrectedReportSoundSwitchOn,
                                      boolean isPositionStorageSoundSwitchOn,
                                      boolean isConfirmedMsgSoundSwitchOn, boolean isSosSoundSwitchOn,
                                      boolean isRequestOfPositionSoundSwitchOn,
                                      boolean isLocationNotificationSoundSwitchOn,
                                      boolean isArbMsgSoundSwitchOn) {
        // Only the first switch decides the result, reported as "ON" or "OFF". The callback stored
        // by setSoundSwitch must exist.
        if (isGpsOriginalReportSoundSwitchOn) {
            soundSwitchCallback.onSuccess("ON");
        } else {
            soundSwitchCallback.onSuccess("OFF");
        }
    }

    /**
     * Sends only when MainApp's wait seconds are 0 and the signal is not rated BAD. The L600
     * device is preferred, then the Bluetooth device. Returns true once the message is handed
     * over, and false when blocked, when no device is present or when the send throws.
     */
    boolean sendMessageToDevice(CardMessageDto message) {
        Log.i("DradebexHandler", "" + MainApp.getInstance().sentWaitSec);
        Log.i("DradebexHandler", "" + MainApp.getInstance().isBeidouSignCanSend());
        Log.i("DradebexHandler", "" + InitialDtoMachineInfo.getInstance().isL600());
        if (MainApp.getInstance().sentWaitSec == 0 && MainApp.getInstance().isBeidouSignCanSend() != BdSignalType.BDSIGNAL_BAD) {
            if (MainApp.getInstance().isBeidouSignCanSend() == BdSignalType.BDSIGNAL_WEAK) {
            }
            if (InitialDtoMachineInfo.getInstance().isL600()) {
                L600Device.getInstance().sendMessage(message);
                return true;
            } else if (device != null) {
                try {
                    device.sendCardMessage(message);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private String trailTimeHex;

    /**
     * When the point's time hex matches the offset saved by getTrail, the trail read is closed
     * with a CCGJC sentence and the end is reported. That end report fires before this last point
     * itself is passed to onTrailLocationGet.
     */
    @Override
    public void onTrailLocation(CardLocationDto cardLocationDto) {
        if (cardLocationDto.getTimeHex().equals(trailTimeHex)) {
            device.sendCcgjcSentence();
            trailCallback.onTrailLocationReceivedOver(successMsg);
        }
        trailCallback.onTrailLocationGet(cardLocationDto);
    }

    /**
     * Gives the Bluetooth client's last receive time, or the current time when no device exists.
     */
    public Calendar getSignalTime() {
        if (device != null) {
            return device.lastReceivedAt;
        }
        return Calendar.getInstance();
    }

    /**
     * Decodes the message type and routes it. User messages and tobulu logic go to msgListener,
     * and user messages are also broadcast. Every other type goes through the receipt window and
     * its handlers. All of this is skipped while beidouMsgListener is set.
     */
    @Override
    public void onMessageReceived(CardMessageDto cardMessageDto) {
        DradebexDataType dataType;
        if (this.beidouMsgListener == null) {
            dataType = MessageCodec.getInstance().parseDataType(cardMessageDto);
            if (dataType == DradebexDataType.USERMESSAGE || dataType == DradebexDataType.USERMESSAGE_UNREAD) {
                UserMessage userMsg = null;
                try {
                    userMsg = MessageCodec.getInstance().toUserMessage(cardMessageDto);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (userMsg != null) {
                    msgListener.onMsgReceive(userMsg);

                    for (HansetCallback listener : listeners) {
                        listener.onUserMessageReceived(userMsg);
                    }

                }
            } else if (dataType == DradebexDataType.TOBULU_LOGIC) {
                TobuluLogicDto logicDto = null;
                try {
                    logicDto = MessageCodec.getInstance().parseTobuluLogic(cardMessageDto);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (logicDto != null) {
                    this.msgListener.onTobuluLogicReceived(logicDto);
                }
            } else {
                // receipts arriving within 29 s of the previous one are ignored
                if (Utils.millisBetween(lastReceivedTime, Calendar.getInstance()) > 29000) {
                    if (dataType == DradebexDataType.LOGIN_RECEIPT) {
                        this.loginReceived = true;
                        LoginReceiptDto lrd = MessageCodec.getInstance().parseLoginReceipt(cardMessageDto);
                        // On success this sets the terminal ids to the saved card number, stores
                        // it as username, schedules LoginSuccessTask 500 ms later, records the
                        // server card and reports success. A failure reported as a user password
                        // error is turned into a message asking to register the phone number
                        // first.
                        if (lrd.isSuccess()) {
                            String cardNumber = pendingCardNumber;
                            setIds(cardNumber);
                            MainApp.getInstance().setUsername(cardNumber);
                            handler.postDelayed(new LoginSuccessTask(this, lrd), 500);
                            MainApp.getInstance().setServerCardNumber(lrd.getServerCardNumber());
                            bindCallback.onSuccess(lrd);
                            pendingLoginReceipt = null;
                        } else {
                            if ("用户密码错误".equals(lrd.getMessage())) {
                                bindCallback.onFailed("失败，请先注册该手机号");
                            } else {
                                bindCallback.onFailed(lrd.getMessage());
                            }
                            pendingLoginReceipt = null;
                        }

                        for (HansetCallback listener : listeners) {
                            listener.onLoginReceipt(lrd);
                        }
                    }

                    if (dataType == DradebexDataType.LOGINBYAUTH_RECEIPT) {
                        this.loginReceived = true;
                        // Here a success always carries the fixed message for "terminal bound",
                        // and bindCallback is null-checked because this receipt can arrive without
                        // a loginCard.
                        LoginReceiptDto lrd = MessageCodec.getInstance().parseLoginResult(cardMessageDto);
                        if (lrd.isSuccess()) {
                            lrd.setMessage("成功绑定终端");
                            if (bindCallback != null) bindCallback.onSuccess(lrd);
                            pendingLoginReceipt = null;
                        } else {
                            if (bindCallback != null) bindCallback.onFailed("01失败");
                            pendingLoginReceipt = null;
                        }
                        for (HansetCallback listener : listeners) {
                            listener.onLoginReceipt(lrd);
                        }
                    }


                    if (dataType == DradebexDataType.CHANGENAME_RECEIPT) {
                        String res = MessageCodec.getInstance().parseSuccessContent(cardMessageDto);

                        for (HansetCallback listener : listeners) {
                            listener.onChangeNameReceipt(res);
                        }
                    }
                    if (dataType == DradebexDataType.CHANGESOS_RECEIPT) {
                        boolean isSuccess = MessageCodec.getInstance().checkSuccess(cardMessageDto);
                        for (HansetCallback listener : listeners) {
                            listener.onChangeSosReceipt(isSuccess);
                        }
                    }
                    if (dataType == DradebexDataType.SUGGESTION_RECEIPT) {
                        boolean isSuccess = MessageCodec.getInstance().checkSuccessFlag(cardMessageDto);
                        for (HansetCallback listener : listeners) {
                            listener.onSuggestionReceipt(isSuccess, "系统错误");
                        }
                    }
                    // If waitSendResult is pending, the receipt resolves it through
                    // tobuluLogicCallback. Otherwise it is applied only when its message id equals
                    // sendResult's last id, which updates the balance and server card, maps the
                    // status to a description, reports once, and nulls sendResult so later
                    // duplicates no longer match.
                    if (dataType == DradebexDataType.USERMESSAGE_RECEIPT) {
                        chatReceiptReceived = true;
                        if (sendResult != null) {
                            sendResult.setSendResult("UNKNOWN");
                            sendResult.setDescription("解析回执");
                        }
                        ChatReceiptDto crd = MessageCodec.getInstance().parseChatReceipt(cardMessageDto);
                        if (waitSendResult != null) {
                            if (crd.getUserMessage().getDataStatusType() == DataStatusType.SUCCESS) {
                                waitSendResult.setSendResult("SUCCESS");
                                waitSendResult.setDescription("成功发送");
                            } else {
                                waitSendResult.setSendResult("FAIL");
                                waitSendResult.setDescription("服务器返回结果：失败");
                            }
                            tobuluLogicCallback.onSendCallBack(waitSendResult);
                            waitSendResult = null;
                        } else {
                            if (crd != null && sendResult != null && crd.getUserMessage().getMsgId() == sendResult.getLastestMsgId()) {
                                MainApp.getInstance().setBalance(crd.getBalance());
                                if (sendResult != null) {
                                    sendResult.setBalance(crd.getBalance());
                                }

                                MainApp.getInstance().setServerCardNumber(crd.getServerCardNumber());
                                if (crd.getUserMessage().getDataStatusType() == DataStatusType.SUCCESS) {
                                    if (sendResult != null) {
                                        sendResult.setSendResult("SUCCESS");
                                        sendResult.setDescription("成功发送");
                                    }
                                    if (waitSendResult != null) {
                                        waitSendResult.setSendResult("SUCCESS");
                                        waitSendResult.setDescription("成功发送");
                                    }
                                } else if (crd.getUserMessage().getDataStatusType() == DataStatusType.FAIL_TIMEOUT) {
                                    if (sendResult != null) {
                                        sendResult.setSendResult("FAIL");
                                        sendResult.setDescription("发送超时");
                                    }
                                } else if (crd.getUserMessage().getDataStatusType() == DataStatusType.FAIL_UNKNOW) {
                                    if (sendResult != null) {
                                        sendResult.setSendResult("FAIL");
                                        sendResult.setDescription("发送失败，未知错误");
                                    }
                                } else if (crd.getUserMessage().getDataStatusType() == DataStatusType.FAIL_NOBALANCE) {
                                    if (sendResult != null) {
                                        sendResult.setSendResult("FAIL");
                                        sendResult.setDescription("发送失败，余额不足");
                                    }
                                } else if (crd.getUserMessage().getDataStatusType() == DataStatusType.FAIL_NOHLUSER) {
                                    if (sendResult != null) {
                                        sendResult.setSendResult("FAIL");
                                        sendResult.setDescription("发送失败，对方未注册为海聊用户");
                                    }
                                } else if (crd.getUserMessage().getDataStatusType() == DataStatusType.FAIL_NOWECHAT) {
                                    if (sendResult != null) {
                                        sendResult.setSendResult("FAIL");
                                        sendResult.setDescription("发送失败，对方未绑定海聊微信公众号");
                                    }
                                } else if (crd.getUserMessage().getDataStatusType() == DataStatusType.FAIL_SYSTEMERROR) {
                                    if (sendResult != null) {
                                        sendResult.setSendResult("FAIL");
                                        sendResult.setDescription("发送失败，系统维护");
                                    }
                                }
                                if (sendResult != null) {
                                    if (sendMessageCallback != null) sendMessageCallback.onSendCallBack(sendResult);
                                    sendResult = null;
                                }

                                for (HansetCallback listener : listeners) {
                                    listener.onChatReceipt(crd.getUserMessage());
                                }

                            }
                        }
                    }
                    if (dataType == DradebexDataType.GETUNREADMESSAGE_RECEIPT) {
                        int count = MessageCodec.getInstance().parseIntResult(cardMessageDto);
                        for (HansetCallback listener : listeners) {
                            listener.onCount(count);
                        }
                    }
                    if (dataType == DradebexDataType.CHANGELOCATION_RECEIPT) {
                        int isSuccess = MessageCodec.getInstance().parseIntResult(cardMessageDto);
                        for (HansetCallback listener : listeners) {
                            listener.onChangeLocationReceipt(isSuccess);
                        }
                    }
                    // A pending user-message send fails here with the "card not bound to an
                    // account" message and is reported once.
                    if (dataType == DradebexDataType.UNBIND_RECEIPT) {
                        if (sendResult != null) {
                            sendResult.setSendResult("FAIL");
                            sendResult.setDescription("发送失败，该卡未绑定账号");
                            if (sendMessageCallback != null) sendMessageCallback.onSendCallBack(sendResult);
                            sendResult = null;
                        }
                    }
                }
                // Updated for every message that reaches this branch, whether handled or dropped,
                // so the 29 s is counted from the last one seen.
                lastReceivedTime = Calendar.getInstance();
            }
        } else {
            beidouMsgListener.onBeidouMsgReceive(cardMessageDto);
        }
    }

    @Override
    public void onTextReceived(String content) {
    }

    /**
     * Sends a password login with no callback and no pending marker, and ignores the send result.
     * The reply is handled in onMessageReceived using whatever bindCallback and pendingCardNumber
     * the last loginCard left.
     */
    public void sendLogin(String cardNumber, String password) {
        CardMessageDto loginMessage = MessageCodec.getInstance().buildLoginMessage(cardNumber, password);
        BeidouHandler.getInstance().sendMessageToDevice(loginMessage);
    }

    @Override
    public void onBoolReceived(boolean isOpenEachTime) {
    }

    /**
     * Forwards to the device. Errors, including a null device, are swallowed.
     */
    public void queryStatus() {
        try {
            device.queryStatus();
        } catch (Exception e) {
        }
    }

    @Override
    public void onNoticeReceived(String noticeContent) {
        // Notices are only broadcast. No stored callback takes part.
        for (HansetCallback listener : listeners) {
            listener.onNotice(noticeContent);
        }

    }

    @Override
    public void onStringPairNotified(String bindResult, String errorMessage) {
    }

    /**
     * Resolves the callback stored by setLocationUploadParams, which must already have been
     * called.
     */
    @Override
    public void onLocationUploadParamsSet(boolean res) {
        if (res)
            locationUploadParamsCallback.onSuccess(successMsg);
        else {
            locationUploadParamsCallback.onFailed(failMsg);
        }

    }

    /**
     * Forwards to the device and swallows any error. It uses no callback, unlike getVersion.
     */
    public void queryVersion() {
        try {
            device.queryVersion();
        } catch (Exception e) {
        }
    }

    @Override
    public void onVersionTextReceived(String version) {
        // Setting the flag before the callback lets the 500 ms check in getVersion see success.
        // versionCallback must have been stored by getVersion.
        this.versionReceived = true;
        this.versionText = version;
        versionCallback.onSuccess(version);
    }

    @Override
    public void onStringPairEvent(String identity, String password) {
    }

    /**
     * Resolves the callback stored by startLocationUpload.
     */
    @Override
    public void onLocationUploadStarted(boolean res) {
        if (res)
            startLocationUploadCallback.onSuccess(successMsg);
        else {
            startLocationUploadCallback.onFailed(failMsg);
        }

    }

    /**
     * Clears connection and request state and puts sendFreq back to 62. connected is cleared
     * first, so the disconnectDevice call below does not call back into this method. pendingFkxx,
     * setUserIdCallback and boundUserId are not touched; their own timeouts clear the first two.
     * Any exception during teardown is swallowed.
     */
    public void resetState() {
        connected = false;
        versionReceived = false;
        cardInfo = null;
        zdxxDto = null;
        beidouTime = null;
        loginPending = false;
        sendPending = false;
        cardInfoReceived = false;
        zdxxReceived = false;
        beidouTimeReceived = false;
        chatReceiptReceived = false;
        sendSuccess = false;
        sendFreq = 62;
        sendResult = null;
        waitSendResult = null;
        pendingLoginReceipt = null;
        try {
            if (device != null) {
                device.clearState();
                disconnectDevice();
                device = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStringEvent(String uid) {
    }

    /**
     * Drops the first four characters of the reported id before comparing, so "XXXX12345" is
     * checked against "12345". A mismatch reports the id currently bound. Setting userIdSet stops
     * the timeout from failing, and clearing the callback frees the next setUserId.
     */
    @Override
    public void onUserIdBound(String id, String message) {
        this.userIdSet = true;
        if (id.substring(4).equals(boundUserId)) {
            setUserIdCallback.onSuccess("设置id成功");
        } else {
            setUserIdCallback.onFailed("绑定失败,请先解绑:" + id.substring(4));
        }
        setUserIdCallback = null;
    }

    /**
     * Resolves the callback stored by stopLocationUpload.
     */
    @Override
    public void onLocationUploadStopped(boolean res) {
        if (res)
            stopLocationUploadCallback.onSuccess(successMsg);
        else {
            stopLocationUploadCallback.onFailed(failMsg);
        }

    }

    /**
     * Forwards to the device and swallows any error.
     */
    public void requestPosition() {
        try {
            device.requestPosition();
        } catch (Exception e) {
        }
    }

    @Override
    public void onFlagEvent(boolean isSuccess) {
    }

    /**
     * Does nothing unless connect stored a callback. Otherwise it marks the connection live, which
     * the connect timeout checks, flags the Bluetooth link online in MainApp and starts the
     * heartbeat.
     */
    @Override
    public void onConnected() {
        if (connectCallback != null) {
            connectCallback.onConnectSuccess("连接成功");
            this.connected = true;
            MainApp.getInstance().bleOnline = true;
            MainApp.getInstance().startHeartBeat();
        }
    }

    @Override
    public void onTextNotified(String pwd) {
    }

    @Override
    public void onFlagNotified(boolean bindResult) {

    }

    /**
     * When still connected it runs resetState first; that clears connected before calling back
     * here, so the pair runs once. The connect callback hears onDisconnect only once, because it
     * is nulled. Only gl1 to gl3 are zeroed in MainApp.
     */
    public void disconnectDevice() {
        if (this.connected)
            this.resetState();
        if (this.connectCallback != null) {
            connectCallback.onDisconnect("连接已断开");
            this.connectCallback = null;
        }
        MainApp.getInstance().isBeidouConnectNormal = false;
        MainApp.getInstance().bleOnline = false;
        MainApp.getInstance().gl1 = 0;
        MainApp.getInstance().gl2 = 0;
        MainApp.getInstance().gl3 = 0;


    }

    @Override
    public void onTextUpdated(String message) {

    }

    /**
     * Reports the rw value that queryRdStatus last wrote. The result argument is not used.
     */
    @Override
    public void onRdStatusReceived(boolean result) {
        if (rdStatusCallback != null) {
            rdStatusCallback.onSuccess(rdStatusFlag);
        }
    }

    @Override
    public void onTextChanged(String message) {

    }

    /**
     * Resolves the callback stored by setTrailParams, which must already have been called.
     */
    @Override
    public void onTrailParamsSet(boolean result) {
        if (result) {
            trailParamsCallback.onSuccess(successMsg);
        } else {
            trailParamsCallback.onFailed(failMsg);
        }
    }

    @Override
    public void onTextSet(String spec) {

    }

    @Override
    public void onFlagUpdated(boolean settingRes) {

    }

    @Override
    public void onTextAck(String gpsbps) {

    }

    @Override
    public void onFlagChanged(boolean trailRes) {

    }

    @Override
    public void onTextSwitched(String dsmks) {
    }

    @Override
    public void onFlagSet(boolean trailRes) {

    }

    @Override
    public void onFlagToggled(boolean receiptSuccess) {
    }

    @Override
    public void onFlagSwitched(boolean printerRes) {

    }

    @Override
    public void onFlagAck(boolean ack) {

    }

    /**
     * Passes the raw frame to the Bluetooth client's parser. Frames that arrive while no device
     * exists are dropped.
     */
    @Override
    public void onDataReceived(String frame) {
        if (device != null) {
            device.parseIncoming(frame);
        }
    }

    /**
     * Asks the service for the messages sent while this terminal was away: sendTime is a
     * yyMMddHHmmss to ask from, msgIds the hex ids of messages already received.
     */
    public void requestUnreadMessages(String sendTime, String msgIds) {
        // Goes through the same wait-time and signal checks as other sends, so it is dropped
        // without notice when sending is blocked.
        sendMessageToDevice(MessageCodec.getInstance().buildUnreadRequest(sendTime, msgIds));
    }

    // public interfaces
    public void setUserMessageListener(UserMessageListener listener) {
        msgListener = listener;
    }

    /**
     * A non-null listener here sends all incoming card messages to it raw. Passing null restores
     * decoding.
     */
    public void setUserMessageListener(BeidouMessageListener listener) {
        beidouMsgListener = listener;
    }

}
