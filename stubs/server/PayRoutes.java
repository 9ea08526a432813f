/*
 * Stand-in for the app's backend (not the real servers): the pay servers the pay SDK calls (web_wallet:
 * pay channels, identity verify, no-password sign, card recharge, prepay, wallet entries; ddpay: pay page,
 * coupons, pay creation and result). Part of stubs/server (see StubServer).
 * Billing is not rebuilt: a recharge or payment stays unpaid and a sign request stays unsigned; only a
 * test's own call (markPaid, markSigned) changes that, as the real payment backend's notice would.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayRoutes {

    /** Channel codes: WeChat and Alipay for pay, verify and recharge; WeChat and Alipay for no-password sign. */
    public static final int WECHAT = 127;
    public static final int ALIPAY = 128;
    public static final int SIGN_WECHAT = 133;
    public static final int SIGN_ALIPAY = 134;

    /** Store keys. */
    public static final String ORDERS = "pay:orders";         // order id -> Map (amount, channel, paid)
    public static final String SIGNED = "pay:signed";         // channel id (String) -> Boolean
    public static final String BOUND = "pay:bound";           // channel id (String) -> Boolean
    public static final String BALANCE = "pay:balance";       // String, in yuan
    public static final String COUPONS = "pay:coupons";       // List of Map (CouponInfo fields)
    public static final String PAYMENTS = "pay:payments";     // ddpay order -> Map (fee, paid, coupon)

    private static final AtomicInteger NEXT = new AtomicInteger(1);

    private PayRoutes() {
    }

    public static void register(StubServer s) {
        s.store.put(ORDERS, Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>()));
        s.store.put(SIGNED, Collections.synchronizedMap(new LinkedHashMap<String, Boolean>()));
        s.store.put(BOUND, Collections.synchronizedMap(new LinkedHashMap<String, Boolean>()));
        s.store.put(BALANCE, "0.00");
        List<Map<String, Object>> coupons = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
        coupons.add(coupon("C100", "快车券", 100, 500, "2026-12-31"));
        coupons.add(coupon("C101", "专车券", 100, 1000, "2026-12-31"));
        s.store.put(COUPONS, coupons);
        s.store.put(PAYMENTS, Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>()));

        // ---- verify dialog (PayApiClient, web_wallet/passenger/pay/channel/*) ----
        s.route("pay/channel/list", (call, server) ->
                StubServer.ok("channel_list", list(WECHAT, ALIPAY), "default_channel", ALIPAY));
        s.route("pay/channel/bind", (call, server) -> {
            String channel = call.param("channel_id");
            bound(server).put(channel, Boolean.TRUE);
            return StubServer.ok("url", server.url() + "web_wallet/bindpage?channel_id=" + channel);
        });
        // Verified when the channel was bound and a credential comes with the request.
        s.route("pay/channel/identity/verify", (call, server) -> {
            String credential = firstNonEmpty(call.param("open_id"), call.param("auth_code"), call.param("open_key"));
            boolean ok = Boolean.TRUE.equals(bound(server).get(call.param("channel_id"))) && credential != null;
            return StubServer.ok("result", ok ? 1 : 0);
        });

        // ---- no-password (withhold) sign: SignService, NoPasswordActivity, the sign dialog ----
        s.route("pay/withhold/channel/list", (call, server) ->
                StubServer.ok("channels", list(SIGN_WECHAT, SIGN_ALIPAY), "default_way", SIGN_ALIPAY));
        s.route("pay/withhold/newbee/channel/list", (call, server) ->
                StubServer.ok("signChannels", list(SIGN_WECHAT, SIGN_ALIPAY), "default_channel", SIGN_ALIPAY));
        s.route("withholdSignInfo", (call, server) -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (int channel : new int[]{SIGN_WECHAT, SIGN_ALIPAY}) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("channel_id", channel);
                c.put("sign_status", isSigned(server, channel) ? 1 : 0);
                data.add(c);
            }
            return StubServer.ok("sign_data", data, "default_channel", String.valueOf(SIGN_ALIPAY));
        });
        s.route("withholdSign", (call, server) -> {
            String channel = call.param("channel_id");
            server.store.put("pay:lastSign", channel == null ? "" : channel);
            return StubServer.ok("sign_url", server.url() + "web_wallet/signpage?channel_id=" + channel,
                    "sign_url_new", server.url() + "web_wallet/signpage?channel_id=" + channel,
                    "polling_frequency", 1, "polling_times", 3, "channel", channel == null ? -1 : Integer.parseInt(channel));
        });
        s.route("withholdPollingQuery", (call, server) -> {
            boolean signed = isSigned(server, parse(call.param("channel_id")));
            return StubServer.ok("sign_status", signed ? 1 : 0, "hint_msg", signed ? "免密支付已开通" : "");
        });
        s.route("withholdCancel", (call, server) -> {
            signed(server).remove(call.param("channel_id"));
            return StubServer.ok("hint_msg", "免密支付已关闭");
        });
        s.route("setDefaultChannel", (call, server) -> StubServer.ok("channel_id", parse(call.param("channel_id"))));
        s.route("canShowGuide", (call, server) -> StubServer.ok("show", 0));
        s.route("recordGuideCount", (call, server) -> StubServer.ok());
        s.route("logShowGuide", (call, server) -> StubServer.ok());

        // ---- card recharge / prepay (PayApiClient external/card/*, PrepayApi) ----
        s.route("recharge/channel/list", (call, server) -> {
            List<Map<String, Object>> channels = new ArrayList<>();
            channels.add(channel(WECHAT, "微信支付", false));
            channels.add(channel(ALIPAY, "支付宝", true));
            return StubServer.ok("channels", channels);
        });
        s.route("payInAdv/detail", (call, server) -> {
            List<Map<String, Object>> channels = new ArrayList<>();
            Map<String, Object> wx = new LinkedHashMap<>();
            wx.put("channelID", WECHAT);
            wx.put("channelName", "微信支付");
            wx.put("selectStatus", false);
            channels.add(wx);
            Map<String, Object> ali = new LinkedHashMap<>();
            ali.put("channelID", ALIPAY);
            ali.put("channelName", "支付宝");
            ali.put("selectStatus", true);
            channels.add(ali);
            return StubServer.ok("title", "预付车费", "activityDoc", "行程结束后多退少补", "payBtnText", "确认支付",
                    "payChannels", channels);
        });
        // One recharge order, unpaid; the reply carries both clients' field names.
        s.route("card/recharge", (call, server) -> {
            String id = "R" + NEXT.getAndIncrement();
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("amount", call.param("amount"));
            order.put("channel_id", call.param("channel_id"));
            order.put("card_type", call.param("card_type"));
            order.put("paid", Boolean.FALSE);
            orders(server).put(id, order);
            String payString = "out_trade_no=\"" + id + "\"&total_fee=\"" + call.param("amount") + "\"";
            Map<String, Object> payInfo = new LinkedHashMap<>();
            payInfo.put("appid", "wx_stub");
            payInfo.put("partnerid", "stub");
            payInfo.put("prepayid", id);
            payInfo.put("noncestr", id);
            payInfo.put("package", "Sign=WXPay");
            payInfo.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            payInfo.put("sign", "");
            payInfo.put("alipay_info", payString);
            payInfo.put("pay_string", payString);
            return StubServer.ok("orderId", id, "pay_token", id, "max_query_count", 0, "query_interval_sec", 1,
                    "pollingFrequency", 1, "pollingCount", 1, "rechargeInfo", payInfo, "pay_info", payInfo);
        });
        // 1 paid, 2 not paid (the client offers to query or recharge again).
        s.route("card/recharge/result/query", (call, server) -> {
            Map<String, Object> order = orders(server).get(call.param("order_id"));
            if (order == null) {
                return StubServer.error(1001, "no such order");
            }
            boolean paid = Boolean.TRUE.equals(order.get("paid"));
            if (paid) {
                return StubServer.ok("status", 1);
            }
            return StubServer.ok("status", 2, "title", "充值未成功", "desc", "未收到付款，是否重新充值？");
        });

        // ---- wallet ----
        s.route("wallet/all_entries/query", (call, server) -> {
            List<Map<String, Object>> group = new ArrayList<>();
            Map<String, Object> balance = new LinkedHashMap<>();
            balance.put("id", 1);
            balance.put("name", "余额");
            balance.put("value", "¥" + server.store.get(BALANCE));
            balance.put("url", "");
            group.add(balance);
            Map<String, Object> couponEntry = new LinkedHashMap<>();
            couponEntry.put("id", 2);
            couponEntry.put("name", "优惠券");
            couponEntry.put("value", coupons(server).size() + "张");
            couponEntry.put("url", "");
            group.add(couponEntry);
            List<List<Map<String, Object>>> all = new ArrayList<>();
            all.add(group);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", "钱包");
            data.put("allEntries", all);
            return StubServer.ok("data", data);
        });

        // ---- ddpay: coupons and payment of an order ----
        s.route("ddpay/getAvailableCoupons", (call, server) -> {
            int page = 1;
            int size = 10;
            String paging = call.param("paging");
            if (paging != null) {
                java.util.regex.Matcher p = java.util.regex.Pattern.compile("\"page\":(\\d+)").matcher(paging);
                java.util.regex.Matcher z = java.util.regex.Pattern.compile("\"size\":(\\d+)").matcher(paging);
                if (p.find()) {
                    page = Integer.parseInt(p.group(1));
                }
                if (z.find()) {
                    size = Integer.parseInt(z.group(1));
                }
            }
            List<Map<String, Object>> all = coupons(server);
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (all) {
                for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
                    out.add(all.get(i));
                }
            }
            return StubServer.ok("data", out);
        });
    }

    /** For tests: the recharge order is paid (as the payment backend's notice would say). */
    public static void markPaid(StubServer s, String orderId) {
        Map<String, Object> order = orders(s).get(orderId);
        if (order != null) {
            order.put("paid", Boolean.TRUE);
        }
    }

    /** The last recharge order's id, or null. */
    public static String lastOrderId(StubServer s) {
        String last = null;
        synchronized (orders(s)) {
            for (String id : orders(s).keySet()) {
                last = id;
            }
        }
        return last;
    }

    /** For tests: no-password payment on this channel is signed (as the channel's notice would say). */
    public static void markSigned(StubServer s, int channel) {
        signed(s).put(String.valueOf(channel), Boolean.TRUE);
    }

    public static boolean isSigned(StubServer s, int channel) {
        return Boolean.TRUE.equals(signed(s).get(String.valueOf(channel)));
    }

    public static void setBalance(StubServer s, String yuan) {
        s.store.put(BALANCE, yuan);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> orders(StubServer s) {
        return (Map<String, Map<String, Object>>) s.store.get(ORDERS);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Boolean> signed(StubServer s) {
        return (Map<String, Boolean>) s.store.get(SIGNED);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Boolean> bound(StubServer s) {
        return (Map<String, Boolean>) s.store.get(BOUND);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> coupons(StubServer s) {
        return (List<Map<String, Object>>) s.store.get(COUPONS);
    }

    private static Map<String, Object> coupon(String id, String name, int type, int amount, String expire) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("couponId", id);
        c.put("couponType", type);
        c.put("name", name);
        c.put("couponAmount", amount);
        c.put("expireTime", expire);
        c.put("remark", "");
        return c;
    }

    private static Map<String, Object> channel(int code, String name, boolean selected) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("channel_id", code);
        c.put("name", name);
        c.put("selected", selected);
        return c;
    }

    private static List<Integer> list(int... values) {
        List<Integer> l = new ArrayList<>();
        for (int v : values) {
            l.add(v);
        }
        return l;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }
}
