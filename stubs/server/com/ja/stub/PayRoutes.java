/*
 * Part of the backend stand-in (see StubServer): the pay centre. Discounts a test grants, orders
 * in memory, the page an order is paid on. It is a billing stand-in: no money moves, so every
 * order stays unpaid until a test calls markPaid.
 */
package com.ja.stub;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PayRoutes {
    /** The routes of the latest started server, for tests to set state. */
    public static PayRoutes current;

    public static class Order {
        public String orderId, uid, payType, productName;
        /** Fen. */
        public int money;
        /** "0" unpaid, "1" paid. */
        public volatile String status = "0";
    }

    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** Product id -> percent off granted on it (none unless a test sets one). */
    public final Map<String, Integer> discounts = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    private final AccountRoutes accounts;
    private final String baseUrl;

    /** StubServer registers AccountRoutes first, so current is this server's. */
    private PayRoutes(StubServer server) {
        accounts = AccountRoutes.current;
        baseUrl = server.baseUrl;
    }

    public static void register(StubServer server) {
        PayRoutes r = new PayRoutes(server);
        current = r;
        server.route("/pay/discount", r::discount);
        server.route("/pay/createOrder", r::createOrder);
        server.route("/pay/checkOrder", r::checkOrder);
        server.rawRoute("/pay/page", r::page);
    }

    /** What a test does in place of a payment arriving for the order. */
    public void markPaid(String orderId) {
        orders.get(orderId).status = "1";
    }

    /** The latest order of the uid, or null. */
    public Order lastOrder(String uid) {
        Order last = null;
        for (Order o : orders.values()) {
            if (o.uid.equals(uid) && (last == null || o.orderId.compareTo(last.orderId) > 0)) {
                last = o;
            }
        }
        return last;
    }

    private void authed(Map<String, String> p) throws StubServer.Fail {
        AccountRoutes.User u = accounts.users.get(p.getOrDefault("uid", ""));
        if (u == null || u.token.isEmpty() || !u.token.equals(p.get("token"))) {
            throw new StubServer.Fail(1006, "登录信息无效，请重新登录");
        }
    }

    /** Pay-centre reply: {code: 0, msg, data} on success, a non-zero code otherwise. */
    private static JsonObject payCenter(int code, String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    /** A fen amount of the request, 0 when absent. */
    private static int money(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The discounted price in fen, or -1 when the product has no discount. */
    private int discounted(String productId, int money) {
        Integer off = discounts.get(productId);
        return off == null ? -1 : money * (100 - off) / 100;
    }

    private JsonObject discount(Map<String, String> p) throws StubServer.Fail {
        authed(p);
        String productId = p.getOrDefault("product_id", "");
        int price = discounted(productId, money(p, "money"));
        JsonObject data = new JsonObject();
        if (price >= 0) {
            int off = discounts.get(productId);
            data.addProperty("id", "D" + productId + "-" + off);
            data.addProperty("pay_rmb", String.format("%.2f", price / 100.0));
            data.addProperty("desc", "限时" + String.valueOf((100 - off) / 10.0).replace(".0", "") + "折");
        }
        return payCenter(0, "", data);
    }

    private JsonObject createOrder(Map<String, String> p) throws StubServer.Fail {
        authed(p);
        int money = money(p, "money");
        String payType = p.getOrDefault("pay_type", "");
        String productId = p.getOrDefault("product_id", "");
        String discountId = p.getOrDefault("discount_id", "");
        if (money <= 0 || !(payType.equals("zhifubao") || payType.equals("weixin"))) {
            return payCenter(3001, "订单参数错误", null);
        }
        if (!discountId.isEmpty() && (discounted(productId, money(p, "origin_money")) != money
                || !discountId.equals("D" + productId + "-" + discounts.get(productId)))) {
            return payCenter(3002, "优惠已失效", null);
        }
        Order o = new Order();
        o.orderId = String.format("P%08d", nextOrder.getAndIncrement());
        o.uid = p.get("uid");
        o.money = money;
        o.payType = payType;
        o.productName = p.get("product_name");
        orders.put(o.orderId, o);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.orderId);
        data.addProperty("pay_url", baseUrl + "/pay/page?order_id=" + o.orderId);
        return payCenter(0, "", data);
    }

    private JsonObject checkOrder(Map<String, String> p) throws StubServer.Fail {
        authed(p);
        Order o = orders.get(p.getOrDefault("order_id", ""));
        if (o == null || !o.uid.equals(p.get("uid"))) {
            throw new StubServer.Fail(2001, "订单不存在");
        }
        JsonObject result = new JsonObject();
        result.addProperty("order_status", o.status);
        return result;
    }

    /** The pay page: it sends the browser on to the pay app's link for the order. */
    private byte[] page(Map<String, String> query) {
        Order o = orders.get(query.getOrDefault("order_id", ""));
        String body;
        if (o == null) {
            body = "订单不存在";
        } else {
            // The prepayid is this stub's own order id, not one issued by WeChat Pay, so the link
            // opens no real payment.
            String link = o.payType.equals("weixin")
                    ? "weixin://wap/pay?prepayid=" + o.orderId
                    : "alipays://platformapi/startapp?appId=20000067&orderId=" + o.orderId;
            body = "<p>" + o.productName + " ￥" + String.format("%.2f", o.money / 100.0) + "</p><a href=\"" + link
                    + "\">去付款</a><script>location.href='" + link + "';</script>";
        }
        return ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
