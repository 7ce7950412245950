/*
 * Single callback contract between the terminal's transport, its protocol handler and the app.
 * Implementers get each raw hex frame first, then the parsed results through the abstract methods,
 * all of which they must define. Several events reach the app under two names: the protocol
 * handler may call the alias, whose default body passes the same arguments on to the abstract
 * method, so overriding only the abstract method catches both. Events with empty default bodies
 * are ignored unless an implementer overrides them.
 */
package com.dradebex.hailiaosdk.listener;

import com.dradebex.hailiaosdk.constant.YDIType;
import com.dradebex.hailiaosdk.dto.CardFkxxDto;
import com.dradebex.hailiaosdk.dto.CardGlzkDto;
import com.dradebex.hailiaosdk.dto.CardInfoDto;
import com.dradebex.hailiaosdk.dto.CardLocationDto;
import com.dradebex.hailiaosdk.dto.CardMessageDto;
import com.dradebex.hailiaosdk.dto.CardZdxxDto;
import com.dradebex.hailiaosdk.dto.GpsSatelliteDto;
import com.dradebex.hailiaosdk.dto.TrailCacheDto;
import com.dradebex.hailiaosdk.dto.TrailCatalogDto;
import com.dradebex.hailiaosdk.dto.TrailParamsDto;
import com.dradebex.hailiaosdk.util.LogUtil;

/**
 * What the terminal reports. The transport hands each frame to onDataReceived; the protocol
 * handler parses it and emits the events below. Where the protocol handler emits an event under
 * another name than the handler's, the default method hands it on to the handler's name.
 */
public interface DeviceEventListener {
    /** One complete frame (hex text) from the transport. */
    void onDataReceived(String frame);

    /**
     * Reached directly or through onStateChanged, which takes no arguments and only calls this.
     */
    void onConnected();
    void onCardInfoReceived(CardInfoDto cardInfo);
    void onGlzkReceived(CardGlzkDto glzk);
    void onZdxxReceived(CardZdxxDto zdxx);
    void onMessageReceived(CardMessageDto message);
    /**
     * Also the target of onBeidouFkxxReceived, so both fkxx names end here.
     */
    void onFkxxReceived(CardFkxxDto fkxx);
    void onGpsLocationReceived(CardLocationDto location);
    void onSatelliteReceived(GpsSatelliteDto satellites);
    /**
     * Trail fixes arrive here, apart from onGpsLocationReceived, though both take a
     * CardLocationDto.
     */
    void onTrailLocation(CardLocationDto location);
    void onTrailCacheReceived(TrailCacheDto cache);
    void onTrailCatalogReceived(TrailCatalogDto catalog);
    void onTrailParamsReceived(TrailParamsDto params);
    void onVersionTextReceived(String version);
    void onBeidouTimeReceived(String time);
    /**
     * The ten switch values keep their order: s1 to s10 of onYysReceived arrive as s1 to s10 here.
     */
    void onSoundSwitchReceived(boolean s1, boolean s2, boolean s3, boolean s4, boolean s5,
                               boolean s6, boolean s7, boolean s8, boolean s9, boolean s10);
    /**
     * Gets the three ints of onMkxReceived in the same order: rdStatus, uid, pwd.
     */
    void onStatusReceived(int rdStatus, int uid, int pwd);
    void onRdStatusReceived(boolean result);
    void onLocationUploadStarted(boolean result);
    void onLocationUploadStopped(boolean result);
    void onLocationUploadParamsSet(boolean result);
    void onTrailParamsSet(boolean result);
    void onUserIdBound(String id, String id2);
    void onYdiReceived(YDIType type, boolean result);
    void onNoticeReceived(String notice);

    /**
     * These twenty flag and text callbacks have no default body and no alias, so every implementer
     * has to define each of them even if it ignores the value.
     */
    void onFlagReceived(boolean value);
    void onBoolReceived(boolean value);
    void onFlagEvent(boolean value);
    void onFlagNotified(boolean value);
    void onFlagUpdated(boolean value);
    void onFlagChanged(boolean value);
    void onFlagSet(boolean value);
    void onFlagToggled(boolean value);
    void onFlagSwitched(boolean value);
    void onFlagAck(boolean value);
    void onTextReceived(String value);
    void onTextNotified(String value);
    void onTextUpdated(String value);
    void onTextChanged(String value);
    void onTextSet(String value);
    void onTextAck(String value);
    void onTextSwitched(String value);
    void onStringEvent(String value);
    void onStringPairNotified(String first, String second);
    void onStringPairEvent(String first, String second);

    // the protocol handler's names for the handler's events
    default void onStateChanged() { onConnected(); }
    /**
     * Overriding an alias itself stops the forwarding: the abstract target is then no longer
     * reached through that name.
     */
    default void onBeidouFkxxReceived(CardFkxxDto fkxx) { onFkxxReceived(fkxx); }
    default void onLocationReceived(CardLocationDto location) { onGpsLocationReceived(location); }
    default void onGpsSatelliteReceived(GpsSatelliteDto satellites) { onSatelliteReceived(satellites); }
    default void onTrailLocationReceived(CardLocationDto location) { onTrailLocation(location); }
    default void onVersionReceived(String version) { onVersionTextReceived(version); }
    default void onZdaReceived(String time) { onBeidouTimeReceived(time); }
    default void onYysReceived(boolean s1, boolean s2, boolean s3, boolean s4, boolean s5,
                               boolean s6, boolean s7, boolean s8, boolean s9, boolean s10) {
        onSoundSwitchReceived(s1, s2, s3, s4, s5, s6, s7, s8, s9, s10);
    }
    default void onMkxReceived(int rdStatus, int uid, int pwd) { onStatusReceived(rdStatus, uid, pwd); }
    /**
     * The five result aliases here each pass a single boolean to a differently named abstract
     * method; for example, onWzaResult(true) becomes onLocationUploadStarted(true).
     */
    default void onMksResult(boolean result) { onRdStatusReceived(result); }
    default void onWzaResult(boolean result) { onLocationUploadStarted(result); }
    default void onWzbResult(boolean result) { onLocationUploadStopped(result); }
    default void onSbsResult(boolean result) { onLocationUploadParamsSet(result); }
    default void onGjsResult(boolean result) { onTrailParamsSet(result); }
    default void onIdrReceived(String id, String id2) { onUserIdBound(id, id2); }
    default void onYdiResult(YDIType type, boolean result) { onYdiReceived(type, result); }

    // events the handler takes no action on
    default void onProtocolError(String message, String frame) { LogUtil.error("DeviceEvent", message + ": " + frame); }
    /**
     * From here on a call does nothing by default; onProtocolError above is the one that logs.
     */
    default void onBtsResult(boolean result) {}
    default void onQdResult(boolean result) {}
    default void onPwaResult(boolean result) {}
    default void onZdsReceived(boolean result) {}
    default void onSosResult(boolean result) {}
    default void onJyaResult(boolean result) {}
    default void onJybResult(boolean result) {}
    default void onIdsResult(boolean result) {}
    default void onHcdResult(boolean result) {}
    default void onTupResult(boolean result) {}
    /**
     * A single id is not forwarded to onUserIdBound, unlike the two ids of onIdrReceived.
     */
    default void onIdReceived(String id) {}
    /**
     * Two strings, yet nothing passes them on to onStringPairEvent or onStringPairNotified.
     */
    default void onSoxReceived(String first, String second) {}
    default void onCwReceived(String value) {}
    default void onLzmReceived(String value) {}
    default void onSimNumberReceived(String value) {}
    default void onYbsReceived(String value) {}
    default void onHcReceived(String value) {}
    default void onWyxReceived(String value) {}
    default void onAjmReceived(String value) {}
}
