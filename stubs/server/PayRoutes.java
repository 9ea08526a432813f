/*
 * Stand-in for the app's backend (not the real servers): the pay servers the pay SDK calls (web_wallet:
 * pay channels, identity verify, no-password sign, card recharge, prepay, wallet entries; ddpay: pay page,
 * coupons, pay creation and result). Part of stubs/server (see StubServer).
 * Billing is not rebuilt: a recharge or payment stays unpaid and a sign request stays unsigned; only a
 * test's own call (markPaid, markSigned) changes that, as the real payment backend's notice would.
 * What a user (token) holds is taught by the stand-in steps: pay/stub/balance, pay/stub/coupon,
 * pay/stub/prepay (the prepay page) and pay/stub/order (an order to pay).
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayRoutes {

    /** Channel codes: WeChat and Alipay for pay, verify and recharge; WeChat and Alipay for no-password sign. */
    public static final int WECHAT = 127;
    public static final int ALIPAY = 128;
    public static final int SIGN_WECHAT = 133;
    public static final int SIGN_ALIPAY = 134;

    /** Where Alipay returns to the app after its bind page (AlipayBindEntryActivity). */
    public static final String ALIPAY_RETURN_URL = "ycar://alipay/bind";

    /** Store keys. */
    public static final String ORDERS = "pay:orders";         // order id -> Map (amount, channel, paid)
    public static final String SIGNED = "pay:signed";         // token/channel id -> Boolean
    public static final String BOUND = "pay:bound";           // token/channel id -> Boolean
    public static final String BALANCE = "pay:balance";       // token -> String, in yuan
    public static final String COUPONS = "pay:coupons";       // token -> List of Map (CouponInfo fields)
    public static final String PREPAY = "pay:prepay";         // token -> Map (the prepay page's texts, channel)
    public static final String PAYMENTS = "pay:payments";     // ddpay order -> Map (token, fee, paid, coupon)
    public static final String DEFAULT_CHANNEL = "pay:defaultChannel"; // Integer, verify dialog's preselected channel

    private static final AtomicInteger NEXT = new AtomicInteger(1);

    private PayRoutes() {
    }

    public static void register(StubServer s) {
        s.store.put(ORDERS, Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>()));
        s.store.put(SIGNED, Collections.synchronizedMap(new LinkedHashMap<String, Boolean>()));
        s.store.put(BOUND, Collections.synchronizedMap(new LinkedHashMap<String, Boolean>()));
        s.store.put(BALANCE, new ConcurrentHashMap<String, String>());
        s.store.put(COUPONS, new ConcurrentHashMap<String, List<Map<String, Object>>>());
        s.store.put(PREPAY, new ConcurrentHashMap<String, Map<String, Object>>());
        s.store.put(PAYMENTS, Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>()));

        // ---- stand-in steps: what the pay server holds for a user (token) ----
        s.route("pay/stub/balance", (call, server) -> {
            setBalance(server, call.param("token"), call.param("amount"));
            return StubServer.ok("balance", balance(server, call.param("token")));
        });
        // type 3 (an amount off, in fen; the default), 100 (a discount: discount=85 is 8.5折) or 103 (pay only vamount)
        s.route("pay/stub/coupon", (call, server) -> {
            addCoupon(server, call.param("token"), call.param("id"), call.param("name"),
                    call.param("type") == null ? 3 : parse(call.param("type")), parse(call.param("amount")),
                    call.param("expire"));
            List<Map<String, Object>> coupons = coupons(server, call.param("token"));
            coupons.get(coupons.size() - 1).put("discount", Math.max(parse(call.param("discount")), 0));
            coupons.get(coupons.size() - 1).put("vAmount", Math.max(parse(call.param("vamount")), 0));
            return StubServer.ok("coupons", coupons.size());
        });
        // the prepay page's title, description and button; channel: the one preselected (127 or 128)
        s.route("pay/stub/prepay", (call, server) -> {
            putPrepay(server, call.param("token"), call.param("title"), call.param("desc"), call.param("button"),
                    call.param("channel") == null ? ALIPAY : parse(call.param("channel")));
            return StubServer.ok();
        });
        // price in fen; detail: fee rows "name:price,name:price"
        s.route("pay/stub/order", (call, server) -> {
            String detail = call.param("detail");
            List<String> rows = new ArrayList<>();
            for (String row : detail == null || detail.isEmpty() ? new String[0] : detail.split(",")) {
                int colon = row.indexOf(':');
                rows.add(colon < 0 ? row : row.substring(0, colon));
                rows.add(colon < 0 ? "" : row.substring(colon + 1));
            }
            putOrder(server, call.param("token"), call.param("order"), parse(call.param("price")), call.param("payee"),
                    rows.toArray(new String[0]));
            return StubServer.ok("order", call.param("order"));
        });

        // ---- verify dialog (PayApiClient, web_wallet/passenger/pay/channel/*) ----
        s.store.put(DEFAULT_CHANNEL, ALIPAY);
        s.route("pay/channel/list", (call, server) ->
                StubServer.ok("channel_list", list(WECHAT, ALIPAY), "default_channel", server.store.get(DEFAULT_CHANNEL)));
        s.route("pay/channel/bind", (call, server) -> {
            String channel = call.param("channel_id");
            bound(server).put(userChannel(call.param("token"), channel), Boolean.TRUE);
            String page = server.url() + "web_wallet/bindpage?channel_id=" + channel;
            if (String.valueOf(ALIPAY).equals(channel)) {
                // Alipay's page opens in the Alipay app, which returns to the app's address set up with the pay server
                return StubServer.ok("url", inAlipay(page) + "&return_url=" + OldV1Routes.enc(ALIPAY_RETURN_URL));
            }
            return StubServer.ok("url", page);
        });
        // Verified when the channel was bound and a credential comes with the request; the user (token) is then
        // verified for the bind decision (HomeRoutes, pIdentityUser), so the next start goes straight home.
        s.route("pay/channel/identity/verify", (call, server) -> {
            String credential = firstNonEmpty(call.param("open_id"), call.param("auth_code"), call.param("open_key"));
            String token = call.param("token");
            boolean ok = Boolean.TRUE.equals(bound(server).get(userChannel(token, call.param("channel_id")))) && credential != null;
            if (ok && token != null && !token.isEmpty()) {
                HomeRoutes.setVerified(server, token, true);
            }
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
                c.put("sign_status", isSigned(server, call.param("token"), channel) ? 1 : 0);
                data.add(c);
            }
            return StubServer.ok("sign_data", data, "default_channel", String.valueOf(SIGN_ALIPAY));
        });
        s.route("withholdSign", (call, server) -> {
            String channel = call.param("channel_id");
            String page = server.url() + "web_wallet/signpage?channel_id=" + channel;
            if (String.valueOf(SIGN_ALIPAY).equals(channel)) {
                // Alipay's sign page opens in the Alipay app, as its bind page does
                page = inAlipay(page);
            }
            return StubServer.ok("sign_url", page, "sign_url_new", page,
                    "polling_frequency", 1, "polling_times", 3, "channel", channel == null ? -1 : Integer.parseInt(channel));
        });
        s.route("withholdPollingQuery", (call, server) -> {
            boolean signed = isSigned(server, call.param("token"), parse(call.param("channel_id")));
            return StubServer.ok("sign_status", signed ? 1 : 0, "hint_msg", signed ? "免密支付已开通" : "");
        });
        s.route("withholdCancel", (call, server) -> {
            signed(server).remove(userChannel(call.param("token"), call.param("channel_id")));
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
        // The user's prepay page as pay/stub/prepay taught it.
        s.route("payInAdv/detail", (call, server) -> {
            Map<String, Object> prepay = prepays(server).get(String.valueOf(call.param("token")));
            if (prepay == null) {
                return StubServer.error(1001, "暂无预付信息");
            }
            int selected = ((Number) prepay.get("channel")).intValue();
            List<Map<String, Object>> channels = new ArrayList<>();
            Map<String, Object> wx = new LinkedHashMap<>();
            wx.put("channelID", WECHAT);
            wx.put("channelName", "微信支付");
            wx.put("selectStatus", selected == WECHAT);
            channels.add(wx);
            Map<String, Object> ali = new LinkedHashMap<>();
            ali.put("channelID", ALIPAY);
            ali.put("channelName", "支付宝");
            ali.put("selectStatus", selected == ALIPAY);
            channels.add(ali);
            return StubServer.ok("title", prepay.get("title"), "activityDoc", prepay.get("desc"),
                    "payBtnText", prepay.get("button"), "payChannels", channels);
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

        // ---- wallet: the entries of the user whose token the wallet param carries ----
        s.route("wallet/all_entries/query", (call, server) -> {
            com.google.gson.JsonElement token = new com.google.gson.JsonParser().parse(call.param("walletParam"))
                    .getAsJsonObject().get("token");
            if (token == null || token.isJsonNull() || token.getAsString().isEmpty()) {
                return StubServer.error(101, "请先登录");
            }
            List<Map<String, Object>> group = new ArrayList<>();
            Map<String, Object> balance = new LinkedHashMap<>();
            balance.put("id", 1);
            balance.put("name", "余额");
            balance.put("value", "¥" + balance(server, token.getAsString()));
            balance.put("url", "");
            group.add(balance);
            Map<String, Object> couponEntry = new LinkedHashMap<>();
            couponEntry.put("id", 2);
            couponEntry.put("name", "优惠券");
            couponEntry.put("value", coupons(server, token.getAsString()).size() + "张");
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
        // The pay page of an order put by putOrder: fee detail, balance, coupon, channels, what is due.
        s.route("ddpay/payMain", (call, server) -> {
            Map<String, Object> order = payment(server, call);
            if (order == null) {
                return StubServer.error(1001, "no such order");
            }
            long price = ((Number) order.get("price")).longValue();
            long balance = balanceFen(server, call.param("token"));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("detail", order.get("detail"));
            body.put("d_expand", 1);
            Map<String, Object> orderVO = new LinkedHashMap<>();
            orderVO.put("price", price);
            orderVO.put("head", 0);
            orderVO.put("body", StubServer.GSON.toJson(body));
            orderVO.put("payeeName", order.get("payee"));
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("balanceAmount", balance);
            account.put("totalAmount", balance);
            account.put("balanceText", "余额");
            account.put("isBalanceChecked", 0);
            Map<String, Object> couponVO = new LinkedHashMap<>();
            couponVO.put("dcqId", "");
            couponVO.put("dcqText", "选择优惠券");
            couponVO.put("dcqAmount", 0);
            List<Map<String, Object>> channels = new ArrayList<>();
            channels.add(extChannel(WECHAT, "微信支付", false));
            channels.add(extChannel(ALIPAY, "支付宝", true));
            Map<String, Object> channelVO = new LinkedHashMap<>();
            channelVO.put("extChannelInfoList", channels);
            order.put("channel", ALIPAY);
            order.put("cost", price);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderVO", orderVO);
            data.put("accountVO", account);
            data.put("couponVO", couponVO);
            data.put("channelVO", channelVO);
            data.put("payVO", payVO("支付宝支付", price));
            return StubServer.ok("data", data);
        });
        // What is due after a coupon, the balance or another channel; the calculation comes back as sent.
        s.route("ddpay/payCalc", (call, server) -> {
            Map<String, Object> order = payment(server, call);
            if (order == null) {
                return StubServer.error(1001, "no such order");
            }
            com.google.gson.JsonObject calc = new com.google.gson.JsonParser().parse(call.param("calc")).getAsJsonObject();
            long due = ((Number) order.get("price")).longValue();
            String couponId = calc.has("couponId") && !calc.get("couponId").isJsonNull() ? calc.get("couponId").getAsString() : null;
            Map<String, Object> coupon = served(coupons(server, call.param("token")), couponId);
            // the chosen coupon as served to the user: 100 a discount (90: 9折), 103 pay only vAmount, else an amount off
            if (calc.has("isCouponChecked") && calc.get("isCouponChecked").getAsInt() == 1 && coupon != null) {
                int type = ((Number) coupon.get("couponType")).intValue();
                due = type == 100 ? Math.round(due * ((Number) coupon.get("discount")).intValue() / 100.0)
                        : type == 103 ? Math.min(due, ((Number) coupon.get("vAmount")).longValue())
                        : due - ((Number) coupon.get("amount")).longValue();
            }
            if (calc.has("isBalanceChecked") && calc.get("isBalanceChecked").getAsInt() == 1) {
                due -= Math.min(balanceFen(server, call.param("token")), Math.max(due, 0));
            }
            due = Math.max(due, 0);
            int channel = calc.has("payChannelId") ? calc.get("payChannelId").getAsInt() : ALIPAY;
            order.put("channel", channel);
            order.put("cost", due);
            order.put("coupon", couponId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("calcVO", calc);
            data.put("payVO", payVO(channel == WECHAT ? "微信支付" : "支付宝支付", due));
            return StubServer.ok("data", data);
        });
        // A payment of what is due, handed to the channel; it stays unpaid until markOrderPaid.
        s.route("ddpay/createPay", (call, server) -> {
            String id = call.param("order");
            Map<String, Object> order = payment(server, call);
            if (order == null) {
                return StubServer.error(1001, "no such order");
            }
            order.put("attempts", ((Number) order.getOrDefault("attempts", 0)).intValue() + 1);
            order.put("pay", call.param("pay"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("appid", "wx_stub");
            data.put("partnerid", "stub");
            data.put("prepayid", id);
            data.put("noncestr", id);
            data.put("package", "Sign=WXPay");
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", "");
            data.put("pay_string", "out_trade_no=\"" + id + "\"&total_fee=\"" + order.get("cost") + "\"");
            return StubServer.ok("data", data);
        });
        // 1 paid, -1 not paid.
        s.route("ddpay/queryPay", (call, server) -> {
            Map<String, Object> order = payment(server, call);
            if (order == null) {
                return StubServer.error(1001, "no such order");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", Boolean.TRUE.equals(order.get("paid")) ? 1 : -1);
            data.put("price", order.get("price"));
            return StubServer.ok("data", data);
        });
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
            List<Map<String, Object>> all = coupons(server, call.param("token"));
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

    /** A user's order to pay: its price in fen, the payee, and fee rows (name, price text) pairs. */
    public static void putOrder(StubServer s, String token, String order, long priceFen, String payee, String... rows) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("token", String.valueOf(token));
        o.put("price", priceFen);
        o.put("payee", payee);
        List<Map<String, Object>> detail = new ArrayList<>();
        for (int i = 0; i + 1 < rows.length; i += 2) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("d_name", rows[i]);
            row.put("d_price", rows[i + 1]);
            detail.add(row);
        }
        o.put("detail", detail);
        o.put("paid", Boolean.FALSE);
        payments(s).put(order, o);
    }

    /** For tests: the order is paid (as the payment backend's notice would say). */
    public static void markOrderPaid(StubServer s, String order) {
        Map<String, Object> o = payments(s).get(order);
        if (o != null) {
            o.put("paid", Boolean.TRUE);
        }
    }

    /** The order as the pay server keeps it (price, cost, channel, coupon, attempts, paid), or null. */
    public static Map<String, Object> order(StubServer s, String order) {
        return payments(s).get(order);
    }

    /** For tests: the user's no-password payment on this channel is signed (as the channel's notice would say). */
    public static void markSigned(StubServer s, String token, int channel) {
        signed(s).put(userChannel(token, channel), Boolean.TRUE);
    }

    public static boolean isSigned(StubServer s, String token, int channel) {
        return Boolean.TRUE.equals(signed(s).get(userChannel(token, channel)));
    }

    /** The channel the verify dialog's list preselects (0: none). */
    public static void setDefaultChannel(StubServer s, int channel) {
        s.store.put(DEFAULT_CHANNEL, channel);
    }

    /** A user's balance, in yuan. */
    public static void setBalance(StubServer s, String token, String yuan) {
        balances(s).put(String.valueOf(token), yuan == null ? "0.00" : yuan);
    }

    /** A coupon of a user: its amount in fen. */
    public static void addCoupon(StubServer s, String token, String id, String name, int type, int amountFen, String expire) {
        coupons(s, token).add(coupon(id, name, type, amountFen, expire));
    }

    /** A user's prepay page: title, description, button text and the preselected channel. */
    public static void putPrepay(StubServer s, String token, String title, String desc, String button, int channel) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("title", title);
        p.put("desc", desc);
        p.put("button", button);
        p.put("channel", channel);
        prepays(s).put(String.valueOf(token), p);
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

    /** The key of a user's (token's) channel in the bound and signed maps. */
    private static String userChannel(String token, Object channel) {
        return token + "/" + channel;
    }

    /** A page's address as opened in the Alipay app (AlipayAppActivity). */
    private static String inAlipay(String page) {
        return "alipays://platformapi/startapp?url=" + OldV1Routes.enc(page);
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> balances(StubServer s) {
        return (Map<String, String>) s.store.get(BALANCE);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> coupons(StubServer s, String token) {
        return ((Map<String, List<Map<String, Object>>>) s.store.get(COUPONS)).computeIfAbsent(String.valueOf(token),
                t -> Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
    }

    /** The user's coupon with that id, or null. */
    private static Map<String, Object> served(List<Map<String, Object>> coupons, String id) {
        synchronized (coupons) {
            for (Map<String, Object> c : coupons) {
                if (id != null && id.equals(c.get("couponId"))) {
                    return c;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> prepays(StubServer s) {
        return (Map<String, Map<String, Object>>) s.store.get(PREPAY);
    }

    /** The order the call names, when it is the calling user's; else null. */
    private static Map<String, Object> payment(StubServer s, StubServer.Call call) {
        Map<String, Object> order = payments(s).get(call.param("order"));
        return order != null && order.get("token").equals(String.valueOf(call.param("token"))) ? order : null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> payments(StubServer s) {
        return (Map<String, Map<String, Object>>) s.store.get(PAYMENTS);
    }

    private static String balance(StubServer s, String token) {
        String yuan = balances(s).get(String.valueOf(token));
        return yuan == null ? "0.00" : yuan;
    }

    private static long balanceFen(StubServer s, String token) {
        try {
            return Math.round(Double.parseDouble(balance(s, token)) * 100);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, Object> extChannel(int code, String name, boolean last) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("channelID", code);
        c.put("channelName", name);
        c.put("isLatestPayed", last ? "1" : "0");
        return c;
    }

    private static Map<String, Object> payVO(String label, long cost) {
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("remark", "");
        pay.put("clientType", 2);
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("payText", label + " ¥" + String.format(java.util.Locale.US, "%.2f", cost / 100.0));
        vo.put("cost", cost);
        vo.put("pay", pay);
        return vo;
    }

    private static Map<String, Object> coupon(String id, String name, int type, int amount, String expire) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("couponId", id);
        c.put("couponType", type);
        c.put("name", name);
        c.put("couponAmount", amount);
        c.put("amount", amount);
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
