/*
 * Stands in for the chat service behind the service card (the server that a Beidou terminal's
 * short messages reach over the satellite). It answers the app payloads the terminal hands it:
 * chat messages (types 04/06/10/11) with a receipt (01) that carries the balance, a login by auth
 * code (14) with a login receipt (02), and an unread-message request (1B) with a count (1B) and
 * the messages kept for the terminal while it was away (1C to 1F). It keeps its own state:
 * accounts, balance, what was sent to it and what waits for the terminal. Payloads are hex text;
 * chat text is GBK, with each hex digit d of it sent as F-d.
 */
package stubs.hailiao;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HailiaoService {
    private static final Charset TEXT = Charset.forName("GBK");
    /** What one chat message costs, in cents. */
    public static final int MESSAGE_COST = 10;

    /** A chat message the terminal sent. */
    public static class Sent {
        public final int msgId;
        public final String to;
        public final String text;

        Sent(int msgId, String to, String text) {
            this.msgId = msgId;
            this.to = to;
            this.text = text;
        }
    }

    private static class Account {
        final String name;
        final String sosName;
        final String sosPhone;

        Account(String name, String sosName, String sosPhone) {
            this.name = name;
            this.sosName = sosName;
            this.sosPhone = sosPhone;
        }
    }

    private final String serverCard;
    private final Map<String, Account> accounts = new HashMap<>();
    private final List<Sent> sent = new ArrayList<>();
    private final List<String> waiting = new ArrayList<>();
    private int balanceCents;
    private int nextMsgId = 100;

    public HailiaoService(String serverCard, int balanceCents) {
        this.serverCard = serverCard;
        this.balanceCents = balanceCents;
    }

    public String getServerCard() {
        return serverCard;
    }

    public synchronized int getBalanceCents() {
        return balanceCents;
    }

    /** A user who may log in with this auth code. */
    public synchronized void register(String authCode, String name, String sosName, String sosPhone) {
        accounts.put(authCode, new Account(name, sosName, sosPhone));
    }

    public synchronized List<Sent> getSent() {
        return new ArrayList<>(sent);
    }

    /** A message from a phone to the terminal, as the service sends it now (type 07). */
    public synchronized String messageFrom(String phone, String text) {
        return chat(0x07, phone, text);
    }

    /** A message from a phone kept until the terminal asks for its unread messages. */
    public synchronized void keepForLater(String phone, String text) {
        waiting.add(chat(0x1D, phone, text));
    }

    /** The payloads the service sends back for one payload the terminal sent. */
    public synchronized List<String> answer(String content) {
        List<String> replies = new ArrayList<>();
        String id = content.substring(0, 4);
        int type = Integer.parseInt(content.substring(4, 6), 16);
        if (type == 0x04 || type == 0x06 || type == 0x10 || type == 0x11) {
            String to = String.valueOf(Long.parseLong(content.substring(19, 28), 16));
            int flag = Integer.parseInt(content.substring(28, 30), 16);
            String text = decodeText(content.substring(flag == 0 ? 30 : 58));
            if (balanceCents < MESSAGE_COST) {
                replies.add(id + "0101" + hex(balanceCents, 3) + hex(Long.parseLong(serverCard), 3) + "02");
            } else {
                balanceCents -= MESSAGE_COST;
                sent.add(new Sent(Integer.parseInt(id, 16), to, text));
                replies.add(id + "0100" + hex(balanceCents, 3) + hex(Long.parseLong(serverCard), 3));
            }
        } else if (type == 0x14) {
            String authCode = new String(bytes(content.substring(16)), TEXT);
            Account account = accounts.get(authCode);
            if (account == null) {
                replies.add(id + "020101");
            } else {
                String sep = "2C";
                String sos = account.sosPhone == null ? "FFFFFFFFFF"
                        : hex(Long.parseLong(account.sosPhone), 5) + encode(account.sosName);
                replies.add(id + "0200" + encode(account.name) + sep + sos + sep + "FFFFFFFFFF" + sep
                        + "FFFFFFFFFF" + sep + hex(Long.parseLong(serverCard), 3) + hex(600, 2) + hex(300, 2)
                        + hex(balanceCents, 3));
            }
        } else if (type == 0x1B) {
            replies.add(id + "1B00" + hex(waiting.size(), 1));
            replies.addAll(waiting);
            waiting.clear();
        }
        return replies;
    }

    /** [id][type][BCD yyMMddHHmmss][country 0 + phone, 5 bytes][no location][text] */
    private String chat(int type, String phone, String text) {
        String time = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
        return hex(nextMsgId++, 2) + hex(type, 1) + time + "0" + hex(Long.parseLong(phone), 5).substring(1) + "00"
                + swap(toHex(text.getBytes(TEXT)));
    }

    private static String decodeText(String hex) {
        return new String(bytes(swap(hex)), TEXT);
    }

    private static String encode(String text) {
        return toHex(text.getBytes(TEXT));
    }

    /** Each hex digit d becomes F-d; doing it twice gives the digits back. */
    private static String swap(String hex) {
        StringBuilder sb = new StringBuilder();
        for (char c : hex.toCharArray()) {
            sb.append(Integer.toHexString(15 - Character.digit(c, 16)).toUpperCase());
        }
        return sb.toString();
    }

    static String hex(long value, int bytes) {
        String h = Long.toHexString(value).toUpperCase();
        while (h.length() < bytes * 2) {
            h = "0" + h;
        }
        return h;
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    static byte[] bytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }
}
