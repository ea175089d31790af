package stub.ops;

import stub.Backend;
import stub.Call;
import stub.PriceWalk;
import stub.State;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.Call.map;

/**
 * Stands in for the backend's gold ("au") and silver ("ag") trading operations: quotes (auHq,
 * agHq) from stub.PriceWalk, order schemes (getWcpSchemasV2), agreements to confirm before the
 * first order (getPrtclDetail, tpoConfRisk), orders (auCreateV2 / agCreateV2) that pass the
 * create steps pay, freeze, sign, declare in CREATE_STEP_MILLIS each (auCreateState /
 * agCreateState) and then stand open, priced live with floating P/L (auTradeOrders /
 * agTradeOrders, auTradeState / agTradeState), selling (auSell / agSell) and settlement records
 * (auCheckOrders / agCheckOrders). A position whose loss reaches its stop-loss is settled by the
 * stop-loss. Orders are kept per user; a closed order is also recorded with AccountOps.settle,
 * which the trade records and order details of the account area read.
 */
public final class GoldOps {

    /** Time each create step (pay, freeze, sign, declare) takes. */
    static final long CREATE_STEP_MILLIS = 300;
    /** Time from a sell to its settlement record. */
    static final long SETTLE_MILLIS = 1000;
    /** Lots offered, one scheme record each. */
    static final int[] LOTS = {1, 2, 4, 8};

    /** One product: its instrument, lot size and per-lot fee and stop-loss choices. */
    static final class Product {
        final String type;
        final String code;
        final String stockName;
        final double lotSize;
        final int feePerLot;
        final int[] stopLossPerLot;
        final Map<String, String> agreements = new LinkedHashMap<>();

        Product(String type, String code, String stockName, double lotSize, int feePerLot, int[] stopLossPerLot) {
            this.type = type;
            this.code = code;
            this.stockName = stockName;
            this.lotSize = lotSize;
            this.feePerLot = feePerLot;
            this.stopLossPerLot = stopLossPerLot;
        }

        String stockCode() {
            return code.toLowerCase();
        }

        int decimals() {
            return PriceWalk.instrument(code).decimals;
        }
    }

    static final Product AU = new Product("au", "AU0001", "黄金", 10, 6, new int[]{100, 200});
    static final Product AG = new Product("ag", "AG0001", "白银", 1, 8, new int[]{100, 200});

    static {
        AU.agreements.put("101", "黄金交易风险揭示书");
        AU.agreements.put("102", "黄金交易规则");
        AG.agreements.put("201", "白银交易风险揭示书");
        AG.agreements.put("202", "白银交易规则");
    }

    /** One order of a user. */
    static final class Order {
        String pId;
        String orderNo;
        Product product;
        /** 1 long, 2 short. */
        int buyType;
        int lots;
        double buyPrice;
        double stopLoss;
        double fee;
        long createTime;
        /** 0 while open; the time of the sell or stop-loss. */
        long closeTime;
        double sellPrice;
        /** "主动卖出" or "止损结算" once closed. */
        String closeType;
        /** The settlement record kept by AccountOps, once closed. */
        AccountOps.Settled record;
    }

    /** Per-user data. */
    static final class Account {
        final List<Order> orders = new ArrayList<>();
        final Set<String> confirmedAgreements = new HashSet<>();
    }

    private GoldOps() {
    }

    public static void install(Backend b) {
        b.register("auHq", call -> hq(call, AU));
        b.register("agHq", call -> hq(call, AG));
        b.register("getWcpSchemasV2", GoldOps::schemes);
        b.register("auCreateV2", call -> create(call, AU));
        b.register("agCreateV2", call -> create(call, AG));
        b.register("auCreateState", call -> createState(call, AU));
        b.register("agCreateState", call -> createState(call, AG));
        b.register("auTradeOrders", call -> tradeOrders(call, AU));
        b.register("agTradeOrders", call -> tradeOrders(call, AG));
        b.register("auTradeState", call -> tradeState(call, AU));
        b.register("agTradeState", call -> tradeState(call, AG));
        b.register("auSell", call -> sell(call, AU));
        b.register("agSell", call -> sell(call, AG));
        b.register("auCheckOrders", call -> checkOrders(call, AU));
        b.register("agCheckOrders", call -> checkOrders(call, AG));
        b.register("getPrtclDetail", GoldOps::agreementDetail);
        b.register("tpoConfRisk", GoldOps::confirmAgreements);
    }

    private static Account account(State.User user) {
        return (Account) user.data.computeIfAbsent("gold", k -> new Account());
    }

    private static String loginRequired(Call call) {
        return call.headError(1012, "请先登录");
    }

    private static Product product(String type) {
        return "ag".equalsIgnoreCase(type) ? AG : "au".equalsIgnoreCase(type) ? AU : null;
    }

    private static String fmt(double v, int decimals) {
        return String.format("%." + decimals + "f", v);
    }

    // --- quotes --------------------------------------------------------------------------------

    private static String hq(Call call, Product p) {
        String code = p.code;
        long now = System.currentTimeMillis();
        long[] session = session(now);
        ZonedDateTime today = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault());
        boolean workDay = today.getDayOfWeek() != DayOfWeek.SATURDAY && today.getDayOfWeek() != DayOfWeek.SUNDAY;
        Map<String, Object> body = map(
                "stockCode", p.stockCode(),
                "stockName", p.stockName,
                "sellPrice", fmt(PriceWalk.ask(code), p.decimals()),
                "buyPrice", fmt(PriceWalk.bid(code), p.decimals()),
                "newPrice", fmt(PriceWalk.price(code), p.decimals()),
                "preSettlementPrice", fmt(PriceWalk.preClose(code), p.decimals()),
                "buyNumber", String.valueOf(PriceWalk.volumeAt(code, now / 60000 * 60)),
                "sellNumber", String.valueOf(PriceWalk.volumeAt(code, now / 60000 * 60 - 60)),
                "timeAxis", new ArrayList<String>(),
                "startTime", session[0] / 1000,
                "endTime", session[1] / 1000,
                "isWorkDay", workDay ? "Y" : "N",
                "nextWorkDay", workDay ? "" : "下个交易日 周一");
        return call.ok(body);
    }

    /**
     * The trading session running now, else the next one: {start, end} in millis. Sessions as in
     * PriceWalk: 21:00-02:30, 09:00-10:15, 10:30-11:30, 13:30-15:00.
     */
    static long[] session(long now) {
        int[][] sessions = {{0, 330}, {720, 795}, {810, 870}, {990, 1080}};
        ZoneId zone = ZoneId.systemDefault();
        ZonedDateTime anchor = Instant.ofEpochMilli(now).atZone(zone).toLocalDate().minusDays(1).atTime(21, 0).atZone(zone);
        for (int day = 0; day < 3; day++) {
            long start = anchor.plusDays(day).toEpochSecond() * 1000;
            for (int[] s : sessions) {
                long end = start + s[1] * 60000L;
                if (end > now) {
                    return new long[]{start + s[0] * 60000L, end};
                }
            }
        }
        throw new IllegalStateException();
    }

    // --- schemes and orders --------------------------------------------------------------------

    private static String schemeNum(Product p, int lots, int stopLossIndex) {
        return p.type.toUpperCase() + "-" + lots + "-" + stopLossIndex;
    }

    private static String schemes(Call call) {
        State.User user = call.user();
        if (user == null) {
            return loginRequired(call);
        }
        Product p = product(call.param("pType"));
        if (p == null || !p.stockCode().equalsIgnoreCase(call.param("stockCode", ""))) {
            return call.checkFail("0", "没有该产品的交易方案");
        }
        List<Object> records = new ArrayList<>();
        for (int lots : LOTS) {
            List<Object> schemas = new ArrayList<>();
            for (int i = 0; i < p.stopLossPerLot.length; i++) {
                int stopLoss = p.stopLossPerLot[i] * lots;
                schemas.add(map(
                        "schemeNum", schemeNum(p, lots, i),
                        "amount", String.valueOf(lots),
                        "zsFund", String.valueOf(stopLoss),
                        "zyFund", String.valueOf(stopLoss * 2),
                        "earnest", String.valueOf(stopLoss),
                        "fee", String.valueOf(p.feePerLot * lots),
                        "ruleType", "1".equals(call.param("operType")) ? "1" : "2"));
            }
            records.add(map("times", lots, "schemas", schemas));
        }
        return call.ok(map(
                "stockCode", p.stockCode(),
                "stockName", p.stockName,
                "cpsy", "90%",
                "records", records));
    }

    private static String create(Call call, Product p) {
        State.User user = call.user();
        if (user == null) {
            return loginRequired(call);
        }
        Account account = account(user);
        if (!account.confirmedAgreements.containsAll(p.agreements.keySet())) {
            List<Object> prtcls = new ArrayList<>();
            for (Map.Entry<String, String> a : p.agreements.entrySet()) {
                if (!account.confirmedAgreements.contains(a.getKey())) {
                    prtcls.add(map("prtclId", a.getKey(), "prtclName", a.getValue()));
                }
            }
            return call.ok(map("checkResult", map("errorCode", "14", "errorMsg", "请先确认交易协议"),
                    "prtcls", prtcls));
        }
        String schemeNum = call.param("schemeNum", "");
        int lots = 0;
        int stopLossIndex = -1;
        for (int l : LOTS) {
            for (int i = 0; i < p.stopLossPerLot.length; i++) {
                if (schemeNum.equals(schemeNum(p, l, i))) {
                    lots = l;
                    stopLossIndex = i;
                }
            }
        }
        if (stopLossIndex < 0 || !p.stockCode().equalsIgnoreCase(call.param("stockCode", ""))) {
            return call.checkFail("0", "交易方案不存在");
        }
        if (!String.valueOf(lots).equals(call.param("applyNumber"))) {
            return call.checkFail("0", "手数与方案不符");
        }
        if (!String.valueOf(p.feePerLot * lots).equals(call.param("fee"))) {
            return call.checkFail("0", "费用与方案不符");
        }
        String buyType = call.param("buyType", "");
        if (!"1".equals(buyType) && !"2".equals(buyType)) {
            return call.checkFail("0", "买入方向有误");
        }
        try {
            Double.parseDouble(call.param("price", ""));
        } catch (NumberFormatException e) {
            return call.checkFail("0", "没有对手价");
        }
        Order o = new Order();
        o.pId = String.valueOf(nextId(call));
        o.createTime = System.currentTimeMillis();
        o.orderNo = p.type.toUpperCase() + new SimpleDateFormat("yyyyMMdd").format(new Date(o.createTime)) + o.pId;
        o.product = p;
        o.buyType = Integer.parseInt(buyType);
        o.lots = lots;
        o.buyPrice = o.buyType == 1 ? PriceWalk.ask(p.code) : PriceWalk.bid(p.code);
        o.stopLoss = p.stopLossPerLot[stopLossIndex] * lots;
        o.fee = p.feePerLot * lots;
        account.orders.add(0, o);
        return call.ok(map("pId", Arrays.asList(Integer.parseInt(o.pId)), "url", ""));
    }

    private static int nextId(Call call) {
        Integer next = (Integer) call.state.data.getOrDefault("gold.nextId", 1001);
        call.state.data.put("gold.nextId", next + 1);
        return next;
    }

    /** Create step reached: 1 pay ... 4 declare. */
    private static int createProcess(Order o, long now) {
        return (int) Math.min(4, 1 + (now - o.createTime) / CREATE_STEP_MILLIS);
    }

    private static boolean created(Order o, long now) {
        return now - o.createTime >= 3 * CREATE_STEP_MILLIS;
    }

    private static Order find(Account account, Product p, String pId) {
        for (Order o : account.orders) {
            if (o.product == p && o.pId.equals(pId)) {
                return o;
            }
        }
        return null;
    }

    private static String createState(Call call, Product p) {
        State.User user = call.user();
        if (user == null) {
            return loginRequired(call);
        }
        Account account = account(user);
        long now = System.currentTimeMillis();
        int process = 4;
        int createState = 1;
        Map<String, Integer> orderState = new LinkedHashMap<>();
        for (String pId : call.param("pIds", "").split(",")) {
            Order o = find(account, p, pId);
            if (o == null) {
                // No such order: the first step (pay) fails.
                process = 1;
                createState = 2;
                orderState.put(pId, 1);
                continue;
            }
            process = Math.min(process, createProcess(o, now));
            orderState.put(pId, created(o, now) ? 3 : 0);
        }
        int waitNumber = 0;
        for (int state : orderState.values()) {
            if (state == 0) {
                waitNumber++;
            }
        }
        return call.ok(map("createState", createState, "createProcess", process,
                "waitNumber", waitNumber, "orderState", orderState));
    }

    // --- positions ------------------------------------------------------------------------------

    /** Price the position closes at now: the bid for a long, the ask for a short. */
    private static double closePrice(Order o) {
        return o.buyType == 1 ? PriceWalk.bid(o.product.code) : PriceWalk.ask(o.product.code);
    }

    private static double profitLoss(Order o, double price) {
        double pl = (price - o.buyPrice) * (o.buyType == 1 ? 1 : -1) * o.lots * o.product.lotSize;
        return Math.round(pl * 100) / 100.0;
    }

    /** Settles positions whose loss reached the stop-loss. */
    private static void applyStopLoss(Call call, Account account, long now) {
        for (Order o : account.orders) {
            if (o.closeTime == 0 && created(o, now)) {
                double price = closePrice(o);
                if (profitLoss(o, price) <= -o.stopLoss) {
                    close(call, o, now, price, "止损结算");
                }
            }
        }
    }

    /** Closes the position at the price and records its settlement. */
    private static void close(Call call, Order o, long now, double price, String type) {
        o.closeTime = now;
        o.sellPrice = price;
        o.closeType = type;
        int d = o.product.decimals();
        BigDecimal buy = BigDecimal.valueOf(o.buyPrice).setScale(d, RoundingMode.HALF_UP);
        BigDecimal amount = buy.multiply(BigDecimal.valueOf(o.lots * o.product.lotSize));
        o.record = AccountOps.settle(call.state, call.user(), o.product.type, o.product.stockCode(), o.product.stockName,
                o.buyType, amount, buy, BigDecimal.valueOf(price).setScale(d, RoundingMode.HALF_UP),
                o.createTime, now + SETTLE_MILLIS, type);
        o.record.stopLoss = BigDecimal.valueOf(o.stopLoss).setScale(2, RoundingMode.HALF_UP);
    }

    /** The detail of an open order of the type (au, ag): its buy side, its floating P/L; null when none. */
    static Map<String, Object> openOrderDetail(State.User user, String type, String pId) {
        for (Order o : account(user).orders) {
            if (o.closeTime == 0 && o.product.type.equals(type) && o.pId.equals(pId)) {
                int d = o.product.decimals();
                String profit = fmt(profitLoss(o, closePrice(o)), 2);
                return map("pId", o.pId, "no", o.pId, "orderNo", o.orderNo,
                        "createTime", AccountOps.time(o.createTime), "buyTime", AccountOps.time(o.createTime),
                        "endTime", AccountOps.time(o.createTime + 30L * 24 * 60 * 60 * 1000),
                        "stockCode", o.product.stockCode(), "stockName", o.product.stockName,
                        "buyPrice", fmt(o.buyPrice, d), "buyType", o.buyType, "buyMode", "市价买入",
                        "zsAmount", fmt(o.stopLoss, 2), "sellPrice", "", "sellTime", "", "sellMode", "",
                        "profitLoss", profit, "checkOutProfitLoss", profit, "offerorProfitLoss", profit,
                        "userProfit", "ag".equals(type) ? profit : (Object) Double.parseDouble(profit));
            }
        }
        return null;
    }

    private static boolean settled(Order o, long now) {
        return o.closeTime != 0 && now - o.closeTime >= SETTLE_MILLIS;
    }

    /** List state: 1 being created, 3 open, 4 or 6 settling (sold or stopped out). */
    private static int orderState(Order o, long now) {
        if (!created(o, now)) {
            return 1;
        }
        if (o.closeTime == 0) {
            return 3;
        }
        return "止损结算".equals(o.closeType) ? 6 : 4;
    }

    private static Map<String, Object> position(Order o, long now) {
        int state = orderState(o, now);
        int d = o.product.decimals();
        double price = o.closeTime == 0 ? closePrice(o) : o.sellPrice;
        String desc = state == 1 ? "申购中" : state == 3 ? "持有中" : "正在结算";
        return map(
                "pId", o.pId,
                "orderNo", o.orderNo,
                "buyPrice", fmt(o.buyPrice, d),
                "newPrice", fmt(price, d),
                "floatingProfitLoss", fmt(profitLoss(o, price), 2),
                "stopLossAmount", fmt(o.stopLoss, 0),
                "orderState", state,
                "orderStateDesc", desc,
                "createTime", o.createTime,
                "buyType", o.buyType);
    }

    /** Items after the one whose id is startId ("0": from the first), at most limit. */
    private static <T> List<T> page(List<T> items, List<String> ids, String startId, int limit) {
        int from = 0;
        if (!"0".equals(startId)) {
            from = ids.indexOf(startId) + 1;
            if (from == 0) {
                from = items.size();
            }
        }
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + limit)));
    }

    private static int limit(Call call) {
        try {
            return Integer.parseInt(call.param("limit", "10"));
        } catch (NumberFormatException e) {
            return 10;
        }
    }

    private static String tradeOrders(Call call, Product p) {
        State.User user = call.user();
        if (user == null) {
            return loginRequired(call);
        }
        Account account = account(user);
        long now = System.currentTimeMillis();
        applyStopLoss(call, account, now);
        List<Map<String, Object>> all = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (Order o : account.orders) {
            if (o.product == p && !settled(o, now)) {
                all.add(position(o, now));
                ids.add(o.pId);
            }
        }
        return call.ok(map("orders", page(all, ids, call.param("startId", "0"), limit(call))));
    }

    private static String tradeState(Call call, Product p) {
        State.User user = call.user();
        if (user == null) {
            return loginRequired(call);
        }
        Account account = account(user);
        long now = System.currentTimeMillis();
        applyStopLoss(call, account, now);
        List<Object> records = new ArrayList<>();
        for (String pId : call.param("pIds", "").split(",")) {
            Order o = find(account, p, pId);
            if (o == null || settled(o, now)) {
                records.add(map("pId", pId, "orderState", 20, "orderStateDesc", "结算完毕"));
            } else {
                Map<String, Object> pos = position(o, now);
                records.add(map("pId", pId, "newPrice", pos.get("newPrice"),
                        "floatingProfitLoss", pos.get("floatingProfitLoss"),
                        "orderState", pos.get("orderState"), "orderStateDesc", pos.get("orderStateDesc")));
            }
        }
        return call.ok(map("records", records));
    }

    private static String sell(Call call, Product p) {
        State.User user = call.user();
        if (user == null) {
            return loginRequired(call);
        }
        Account account = account(user);
        long now = System.currentTimeMillis();
        applyStopLoss(call, account, now);
        Order o = find(account, p, call.param("pId", ""));
        if (o == null || orderState(o, now) != 3) {
            return call.headError(2001, "该订单当前不能卖出");
        }
        close(call, o, now, closePrice(o), "主动卖出");
        return call.ok(map("resultCode", "1", "pId", o.pId));
    }

    private static String checkOrders(Call call, Product p) {
        State.User user = call.user();
        if (user == null) {
            return loginRequired(call);
        }
        Account account = account(user);
        long now = System.currentTimeMillis();
        applyStopLoss(call, account, now);
        List<Order> closed = new ArrayList<>();
        for (Order o : account.orders) {
            if (o.product == p && settled(o, now)) {
                closed.add(o);
            }
        }
        closed.sort((a, b) -> Long.compare(b.closeTime, a.closeTime));
        List<Map<String, Object>> all = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (Order o : closed) {
            int d = o.product.decimals();
            double pl = o.record.profit().doubleValue();
            all.add(map(
                    "orderId", o.record.orderId,
                    "pId", o.record.pId,
                    "orderNo", o.orderNo,
                    "dealType", o.buyType,
                    "buyPrice", fmt(o.buyPrice, d),
                    "sellPrice", fmt(o.sellPrice, d),
                    "checkOutTypeDesc", o.closeType,
                    "checkOutProfitLoss", fmt(pl, 2),
                    "userProfit", fmt(Math.max(pl, 0), 2),
                    "lossCompensate", fmt(Math.min(pl, 0), 2),
                    "offerorProfitLoss", fmt(-pl, 2),
                    "checkOutDate", date.format(new Date(o.closeTime + SETTLE_MILLIS))));
            ids.add(o.record.orderId);
        }
        return call.ok(map("orders", page(all, ids, call.param("startId", "0"), limit(call))));
    }

    // --- agreements -----------------------------------------------------------------------------

    private static String agreementName(String prtclId) {
        for (Product p : new Product[]{AU, AG}) {
            if (p.agreements.containsKey(prtclId)) {
                return p.agreements.get(prtclId);
            }
        }
        return null;
    }

    private static String agreementDetail(Call call) {
        String id = call.param("pId", "");
        String name = agreementName(id);
        if (name == null) {
            return call.headError(2002, "协议不存在");
        }
        String html = "<html><body><h3>" + name + "</h3><p>投资有风险，交易需谨慎。"
                + "下单即表示您已了解并接受" + name + "的全部内容。</p></body></html>";
        return call.ok(map("prtclId", id, "prtclContent", html));
    }

    private static String confirmAgreements(Call call) {
        State.User user = call.user();
        if (user == null) {
            return loginRequired(call);
        }
        List<String> ids = Arrays.asList(call.param("prtclId", "").split(","));
        for (String id : ids) {
            if (agreementName(id) == null) {
                return call.ok(map("result", "协议不存在：" + id));
            }
        }
        account(user).confirmedAgreements.addAll(ids);
        return call.ok(map("result", "Y"));
    }
}
