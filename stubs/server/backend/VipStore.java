/*
 * Part of the local stand-in for the app's backend (see LocalBackend): the VIP goods and orders.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The goods on sale (data/vip.json) and the orders placed by the users of Accounts. Payment
 * is a billing service that is not here: nothing in the backend marks an order paid, so every
 * order stays unpaid (payStatus 0) unless a test sets it.
 */
public class VipStore {
    private static final Map<BackendState, VipStore> BY_STATE = new WeakHashMap<>();
    private final JsonArray goods;
    private final List<Order> orders = new ArrayList<>();
    private final AtomicInteger sequence = new AtomicInteger();

    VipStore(JsonArray goods) {
        this.goods = goods;
    }

    /** The VIP store of this backend state, made from the shipped data on first use. */
    public static VipStore of(BackendState state) {
        synchronized (BY_STATE) {
            return BY_STATE.computeIfAbsent(state, s -> fromShippedData());
        }
    }

    private static VipStore fromShippedData() {
        InputStream in = VipStore.class.getClassLoader().getResourceAsStream("backend/data/vip.json");
        if (in == null) {
            throw new IllegalStateException("local backend: no backend/data/vip.json on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new VipStore(JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("goods"));
        } catch (IOException e) {
            throw new IllegalStateException("local backend: cannot read backend/data/vip.json", e);
        }
    }

    public JsonArray goods() {
        return goods;
    }

    public JsonObject good(int goodId) {
        for (JsonElement e : goods) {
            if (e.getAsJsonObject().get("goodId").getAsInt() == goodId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized Order placeOrder(int userId, JsonObject good) {
        String orderSn = String.format("%d%04d", System.currentTimeMillis(), sequence.incrementAndGet() % 10000);
        Order order = new Order(orderSn, userId, good.get("goodId").getAsInt(), good.get("goodName").getAsString(),
                good.get("price").getAsString(), System.currentTimeMillis());
        orders.add(order);
        return order;
    }

    public synchronized Order order(String orderSn) {
        for (Order order : orders) {
            if (order.orderSn.equals(orderSn)) {
                return order;
            }
        }
        return null;
    }

    /** The orders of one user, newest first. */
    public synchronized List<Order> orders(int userId) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.userId == userId) {
                list.add(0, order);
            }
        }
        return list;
    }

    /** Whether the user holds a paid order. */
    public synchronized boolean isVip(int userId) {
        for (Order order : orders) {
            if (order.userId == userId && order.payStatus == 1) {
                return true;
            }
        }
        return false;
    }

    /** One order: 0 unpaid, 1 paid. */
    public static final class Order {
        public final String orderSn;
        public final int userId;
        public final int goodId;
        public final String goodName;
        public final String amount;
        public final long time;
        public volatile int payStatus;

        Order(String orderSn, int userId, int goodId, String goodName, String amount, long time) {
            this.orderSn = orderSn;
            this.userId = userId;
            this.goodId = goodId;
            this.goodName = goodName;
            this.amount = amount;
            this.time = time;
        }
    }
}
