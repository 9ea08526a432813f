/*
 * Stand-in for the passport (sign-in) server and the passenger profile call of the login SDK
 * (com.didi.one.login). Not the real service: a plain one that keeps what the app sends in
 * StubServer.store. It hands out a 4-digit code per phone, accepts a code it issued for that
 * phone, and gives a ticket (token) for it; password accounts are those that set a password (or
 * that a test's own call put in the store as "login.password.<phone>"). Every third code request
 * for a phone without a captcha in between is answered with errno 1003 (captcha needed).
 * Requests come as form fields "q" (the JSON param) and "sig"; replies use the errno/errmsg shape.
 * Driver calls: a password login from a device the account has not logged in from before is
 * answered -418 until it comes again with the code sent to the phone; the identity check accepts
 * the phone's code with the ID-card number on file ("login.idno.<phone>", put there by a test's
 * own call) and asks for a new password (pop "1").
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public final class LoginRoutes {

    public static final int CAPTCHA_NEEDED = 1003;
    public static final int CODE_WRONG = -301;
    public static final int PASSWORD_WRONG = -414;
    public static final int TICKET_INVALID = 101;
    public static final int PARAM_MISSING = 1001;
    public static final int CODE_NEEDED = -418;
    public static final int IDENTITY_WRONG = -420;

    /** Code requests allowed for a phone before a captcha is asked for. */
    private static final int CODES_BEFORE_CAPTCHA = 2;
    private static final String RSA_NAME = "stub-rsa-1";

    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginRoutes() {
    }

    public static void register(StubServer s) {
        s.route("login/v2/gatekeeper", (call, server) -> {
            String cell = cell(call);
            if (cell == null) {
                return StubServer.error(PARAM_MISSING, "cell is required");
            }
            boolean password = server.store.containsKey("login.password." + cell);
            Object flowMode = server.store.getOrDefault("login.flowmode." + cell, "0");
            return StubServer.ok("flag", password ? "0" : "1", "login_mode", password ? "2" : "1",
                    "login_sub_mode", "0", "flow_mode", String.valueOf(flowMode));
        });
        s.route("login/v2/smsMt", LoginRoutes::sendCode);
        s.route("login/v2/smsMtNcu", LoginRoutes::sendCode);
        s.route("risk-pic/verification-code/img/create-get.htm", (call, server) -> {
            String cell = call.param("cell");
            if (cell == null) {
                return StubServer.error(PARAM_MISSING, "cell is required");
            }
            String text = randomLetters(4);
            server.store.put("login.captcha." + cell, text);
            return new StubServer.Reply(200, "image/png", png(text));
        });
        s.route("login/v2/captchaverify", (call, server) -> {
            JsonObject q = q(call);
            String cell = str(q, "cell");
            Object expected = cell == null ? null : server.store.get("login.captcha." + cell);
            if (expected == null || !String.valueOf(expected).equalsIgnoreCase(str(q, "captcha_code"))) {
                return StubServer.error(-1, "图片验证码错误");
            }
            server.store.remove("login.captcha." + cell);
            server.store.put("login.requests." + cell, 0);
            return issueCode(server, cell);
        });
        s.route("login/v2/sms", (call, server) -> {
            JsonObject q = q(call);
            String cell = str(q, "cell");
            Object issued = cell == null ? null : server.store.get("login.code." + cell);
            if (issued == null || !issued.equals(str(q, "code"))) {
                return StubServer.error(CODE_WRONG, "验证码错误");
            }
            server.store.remove("login.code." + cell);
            return login(server, cell);
        });
        s.route("login/v2/getpublickey", (call, server) -> {
            KeyPair keys = keys(server);
            return StubServer.ok("pubkey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()),
                    "rsakey", RSA_NAME);
        });
        s.route("login/v2/password", (call, server) -> {
            JsonObject q = q(call);
            String cell = str(q, "cell");
            Object stored = cell == null ? null : server.store.get("login.password." + cell);
            String given = decrypt(server, str(q, "password"));
            if (stored == null || !stored.equals(given)) {
                return StubServer.error(PASSWORD_WRONG, "密码错误");
            }
            return login(server, cell);
        });
        // driver
        s.route("login/v2/driverPassword", (call, server) -> {
            JsonObject q = q(call);
            String cell = str(q, "cell");
            Object stored = cell == null ? null : server.store.get("login.password." + cell);
            if (stored == null || !stored.equals(decrypt(server, str(q, "password")))) {
                return StubServer.error(PASSWORD_WRONG, "密码错误");
            }
            String device = "login.device." + cell + "." + str(q, "device_id");
            if (!server.store.containsKey(device)) {
                String code = str(q, "code");
                if (code == null || code.isEmpty()) {
                    return StubServer.error(CODE_NEEDED, "新设备登录，请输入短信验证码");
                }
                if (!code.equals(server.store.get("login.code." + cell))) {
                    return StubServer.error(CODE_WRONG, "验证码错误");
                }
                server.store.remove("login.code." + cell);
                server.store.put(device, Boolean.TRUE);
            }
            return login(server, cell);
        });
        s.route("login/v2/identityAuth", (call, server) -> {
            JsonObject q = q(call);
            String cell = str(q, "cell");
            Object issued = cell == null ? null : server.store.get("login.code." + cell);
            if (issued == null || !issued.equals(str(q, "code"))) {
                return StubServer.error(CODE_WRONG, "验证码错误");
            }
            Object idNo = server.store.get("login.idno." + cell);
            if (idNo == null || !String.valueOf(idNo).equalsIgnoreCase(str(q, "ticket"))) {
                return StubServer.error(IDENTITY_WRONG, "身份信息不符");
            }
            server.store.remove("login.code." + cell);
            server.store.put("login.device." + cell + "." + str(q, "device_id"), Boolean.TRUE);
            Map<String, Object> reply = login(server, cell);
            reply.put("pop", "1");
            return reply;
        });
        s.route("login/v2/setpassword", (call, server) -> {
            JsonObject q = q(call);
            String cell = cellOfTicket(server, str(q, "ticket"));
            if (cell == null) {
                return StubServer.error(TICKET_INVALID, "登录已过期");
            }
            String password = decrypt(server, str(q, "password"));
            if (password == null) {
                return StubServer.error(-1, "密码无法解密");
            }
            server.store.put("login.password." + cell, password);
            server.store.remove("login.flowmode." + cell); // a password is set: sign-in no longer asks for one
            return StubServer.ok("ticket", str(q, "ticket"));
        });
        s.route("login/logout", (call, server) -> {
            String ticket = str(q(call), "ticket");
            if (ticket != null) {
                server.store.remove("login.ticket." + ticket);
                tokens(server).remove(ticket);
            }
            return StubServer.ok();
        });
        s.route("login/getTTicket", (call, server) -> {
            String ticket = str(q(call), "ticket");
            if (cellOfTicket(server, ticket) == null) {
                return StubServer.error(TICKET_INVALID, "登录已过期");
            }
            return StubServer.ok("tmp_token", UUID.randomUUID().toString().replace("-", ""));
        });
        s.route("passenger/getprofile", (call, server) -> {
            String cell = cellOfTicket(server, call.param("token"));
            if (cell == null) {
                return StubServer.error(TICKET_INVALID, "登录已过期");
            }
            String uid = uid(server, cell);
            Map<String, Object> reply = StubServer.ok("uid", uid, "pid", uid, "phone", cell,
                    "nick", "乘客" + cell.substring(Math.max(0, cell.length() - 4)));
            // what passenger/setprofile (DrawerRoutes) kept for this passenger, by phone or by token
            for (String who : new String[] {cell, call.param("token")}) {
                Object saved = server.store.get("drawer.profile." + who);
                if (saved instanceof Map) {
                    synchronized (saved) {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) saved).entrySet()) {
                            reply.put(String.valueOf(e.getKey()), e.getValue());
                        }
                    }
                }
            }
            return reply;
        });
        // upstream-SMS login ("收不到验证码？"): the code the phone sends to the gateway; the stand-in takes it as
        // received at once, so the token call (login/v2/sms) accepts it
        s.route("login/smsgetmo", (call, server) -> serverCode(server, cell(call)));
        s.route("getloginsms", (call, server) -> serverCode(server, call.param("cell")));
        // stand-in steps: give an account a password; have the gatekeeper send flow_mode (1: set a password
        // after the code login); end the phone's sessions (its tickets become invalid, errno 101; their push links close)
        s.route("login/stub/password", (call, server) -> {
            String cell = call.param("cell");
            String password = call.param("password");
            if (cell == null || password == null || password.isEmpty()) {
                return StubServer.error(PARAM_MISSING, "cell and password are required");
            }
            server.store.put("login.password." + cell, password);
            return StubServer.ok();
        });
        s.route("login/stub/flow_mode", (call, server) -> {
            String cell = call.param("cell");
            if (cell == null) {
                return StubServer.error(PARAM_MISSING, "cell is required");
            }
            server.store.put("login.flowmode." + cell, call.params.getOrDefault("mode", "1"));
            return StubServer.ok();
        });
        s.route("login/stub/token_invalid", (call, server) -> {
            String cell = call.param("cell");
            if (cell == null) {
                return StubServer.error(PARAM_MISSING, "cell is required");
            }
            int ended = 0;
            for (String key : new ArrayList<>(server.store.keySet())) {
                if (key.startsWith("login.ticket.") && cell.equals(server.store.get(key))) {
                    server.store.remove(key);
                    tokens(server).remove(key.substring("login.ticket.".length()));
                    PushRoutes.dropLinks(server, key.substring("login.ticket.".length()));
                    ended++;
                }
            }
            return StubServer.ok("ended", ended);
        });
        // what the phone's SMS inbox would show: the code last sent to it (for runs by hand)
        s.route("login/stub/sms", (call, server) -> {
            String cell = call.param("cell");
            String code = cell == null ? null : issuedCode(server, cell);
            return code == null ? StubServer.error(-1, "no code sent to this phone") : StubServer.ok("code", code);
        });
        // what the captcha picture shows: the letters last issued for the phone (for runs by hand)
        s.route("login/stub/captcha", (call, server) -> {
            String cell = call.param("cell");
            String text = cell == null ? null : issuedCaptcha(server, cell);
            return text == null ? StubServer.error(-1, "no captcha shown for this phone") : StubServer.ok("captcha", text);
        });
        // the ticket a sign-in on the phone was given (what a calling app hands the message centre; for runs by hand)
        s.route("login/stub/ticket", (call, server) -> {
            for (String key : new ArrayList<>(server.store.keySet())) {
                if (key.startsWith("login.ticket.") && server.store.get(key).equals(call.param("cell"))) {
                    return StubServer.ok("ticket", key.substring("login.ticket.".length()));
                }
            }
            return StubServer.error(-1, "no session for this phone");
        });
        // change phone
        s.route("login/v2/changeCellCheck", (call, server) -> {
            JsonObject q = q(call);
            String cell = cellOfTicket(server, str(q, "ticket"));
            if (cell == null || !cell.equals(str(q, "cell"))) {
                return StubServer.error(TICKET_INVALID, "登录已过期，请重新登录");
            }
            return StubServer.ok();
        });
        s.route("login/v2/changeCell", (call, server) -> {
            JsonObject q = q(call);
            String oldCell = str(q, "oldCell");
            String newCell = str(q, "newCell");
            String ticket = str(q, "ticket");
            if (oldCell == null || !oldCell.equals(cellOfTicket(server, ticket))) {
                return StubServer.error(TICKET_INVALID, "登录已过期，请重新登录");
            }
            Object issued = newCell == null ? null : server.store.get("login.code." + newCell);
            if (issued == null || !issued.equals(str(q, "code"))) {
                return StubServer.error(CODE_WRONG, "验证码错误");
            }
            server.store.remove("login.code." + newCell);
            Object uid = server.store.remove("login.uid." + oldCell);
            if (uid != null) {
                server.store.put("login.uid." + newCell, uid);
            }
            Object password = server.store.remove("login.password." + oldCell);
            if (password != null) {
                server.store.put("login.password." + newCell, password);
            }
            server.store.put("login.ticket." + ticket, newCell);
            return StubServer.ok();
        });
    }

    /** smsMt / smsMtNcu: a code for the phone, or errno 1003 when a captcha is due first. */
    private static Object sendCode(StubServer.Call call, StubServer server) {
        String cell = cell(call);
        if (cell == null) {
            return StubServer.error(PARAM_MISSING, "cell is required");
        }
        int requests = (Integer) server.store.getOrDefault("login.requests." + cell, 0);
        if (requests >= CODES_BEFORE_CAPTCHA) {
            return StubServer.error(CAPTCHA_NEEDED, "请输入图片验证码");
        }
        server.store.put("login.requests." + cell, requests + 1);
        return issueCode(server, cell);
    }

    private static Object issueCode(StubServer server, String cell) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        server.store.put("login.code." + cell, code);
        return StubServer.ok();
    }

    /** The upstream-SMS code for the phone: what to send where; kept as the phone's issued code. */
    private static Object serverCode(StubServer server, String cell) {
        if (cell == null || cell.isEmpty()) {
            return StubServer.error(PARAM_MISSING, "cell is required");
        }
        issueCode(server, cell);
        String code = issuedCode(server, cell);
        return StubServer.ok("server_code", code, "sms_receiver", "10690000", "sms_content", code);
    }

    /** A new ticket for the phone's account (created on its first login). */
    private static Map<String, Object> login(StubServer server, String cell) {
        String uid = uid(server, cell);
        String ticket = UUID.randomUUID().toString().replace("-", "");
        server.store.put("login.ticket." + ticket, cell);
        tokens(server).add(ticket);
        return StubServer.ok("ticket", ticket, "uid", uid, "pid", uid, "pop", "0", "skip", "1");
    }

    private static String uid(StubServer server, String cell) {
        return String.valueOf(server.store.computeIfAbsent("login.uid." + cell,
                k -> String.valueOf(100000 + RANDOM.nextInt(900000))));
    }

    /** The "tokens" set other stand-ins check tickets against. */
    @SuppressWarnings("unchecked")
    private static Set<String> tokens(StubServer server) {
        return (Set<String>) server.store.computeIfAbsent("tokens", k -> Collections.synchronizedSet(new HashSet<String>()));
    }

    /** The phone a ticket (token) was issued to at sign-in; null for none, or one the passport ended. */
    static String cellOfTicket(StubServer server, String ticket) {
        Object cell = ticket == null ? null : server.store.get("login.ticket." + ticket);
        return cell == null ? null : String.valueOf(cell);
    }

    private static String cell(StubServer.Call call) {
        return str(q(call), "cell");
    }

    private static JsonObject q(StubServer.Call call) {
        String q = call.param("q");
        if (q == null || q.isEmpty()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(q).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static KeyPair keys(StubServer server) throws Exception {
        Object keys = server.store.get("login.rsa");
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
            Object prev = server.store.putIfAbsent("login.rsa", keys);
            if (prev != null) {
                keys = prev;
            }
        }
        return (KeyPair) keys;
    }

    private static String decrypt(StubServer server, String base64) {
        if (base64 == null || !server.store.containsKey("login.rsa")) {
            return null;
        }
        try {
            PrivateKey key = keys(server).getPrivate();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String randomLetters(int n) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return sb.toString();
    }

    private static byte[] png(String text) throws Exception {
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        g.drawString(text, 14, 34);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** For tests and the launcher: the code last issued for a phone (what the SMS would carry). */
    public static String issuedCode(StubServer server, String cell) {
        Object code = server.store.get("login.code." + cell);
        return code == null ? null : String.valueOf(code);
    }

    /** For tests and the launcher: the text of the captcha picture last shown for a phone. */
    public static String issuedCaptcha(StubServer server, String cell) {
        Object text = server.store.get("login.captcha." + cell);
        return text == null ? null : String.valueOf(text);
    }
}
