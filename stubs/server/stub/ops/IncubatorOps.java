package stub.ops;

import stub.Backend;
import stub.Call;
import stub.PriceWalk;
import stub.State;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend of trading in a live FX plan (brokerId 100010): the user's running
 * plan (PlanOps' plans, status PRC) is traded on the user's live FX account (MoneyOps' FXBTGLIVE
 * number, the tradeAccountId the app sends). The account starts with the plan's amount in USD
 * (CNY / PlanOps.USD_CNY); its balance grows by the profit of the plan's closed orders, which go
 * into the plan's book (PlanOps.Book.orders) and so into its net value, charts and statistics.
 * Quotes and figures are SimOps' (PriceWalk's FXBTG symbols, same margin and P/L rules).
 * Orders: BUY / SELL fill at once (BUY at ask, SELL at bid); BUY_LIMIT, SELL_LIMIT, BUY_STOP and
 * SELL_STOP wait until the walk crosses their price or they expire (the expireTime sent, the plan's
 * trade end by default). A pending price must lie more than one pip (spreads x 10^-scale) from the
 * quote on the side its command names: BUY_LIMIT below ask, BUY_STOP above ask, SELL_LIMIT above
 * bid, SELL_STOP below bid. Stops close a position when the walk reaches them. These checks run
 * whenever the account is read ({@link #settle}).
 * Ops: /fxbtg/lv/qrySymbols, /fxbtg/lv/qrySymbol, /fxbtg/lv/getCrtPlanInfo, /fxbtg/lv/createOrder,
 * /fxbtg/lv/getPosOrders, /fxbtg/lv/refreshPosOrders, /fxbtg/lv/cancelOrder, /fxbtg/lv/closeOrder,
 * /fxbtg/lv/getModifyOrderView, /fxbtg/lv/modifyOrder, /fxbtg/lv/getOrderDetail,
 * /fxbtg/lv/getAllHisOrders. /fxbtg/lv/qryPrcPlans is PlanOps'.
 */
public final class IncubatorOps {

    private IncubatorOps() {
    }

    /** One order of a plan. */
    public static final class Order {
        public String planId;
        public String extOrderNo;
        /** BUY, SELL, BUY_LIMIT, SELL_LIMIT, BUY_STOP or SELL_STOP. */
        public String cmd;
        public String symbol;
        public String side;
        public BigDecimal volume;
        /** "1" market, "2" pending. */
        public String tradeType;
        /** "1" pending, "2" open, "3" closed, "4" cancelled. */
        public String status;
        public BigDecimal price;
        public BigDecimal openPrice;
        public BigDecimal closePrice;
        public BigDecimal profit = BigDecimal.ZERO;
        public BigDecimal margin = BigDecimal.ZERO;
        public BigDecimal sl;
        public BigDecimal tp;
        public String closeType;
        public long crtTime;
        public long openTime;
        public long closeTime;
        public long expiration;
    }

    public static void install(Backend b) {
        b.register("/fxbtg/lv/qrySymbols", SimOps::qrySymbols);
        b.register("/fxbtg/lv/qrySymbol", SimOps::qrySymbol);
        b.register("/fxbtg/lv/getCrtPlanInfo", IncubatorOps::getCrtPlanInfo);
        b.register("/fxbtg/lv/createOrder", IncubatorOps::createOrder);
        b.register("/fxbtg/lv/getPosOrders", IncubatorOps::getPosOrders);
        b.register("/fxbtg/lv/refreshPosOrders", IncubatorOps::refreshPosOrders);
        b.register("/fxbtg/lv/cancelOrder", IncubatorOps::cancelOrder);
        b.register("/fxbtg/lv/closeOrder", IncubatorOps::closeOrder);
        b.register("/fxbtg/lv/getModifyOrderView", IncubatorOps::orderDetail);
        b.register("/fxbtg/lv/modifyOrder", IncubatorOps::modifyOrder);
        b.register("/fxbtg/lv/getOrderDetail", IncubatorOps::orderDetail);
        b.register("/fxbtg/lv/getAllHisOrders", IncubatorOps::getAllHisOrders);
    }

    /** All plan orders of the user, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Order> orders(State.User u) {
        List<Order> orders = (List<Order>) u.data.get("incubator.orders");
        if (orders == null) {
            orders = new ArrayList<>();
            u.data.put("incubator.orders", orders);
        }
        return orders;
    }

    /** The user's running (PRC) plan, null when none. */
    public static HomeOps.Plan runningPlan(State state, State.User u) {
        for (HomeOps.Plan p : PlanOps.plansOf(state, u.uid)) {
            if ("PRC".equals(p.status)) {
                return p;
            }
        }
        return null;
    }

    /** The plan's figures in USD: balance, equity, margin. */
    static final class Figures {
        BigDecimal balance;
        BigDecimal floating = BigDecimal.ZERO;
        BigDecimal margin = BigDecimal.ZERO;

        BigDecimal equity() {
            return balance.add(floating);
        }
    }

    static Figures figures(State state, State.User u, HomeOps.Plan plan) {
        Figures f = new Figures();
        f.balance = plan.investmentAmount.divide(PlanOps.USD_CNY, 2, RoundingMode.HALF_UP);
        for (PlanOps.ClosedOrder o : PlanOps.book(state, plan).orders) {
            f.balance = f.balance.add(o.profit);
        }
        for (Order o : orders(u)) {
            if (plan.planId.equals(o.planId) && "2".equals(o.status)) {
                f.margin = f.margin.add(o.margin);
                f.floating = f.floating.add(profit(o, closingPrice(o.symbol, o.side)));
            }
        }
        return f;
    }

    /** The price a position of that side closes at now: BUY at bid, SELL at ask. */
    static BigDecimal closingPrice(String symbol, String side) {
        return "BUY".equals(side) ? SimOps.bid(symbol) : SimOps.ask(symbol);
    }

    static BigDecimal profit(Order o, BigDecimal closePrice) {
        BigDecimal move = closePrice.subtract(o.openPrice);
        if ("SELL".equals(o.side)) {
            move = move.negate();
        }
        return move.multiply(o.volume).multiply(SimOps.contractSize(o.symbol)).multiply(SimOps.exchangeRate(o.symbol))
                .setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Brings the user's plan orders up to the walk: expired pending orders are cancelled, crossed
     * ones opened at their price, positions whose stop was reached closed at it; then MoneyOps'
     * live account figures follow the running plan.
     */
    static void settle(State state, State.User u) {
        long now = System.currentTimeMillis();
        for (Order o : orders(u)) {
            HomeOps.Plan plan = PlanOps.plan(state, o.planId);
            if ("1".equals(o.status)) {
                if (now >= o.expiration) {
                    o.status = "4";
                    o.closeTime = now;
                    o.closeType = "到期撤销";
                } else if (crossed(o)) {
                    open(o, o.price, now);
                }
            }
            if ("2".equals(o.status)) {
                BigDecimal p = closingPrice(o.symbol, o.side);
                int dir = "BUY".equals(o.side) ? 1 : -1;
                if (o.sl != null && p.compareTo(o.sl) * dir <= 0) {
                    close(state, plan, o, o.sl, now, "止损");
                } else if (o.tp != null && p.compareTo(o.tp) * dir >= 0) {
                    close(state, plan, o, o.tp, now, "止盈");
                }
            }
        }
        HomeOps.Plan running = runningPlan(state, u);
        if (running != null) {
            Figures f = figures(state, u, running);
            MoneyOps.Accounts a = MoneyOps.account(u);
            a.liveBalance = f.balance;
            a.liveEquity = f.equity();
            a.liveMargin = f.margin;
        }
    }

    /** Whether the walk has reached the pending order's price. */
    static boolean crossed(Order o) {
        BigDecimal ask = SimOps.ask(o.symbol);
        BigDecimal bid = SimOps.bid(o.symbol);
        switch (o.cmd) {
            case "BUY_LIMIT":
                return ask.compareTo(o.price) <= 0;
            case "BUY_STOP":
                return ask.compareTo(o.price) >= 0;
            case "SELL_LIMIT":
                return bid.compareTo(o.price) >= 0;
            case "SELL_STOP":
                return bid.compareTo(o.price) <= 0;
            default:
                return false;
        }
    }

    static void open(Order o, BigDecimal price, long now) {
        o.status = "2";
        o.openPrice = price;
        o.openTime = now;
        o.margin = SimOps.margin(o.symbol, o.volume, price);
    }

    /** Closes the position at the price and books it as a closed order of the plan. */
    static void close(State state, HomeOps.Plan plan, Order o, BigDecimal price, long now, String closeType) {
        o.status = "3";
        o.closePrice = price;
        o.closeTime = now;
        o.closeType = closeType;
        o.profit = profit(o, price);
        if (plan != null) {
            PlanOps.ClosedOrder c = new PlanOps.ClosedOrder();
            c.extOrderNo = o.extOrderNo;
            c.symbol = o.symbol;
            c.side = o.side;
            c.volume = o.volume;
            c.openPrice = o.openPrice;
            c.closePrice = price;
            c.openTime = o.openTime;
            c.closeTime = now;
            c.profit = o.profit;
            PlanOps.Book book = PlanOps.book(state, plan);
            book.orders.add(c);
            plan.netValue = PlanOps.netValueAt(plan, book, Long.MAX_VALUE);
        }
    }

    /**
     * The pending command for a price: BUY_LIMIT more than a pip below ask, BUY_STOP more than a
     * pip above it (SELL_LIMIT above bid, SELL_STOP below it); null inside the pip.
     */
    public static String pendingCmd(boolean buy, BigDecimal price, BigDecimal quote, BigDecimal pip) {
        if (buy) {
            return price.compareTo(quote.subtract(pip)) < 0 ? "BUY_LIMIT" : price.compareTo(quote.add(pip)) > 0 ? "BUY_STOP" : null;
        }
        return price.compareTo(quote.add(pip)) > 0 ? "SELL_LIMIT" : price.compareTo(quote.subtract(pip)) < 0 ? "SELL_STOP" : null;
    }

    /** The logged-in user of the call, settled; null when not logged in. */
    static State.User user(Call c) {
        State.User u = c.user();
        if (u != null) {
            settle(c.state, u);
        }
        return u;
    }

    static Order order(State.User u, String extOrderNo) {
        for (Order o : orders(u)) {
            if (o.extOrderNo.equals(extOrderNo)) {
                return o;
            }
        }
        return null;
    }

    static String cmdName(String cmd) {
        switch (cmd) {
            case "BUY":
                return "市价买入";
            case "SELL":
                return "市价卖出";
            case "BUY_LIMIT":
                return "限价买入";
            case "SELL_LIMIT":
                return "限价卖出";
            case "BUY_STOP":
                return "止损买入";
            default:
                return "止损卖出";
        }
    }

    // ---- plan info

    static String getCrtPlanInfo(Call c) {
        State.User u = user(c);
        if (u == null) {
            return MoneyOps.notLoggedIn(c);
        }
        String code = MoneyOps.accountCode(u, "FXBTGLIVE");
        if (!"1".equals(code)) {
            return MoneyOps.fail(c, code);
        }
        MoneyOps.Accounts a = MoneyOps.account(u);
        if (a.liveNo == null) {
            if (!"1".equals(c.param("isAutoOpen"))) {
                return c.checkFail("15", "尚未开通实盘账户");
            }
            MoneyOps.openLiveAccount(u);
        }
        int total = 0;
        int prc = 0;
        int raising = 0;
        String brand = u.data.get("planShortName") instanceof String ? (String) u.data.get("planShortName") : null;
        for (HomeOps.Plan p : PlanOps.plansOf(c.state, u.uid)) {
            total++;
            if ("PRC".equals(p.status)) {
                prc++;
            } else if ("RAISE".equals(p.status)) {
                raising++;
            }
            if (brand == null) {
                brand = p.planShortName;
            }
        }
        return c.ok(Call.map(
                "accountId", a.liveNo,
                "accountNo", a.liveNo,
                "planShortName", brand,
                "exchangeRate", PlanOps.USD_CNY.toPlainString(),
                "exchangeSwitch", "1",
                "weekLimit", "4",
                "prcPlanStcs", Call.map("totalCount", total, "prcCount", prc, "rasingCount", raising)));
    }

    // ---- orders

    static String createOrder(Call c) {
        State.User u = user(c);
        if (u == null) {
            return MoneyOps.notLoggedIn(c);
        }
        HomeOps.Plan plan = runningPlan(c.state, u);
        if (plan == null) {
            return c.checkFail("17", "还没有运行中的项目");
        }
        MoneyOps.Accounts a = MoneyOps.account(u);
        if (a.liveNo == null || !a.liveNo.equals(c.param("tradeAccountId"))) {
            return c.checkFail("0", "交易账户不存在");
        }
        String s = c.param("symbol", "");
        PriceWalk.Instrument in = PriceWalk.instrument(s);
        String cmd = c.param("cmd", "");
        if (in == null || !PriceWalk.FXBTG.equals(in.market)
                || !cmd.matches("^(BUY|SELL)(_LIMIT|_STOP)?$")) {
            return c.checkFail("9", "品种或指令无效");
        }
        BigDecimal volume = SimOps.decimal(c.param("volume"), 2);
        if (volume == null || volume.signum() <= 0 || volume.compareTo(new BigDecimal("99999.99")) > 0) {
            return c.checkFail("5", "交易手数无效");
        }
        boolean buy = cmd.startsWith("BUY");
        boolean pending = cmd.contains("_");
        BigDecimal price;
        if (pending) {
            price = SimOps.decimal(c.param("price"), in.decimals);
            if (price == null || price.signum() <= 0
                    || !cmd.equals(pendingCmd(buy, price, buy ? SimOps.ask(s) : SimOps.bid(s), SimOps.stopLevel(s)))) {
                return c.checkFail("6", "挂单价格无效");
            }
        } else {
            price = buy ? SimOps.ask(s) : SimOps.bid(s);
        }
        Figures f = figures(c.state, u, plan);
        if (f.equity().subtract(f.margin).compareTo(SimOps.margin(s, volume, price)) < 0) {
            return c.checkFail("NEB", "可用预付款不足");
        }
        long now = System.currentTimeMillis();
        List<Order> orders = orders(u);
        Order o = new Order();
        o.planId = plan.planId;
        o.extOrderNo = a.liveNo + String.format("%05d", orders.size() + 1);
        o.cmd = cmd;
        o.symbol = in.code;
        o.side = buy ? "BUY" : "SELL";
        o.volume = volume;
        o.crtTime = now;
        o.tradeType = pending ? "2" : "1";
        o.price = price;
        if (pending) {
            o.status = "1";
            long expire = SimOps.decimal(c.param("expireTime"), 0) == null ? 0 : Long.parseLong(c.param("expireTime"));
            o.expiration = expire > now ? expire : plan.tradeEndTime;
        } else {
            open(o, price, now);
        }
        orders.add(o);
        settle(c.state, u);
        return c.ok(Call.map("extOrderNo", o.extOrderNo,
                "checkResult", Call.map("errorCode", "1", "errorMsg", pending ? "已委托" : "已成交")));
    }

    /** An order in the fields of FxOrder (times in milliseconds). */
    static Map<String, Object> fxOrder(Order o) {
        boolean live = "1".equals(o.status) || "2".equals(o.status);
        BigDecimal close = live ? closingPrice(o.symbol, o.side) : o.closePrice;
        BigDecimal profit = "2".equals(o.status) ? profit(o, close) : o.profit;
        return Call.map(
                "extOrderNo", o.extOrderNo,
                "status", o.status,
                "tradeType", o.tradeType,
                "side", o.side,
                "volume", SimOps.plain(o.volume),
                "symbol", o.symbol,
                "symbolName", PriceWalk.instrument(o.symbol).name,
                "iconPath", "",
                "openPrice", SimOps.plain(o.openPrice != null ? o.openPrice : o.price),
                "closePrice", SimOps.plain(close),
                "profit", SimOps.money(profit),
                "sl", SimOps.plain(o.sl),
                "tp", SimOps.plain(o.tp),
                "crtTime", String.valueOf(o.crtTime),
                "openTime", o.openTime == 0 ? "" : String.valueOf(o.openTime),
                "closeTime", o.closeTime == 0 ? "" : String.valueOf(o.closeTime),
                "checkOutDate", o.closeTime == 0 ? "" : String.valueOf(o.closeTime));
    }

    /** The answer of the position lists: the orders, the plan's name and its account figures. */
    static String positions(Call c, State.User u, HomeOps.Plan plan, List<Order> list) {
        List<Order> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingLong((Order o) -> o.crtTime).reversed());
        List<Object> rows = new ArrayList<>();
        for (Order o : sorted) {
            rows.add(fxOrder(o));
        }
        Figures f = figures(c.state, u, plan);
        String no = MoneyOps.account(u).liveNo;
        BigDecimal equity = f.equity();
        return c.ok(Call.map(
                "planShowName", plan.planName,
                "orders", rows,
                "tradeAccountAssetInfo", Call.map(
                        "accountNo", no,
                        "accountId", no,
                        "accountType", "FXBTGLIVE",
                        "brokerId", "100010",
                        "balance", SimOps.money(f.balance),
                        "equity", SimOps.money(equity),
                        "margin", SimOps.money(f.margin),
                        "marginAmount", SimOps.money(f.margin),
                        "availableMargin", SimOps.money(equity.subtract(f.margin)),
                        "marginRate", f.margin.signum() == 0 ? "0.00"
                                : equity.multiply(new BigDecimal(100)).divide(f.margin, 2, RoundingMode.HALF_UP).toPlainString(),
                        "sumProfit", SimOps.money(f.floating))));
    }

    static List<Order> live(State.User u, HomeOps.Plan plan) {
        List<Order> live = new ArrayList<>();
        for (Order o : orders(u)) {
            if (plan.planId.equals(o.planId) && ("1".equals(o.status) || "2".equals(o.status))) {
                live.add(o);
            }
        }
        return live;
    }

    static String getPosOrders(Call c) {
        State.User u = user(c);
        if (u == null) {
            return MoneyOps.notLoggedIn(c);
        }
        HomeOps.Plan plan = runningPlan(c.state, u);
        if (plan == null) {
            return c.checkFail("17", "还没有运行中的项目");
        }
        return positions(c, u, plan, live(u, plan));
    }

    /** The orders asked for (orderNos) that are still pending or open. */
    static String refreshPosOrders(Call c) {
        State.User u = user(c);
        if (u == null) {
            return MoneyOps.notLoggedIn(c);
        }
        HomeOps.Plan plan = runningPlan(c.state, u);
        if (plan == null) {
            return c.checkFail("17", "还没有运行中的项目");
        }
        List<String> asked = java.util.Arrays.asList(c.param("orderNos", "").split(","));
        List<Order> list = new ArrayList<>();
        for (Order o : live(u, plan)) {
            if (asked.contains(o.extOrderNo)) {
                list.add(o);
            }
        }
        return positions(c, u, plan, list);
    }

    static String cancelOrder(Call c) {
        State.User u = user(c);
        if (u == null) {
            return MoneyOps.notLoggedIn(c);
        }
        Order o = order(u, c.param("extOrderNo", ""));
        if (o == null || !"1".equals(o.status)) {
            return c.checkFail("0", "订单不能撤销");
        }
        o.status = "4";
        o.closeTime = System.currentTimeMillis();
        o.closeType = "撤单";
        return c.ok();
    }

    /** Closes the position at the current quote (BUY at bid, SELL at ask). */
    static String closeOrder(Call c) {
        State.User u = user(c);
        if (u == null) {
            return MoneyOps.notLoggedIn(c);
        }
        Order o = order(u, c.param("extOrderNo", ""));
        if (o == null || !"2".equals(o.status)) {
            return c.checkFail("0", "订单不能平仓");
        }
        close(c.state, PlanOps.plan(c.state, o.planId), o, closingPrice(o.symbol, o.side),
                System.currentTimeMillis(), "手动平仓");
        settle(c.state, u);
        return c.ok();
    }

    /** The order with its symbol's quote and figures (OrderDetailRes.Body). */
    static String orderDetail(Call c) {
        State.User u = user(c);
        if (u == null) {
            return MoneyOps.notLoggedIn(c);
        }
        Order o = order(u, c.param("extOrderNo", ""));
        if (o == null) {
            return c.checkFail("0", "订单不存在");
        }
        String s = o.symbol;
        Map<String, Object> body = fxOrder(o);
        body.putAll(Call.map(
                "exchangeSign", PriceWalk.FXBTG,
                "exchangeRate", SimOps.plain(SimOps.exchangeRate(s)),
                "ask", SimOps.plain(SimOps.ask(s)),
                "bid", SimOps.plain(SimOps.bid(s)),
                "cmd", o.cmd,
                "orderType", cmdName(o.cmd),
                "openType", "1".equals(o.tradeType) ? "市价开仓" : "挂单成交",
                "closeType", o.closeType == null ? "" : o.closeType,
                "profitPlan", SimOps.plan(s),
                "marginPlan", SimOps.plan(s),
                "margin", SimOps.money(o.margin),
                "brokerId", "100010",
                "expiration", o.expiration == 0 ? "" : String.valueOf(o.expiration),
                "storage", "0.00",
                "commission", "0.00",
                "taxes", "0.00",
                "digits", PriceWalk.instrument(s).decimals,
                "contractSize", String.valueOf(PriceWalk.instrument(s).tradingUnit),
                "spreads", SimOps.plain(SimOps.spreads(s)),
                "failureReason", ""));
        return c.ok(body);
    }

    /**
     * Sets the stops ("" clears one). A stop must lie at least a pip beyond the price the order
     * closes at: a BUY's stop loss at or below bid - pip and take profit at or above bid + pip, a
     * SELL's the other way round from ask.
     */
    static String modifyOrder(Call c) {
        State.User u = user(c);
        if (u == null) {
            return MoneyOps.notLoggedIn(c);
        }
        Order o = order(u, c.param("extOrderNo", ""));
        if (o == null || !("1".equals(o.status) || "2".equals(o.status))) {
            return c.checkFail("0", "订单不能修改");
        }
        int scale = PriceWalk.instrument(o.symbol).decimals;
        String slText = c.param("sl", "");
        String tpText = c.param("tp", "");
        BigDecimal sl = slText.isEmpty() ? null : SimOps.decimal(slText, scale);
        BigDecimal tp = tpText.isEmpty() ? null : SimOps.decimal(tpText, scale);
        if ((!slText.isEmpty() && sl == null) || (!tpText.isEmpty() && tp == null)) {
            return c.checkFail("7", "止损止盈价格无效");
        }
        BigDecimal level = SimOps.stopLevel(o.symbol);
        boolean ok;
        if ("BUY".equals(o.side)) {
            BigDecimal bid = SimOps.bid(o.symbol);
            ok = (sl == null || sl.compareTo(bid.subtract(level)) <= 0) && (tp == null || tp.compareTo(bid.add(level)) >= 0);
        } else {
            BigDecimal ask = SimOps.ask(o.symbol);
            ok = (sl == null || sl.compareTo(ask.add(level)) >= 0) && (tp == null || tp.compareTo(ask.subtract(level)) <= 0);
        }
        if (!ok) {
            return c.checkFail("7", "止损止盈价格无效");
        }
        o.sl = sl;
        o.tp = tp;
        return c.ok();
    }

    /** Closed and cancelled orders of all the user's plans, last closed first, by page (currentPage from 1). */
    static String getAllHisOrders(Call c) {
        State.User u = user(c);
        if (u == null) {
            return MoneyOps.notLoggedIn(c);
        }
        List<Order> done = new ArrayList<>();
        for (Order o : orders(u)) {
            if ("3".equals(o.status) || "4".equals(o.status)) {
                done.add(o);
            }
        }
        done.sort(Comparator.comparingLong((Order o) -> o.closeTime).reversed());
        String pageText = c.param("currentPage", "1");
        String sizeText = c.param("pageSize", "20");
        int page = pageText.matches("^[0-9]{1,4}$") ? Math.max(1, Integer.parseInt(pageText)) : 1;
        int size = sizeText.matches("^[0-9]{1,4}$") ? Integer.parseInt(sizeText) : 20;
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(done.size(), page * size); i++) {
            rows.add(fxOrder(done.get(i)));
        }
        return c.ok(Call.map("orders", rows));
    }
}
