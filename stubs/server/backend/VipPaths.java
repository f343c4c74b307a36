/*
 * Part of the local stand-in for the app's backend (see LocalBackend): the VIP purchase paths
 * (VipPayModel, PayRecordModel), answered from the goods and orders of VipStore.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Prices, orders, the order's pay page, its status and the user's orders. The pay page and the
 * status tell what the order holds: unpaid, as no billing service pays it here.
 */
final class VipPaths {
    static final String PAY_PAGE = "/pay/page/";

    private VipPaths() {
    }

    static void register(LocalBackend b) {
        b.get("pay/goodsList", r -> VipStore.of(r.state()).goods());
        b.get("pay", VipPaths::placeOrder);
        b.prefix(PAY_PAGE, VipPaths::payPage);
        b.get("pay/getOrderStatus", VipPaths::orderStatus);
        b.get("vip/getUserOrderList", VipPaths::orderList);
        b.get("app/getAdList", VipPaths::adList);
        b.post("report/", r -> StartPaths.record(r, Answer.ok(null)));
    }

    /** The id of the user whose session the request's token names, null for none. */
    private static Integer user(Request r) {
        Accounts.User user = Accounts.of(r.state()).userOf(r.param("token"));
        return user == null ? null : user.id();
    }

    /** What the account paths answer a token that names no session. */
    private static Answer signedOut() {
        return Answer.status(AccountPaths.TOKEN_INVALID, "登录已失效,请重新登录");
    }

    /** VipPayBean: the order number and its pay page. */
    private static Object placeOrder(Request r) {
        Integer user = user(r);
        if (user == null) {
            return signedOut();
        }
        JsonObject good = VipStore.of(r.state()).good(r.intParam("goodId", -1));
        if (good == null) {
            return Answer.failed("商品不存在");
        }
        VipStore.Order order = VipStore.of(r.state()).placeOrder(user, good);
        JsonObject bean = new JsonObject();
        bean.addProperty("orderSn", order.orderSn);
        bean.addProperty("url", r.rootUrl() + PAY_PAGE.substring(1) + order.orderSn);
        return bean;
    }

    /** The order's pay page: what it is for and that it is unpaid (or paid, if it is). */
    private static Object payPage(Request r) {
        VipStore.Order order = VipStore.of(r.state()).order(r.pathAfter(PAY_PAGE));
        if (order == null) {
            return Answer.raw(404, "text/plain; charset=utf-8", "no such order".getBytes(StandardCharsets.UTF_8));
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>"
                + "<p>订单号：" + order.orderSn + "</p><p>" + order.goodName + "　￥" + order.amount + "</p>"
                + "<p>" + (order.payStatus == 1 ? "已支付" : "未支付") + "</p></body></html>";
        return Answer.raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Status 1 for a paid order of the user, 0 for an unpaid one or one that is not theirs. */
    private static Object orderStatus(Request r) {
        Integer user = user(r);
        VipStore.Order order = VipStore.of(r.state()).order(r.param("orderSn"));
        if (user == null || order == null || order.userId != user) {
            return Answer.failed("订单不存在");
        }
        return order.payStatus == 1 ? Answer.ok(null) : Answer.failed("未支付");
    }

    /** VipOrderSnInfo list: one page (from 0) of the user's orders, newest first. */
    private static Object orderList(Request r) {
        Integer user = user(r);
        if (user == null) {
            return signedOut();
        }
        List<VipStore.Order> orders = VipStore.of(r.state()).orders(user);
        int pageSize = Math.max(1, r.intParam("pageSize", 10));
        int from = Math.max(0, r.intParam("page", 0)) * pageSize;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(orders.size(), from + pageSize); i++) {
            VipStore.Order order = orders.get(i);
            JsonObject info = new JsonObject();
            info.addProperty("goodName", order.goodName);
            info.addProperty("payTime", format.format(new Date(order.time)));
            info.addProperty("amount", order.amount);
            info.addProperty("payStatus", order.payStatus);
            list.add(info);
        }
        return list;
    }

    /**
     * AdListsBean: the ad slots by name (ads.json), popup ads on while some slot has a provider and
     * the user holds no paid order, and the VIP text of the app settings.
     */
    private static Object adList(Request r) {
        Integer user = user(r);
        boolean vip = user != null && VipStore.of(r.state()).isVip(user);
        boolean anyOpen = false;
        JsonArray advList = new JsonArray();
        for (Map.Entry<String, JsonElement> slot : r.state().data("ads").getAsJsonObject("slots").entrySet()) {
            JsonObject adv = new JsonObject();
            adv.addProperty("name", slot.getKey());
            advList.add(adv);
            anyOpen |= slot.getValue().isJsonArray() && slot.getValue().getAsJsonArray().size() > 0;
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("allAdvFlag", anyOpen && !vip ? 1 : 0);
        bean.addProperty("vipContent", StartPaths.str(r.state().data("app").getAsJsonObject("pay"), "payContent"));
        bean.add("advList", advList);
        return bean;
    }
}
