/*
 * Pins rules the jobs rely on: the checksums of text sentences and hex frames, the signal verdict
 * from the five beam values, the message codec's round trip, and the wait between sends. The send
 * tests use a TerminalRig that is connected and has read the status. They set MainApp's sendFreq
 * and start the wait timer directly. Every test shares the MainApp singleton, and tearDown resets
 * it along with the static protocol mode that one test changes.
 */
package com.dradebex.hailiaosdk;

import com.dradebex.hailiaosdk.constant.BdSignalType;
import com.dradebex.hailiaosdk.constant.DataStatusType;
import com.dradebex.hailiaosdk.constant.MsgType;
import com.dradebex.hailiaosdk.dto.CardMessageDto;
import com.dradebex.hailiaosdk.entity.UserMessage;
import com.dradebex.hailiaosdk.util.BaseProtocolHandler;
import com.dradebex.hailiaosdk.util.CodecUtil;
import com.dradebex.hailiaosdk.util.MessageCodec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dradebex.hailiaosdk.TerminalRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The rules the jobs rest on: checksums, the signal threshold, the message codec, the send wait. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest {
    final MainApp app = MainApp.getInstance();

    @After
    public void tearDown() throws Exception {
        TerminalRig.reset();
    }

    @Test
    public void checksumsMatchTheFramesTheCodeWritesByHand() {
        // Fixed results from CodecUtil: the two-character text checksum, and the one-byte checksum
        // that appendChecksum and appendHexChecksum add to a hex frame.
        assertEquals("65", CodecUtil.checksum("$CCDWA,0000000,V,1,L,,0,,,0"));
        assertEquals("2449434A43000C000000002B", CodecUtil.appendChecksum("2449434A43000C00000000"));
        assertEquals("245A445A4A000B00000021", CodecUtil.appendHexChecksum("245A445A4A000B000000"));
    }

    @Test
    public void twoBeamGroupsAtTheThresholdMakeAGoodSignal() {
        // In mode 2 these three cases give good, weak and bad. Mode 4 is then expected to give bad
        // even with all five values at 3.
        setGl(2, 0, 2, 0, 0);
        assertEquals(BdSignalType.BDSIGNAL_GOOD, app.isBeidouSignCanSend());
        setGl(0, 0, 0, 0, 2);
        assertEquals(BdSignalType.BDSIGNAL_WEAK, app.isBeidouSignCanSend());
        setGl(1, 1, 1, 1, 1);
        assertEquals(BdSignalType.BDSIGNAL_BAD, app.isBeidouSignCanSend());
        BaseProtocolHandler.protocolMode = 4;
        setGl(3, 3, 3, 3, 3);
        assertEquals(BdSignalType.BDSIGNAL_BAD, app.isBeidouSignCanSend());
    }

    private void setGl(int gl1, int gl2, int gl3, int gl4, int gl5) {
        app.gl1 = gl1;
        app.gl2 = gl2;
        app.gl3 = gl3;
        app.gl4 = gl4;
        app.gl5 = gl5;
    }

    @Test
    public void aMessageDecodesAsItWasEncoded() {
        UserMessage out = new UserMessage();
        out.setMsgId(513);
        out.setMsgType(MsgType.MSG_TOMOB);
        out.setChatTo("13700000000");
        out.setContent("船已靠岸 ok");
        out.setSendLocation("true");
        out.setLongitude(121.4737);
        out.setLatitude(31.2304);
        out.setAltitude(-12.0);
        out.setSpeed(0f);
        out.setDirection(0f);
        // 513 is 0x0201, so the encoded content must carry the id as those four hex digits. The
        // Chinese text must not appear in its plain textToHex form.
        CardMessageDto card = MessageCodec.getInstance().toCardMessage(out);
        assertNotEquals(-1, card.getContent().indexOf("0201"));
        assertEquals(-1, card.getContent().indexOf(CodecUtil.textToHex("船已靠岸")));

        // Decoding must restore the id, recipient, text and position, and mark the message
        // SUCCESS.
        UserMessage in = MessageCodec.getInstance().toUserMessage(card);
        assertEquals(513, in.getMsgId());
        assertEquals("13700000000", in.getChatTo());
        assertEquals("船已靠岸 ok", in.getContent());
        assertEquals(121.4737, in.getLongitude(), 1e-7);
        assertEquals(31.2304, in.getLatitude(), 1e-7);
        assertEquals(-12.0, in.getAltitude(), 0);
        assertEquals(DataStatusType.SUCCESS, in.getDataStatusType());
    }

    @Test
    public void nothingIsSentUntilTheSendFrequencyHasPassed() {
        TerminalRig rig = new TerminalRig().connectWithSignal();
        rig.terminal.setCard("1234567", 3, 0);
        app.sendFreq = 2;
        // Starts the countdown by hand. A message sent while sentWaitSec is above zero must stay
        // QUEUE and never reach the service, even after the wait ends.
        app.startNewSentWaitSecTimer();
        await("the wait", () -> app.sentWaitSec > 0);
        UserMessage early = rig.send("13700000000", "早");
        await("the wait to end", () -> app.sentWaitSec == 0);
        assertEquals(0, rig.service.getSent().size());
        assertEquals(DataStatusType.QUEUE, rig.status(early));

        // Once the wait is over, a new message goes out and its receipt marks it SUCCESS.
        UserMessage late = rig.send("13700000000", "晚");
        await("the receipt", () -> rig.status(late) == DataStatusType.SUCCESS);
        assertEquals("晚", rig.service.getSent().get(0).text);
    }

    @Test
    public void twoWaitsStartedAtOnceCountDownOnceToZeroAndTheNextMessageGoes() throws Exception {
        TerminalRig rig = new TerminalRig().connectWithSignal();
        rig.terminal.setCard("1234567", 3, 0);
        app.sendFreq = 1;
        app.startNewSentWaitSecTimer(); // two sends in quick succession
        app.startNewSentWaitSecTimer();
        // With sendFreq 1, 2.5 s is enough for one countdown, so two timers started together must
        // not leave sentWaitSec above zero.
        Thread.sleep(2500);
        assertEquals(0, app.sentWaitSec);
        UserMessage late = rig.send("13700000000", "晚");
        await("the receipt", () -> rig.status(late) == DataStatusType.SUCCESS);
    }
}
