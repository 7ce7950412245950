// Stand-in for hailiao's account server (/bdmob), a sign-in service that can't be had here: it
// hands out SMS codes, logs a phone in with its code, keeps each account's name, balance, SOS
// contact and Beidou server card, changes the SOS contact and logs a terminal's card in.
// The SDK's card binding (sdkCardBinding: username, authCode, cardNumber) binds a card to the
// account whose phone is the auth code.
package stubs.hailiao;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer {
    /** What the server keeps for one phone. */
    public static class Account {
        public String name;
        public String sosName;
        public String sosMob;
        public String cardNumber;
        public double balance = 10.0;
        public String serverCardNumber = "0237457";
        public int sosFreq = 60;
        public int locationFreq = 0;
    }

    private final HttpServer server;
    private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    private final Random random = new Random();

    /** Starts on a free loopback port. */
    public AccountServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bdmob/", this::handle);
        server.start();
    }

    /** The base address, for the setting hailiao.account.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last SMS code handed out for a phone: what the user would read on it. */
    public String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** An account made earlier on the public network. */
    public Account register(String phone, String name) {
        Account account = new Account();
        account.name = name;
        accounts.put(phone, account);
        return account;
    }

    public Account account(String phone) {
        return accounts.get(phone);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = readForm(ex.getRequestBody());
        String path = ex.getRequestURI().getPath().substring("/bdmob/".length());
        String phone = form.get("phone");
        Account account = phone == null ? null : accounts.get(phone);
        String reply;
        if (path.equals("sendCode")) {
            if (phone == null || !phone.matches("1[0-9]{10}")) {
                reply = "{\"result\":false,\"message\":\"手机号码不正确\"}";
            } else {
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                reply = "{\"result\":true,\"message\":\"验证码已发送\"}";
            }
        } else if (path.equals("login")) {
            String code = codes.get(String.valueOf(phone));
            if (code == null || !code.equals(form.get("code"))) {
                reply = status(false, "验证码不正确");
            } else {
                if (account == null) {
                    account = new Account();
                    accounts.put(phone, account);
                }
                if (form.get("name") != null && !form.get("name").isEmpty()) {
                    account.name = form.get("name");
                }
                reply = "{\"status\":\"OK\",\"message\":\"登录成功\",\"result\":{\"name\":" + quote(account.name)
                        + ",\"sosName\":" + quote(account.sosName) + ",\"sosMail\":null,\"sosMob\":" + quote(account.sosMob)
                        + ",\"serverCardNumber\":" + quote(account.serverCardNumber) + ",\"balance\":" + account.balance
                        + ",\"sosFreq\":" + account.sosFreq + ",\"locationFreq\":" + account.locationFreq + "}}";
            }
        } else if (path.equals("editSos")) {
            if (account == null) {
                reply = status(false, "请先绑定手机");
            } else {
                account.sosName = form.get("sosName");
                account.sosMob = form.get("sosMob");
                reply = status(true, "修改成功");
            }
        } else if (path.equals("cardLogin")) {
            if (account == null) {
                reply = status(false, "请先在公网下绑定手机");
            } else {
                account.cardNumber = form.get("cardNumber");
                reply = status(true, "成功绑定终端");
            }
        } else if (path.equals("sdkCardBinding")) {
            reply = bindCard(form.get("username"), accounts.get(String.valueOf(form.get("authCode"))), form.get("cardNumber"));
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = reply.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The SDK's card binding: the auth code names a signed-in phone; a card binds to one account. */
    private String bindCard(String username, Account account, String card) {
        if (account == null) {
            return status(false, "请先注册该手机号");
        }
        for (Account other : accounts.values()) {
            if (other != account && card != null && card.equals(other.cardNumber)) {
                return status(false, "该卡已绑定其他账号");
            }
        }
        account.cardNumber = card;
        if (account.name == null) {
            account.name = username;
        }
        return status(true, "绑定成功");
    }

    private static String status(boolean ok, String message) {
        return "{\"status\":\"" + (ok ? "OK" : "FAIL") + "\",\"message\":" + quote(message) + "}";
    }

    private static String quote(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
