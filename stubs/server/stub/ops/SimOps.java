package stub.ops;

import stub.Backend;
import stub.Call;
import stub.PriceWalk;
import stub.State;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend of the simulated FX challenge (brokerId 100010, gameId 100001).
 * A user joins with joinGame (a margin rule; the margin is frozen in the piggy bank, the
 * simulation account is MoneyOps.joinSimulation's, starting at 100000 USD). Quotes are
 * PriceWalk's FXBTG symbols. Market orders fill at the quote (BUY at ask, SELL at bid); limit
 * orders stay pending until the walk crosses them (BUY when ask <= price, SELL when bid >= price)
 * or the trading day ends; open positions close at their stop loss or take profit when the walk
 * reaches them. These checks run whenever the account is read ({@link #settle}).
 * Figures: margin = volume x margin per lot x price x rate; P/L = price move x direction x volume
 * x contract size x rate, rate turning the quote currency into USD (1 for xxxUSD, 1 / price for
 * USDxxx). Ranking (getClgInfo) orders all joined accounts by profit ratio
 * (equity - 100000) / 100000 x 100 in the current term (the calendar month).
 * Ops: getRuleList, joinGame, sim/qrySymbols, sim/qrySymbol, sim/createMOrder, sim/createROrder,
 * sim/getPosOrders, sim/refreshPosOrders, sim/qryAccInfo, sim/cancelOrder, sim/closeOrder,
 * sim/getOrderDetail, sim/modifyOrder, sim/getHisOrders, getClgInfo, getUserRecords, getTradelist.
 * getProtocol is UserOps', getIsJnGame MoneyOps'.
 */
public final class SimOps {

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final BigDecimal HUNDRED = new BigDecimal(100);
    private static final String LEVERAGE = "100";

    /** Margin rules of the challenge: ruleId, margin (CNY), volume limit (lots), target ratio (%). */
    static final String[][] RULES = {{"1", "100", "5", "10"}, {"2", "500", "20", "10"}, {"3", "1000", "50", "10"}};

    private SimOps() {
    }

    /** One order of a simulation account. */
    public static final class Order {
        public String extOrderNo;
        public String symbol;
        public String side;
        public BigDecimal volume;
        /** "1" market, "2" limit. */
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
        public long seq;
        public long crtTime;
        public long openTime;
        public long closeTime;
        public long expiration;
    }

    /** A user's challenge data next to MoneyOps' account. */
    public static final class Challenge {
        public String ruleId;
        public BigDecimal marginAmount;
        public long joinTime;
        public final List<Order> orders = new ArrayList<>();
    }

    public static void install(Backend b) {
        b.register("getRuleList", SimOps::getRuleList);
        b.register("joinGame", SimOps::joinGame);
        b.register("sim/qrySymbols", SimOps::qrySymbols);
        b.register("sim/qrySymbol", SimOps::qrySymbol);
        b.register("sim/createMOrder", c -> createOrder(c, false));
        b.register("sim/createROrder", c -> createOrder(c, true));
        b.register("sim/getPosOrders", SimOps::getPosOrders);
        b.register("sim/refreshPosOrders", SimOps::refreshPosOrders);
        b.register("sim/qryAccInfo", SimOps::qryAccInfo);
        b.register("sim/cancelOrder", SimOps::cancelOrder);
        b.register("sim/closeOrder", SimOps::closeOrder);
        b.register("sim/getOrderDetail", SimOps::getOrderDetail);
        b.register("sim/modifyOrder", SimOps::modifyOrder);
        b.register("sim/getHisOrders", SimOps::getHisOrders);
        b.register("getClgInfo", SimOps::getClgInfo);
        b.register("getUserRecords", SimOps::getUserRecords);
        b.register("getTradelist", SimOps::getTradelist);
    }

    /** The user's challenge data, null before joinGame. */
    public static Challenge challenge(State.User u) {
        return (Challenge) u.data.get("sim.challenge");
    }

    // ---- quotes and figures

    static int decimals(String symbol) {
        return PriceWalk.instrument(symbol).decimals;
    }

    static BigDecimal bid(String symbol) {
        return BigDecimal.valueOf(PriceWalk.bid(symbol)).setScale(decimals(symbol), RoundingMode.HALF_UP);
    }

    static BigDecimal ask(String symbol) {
        return BigDecimal.valueOf(PriceWalk.ask(symbol)).setScale(decimals(symbol), RoundingMode.HALF_UP);
    }

    /** Quote currency to USD: 1 for xxxUSD (and XAUUSD), 1 / mid price for USDxxx. */
    static BigDecimal exchangeRate(String symbol) {
        if (symbol.startsWith("USD")) {
            BigDecimal mid = bid(symbol).add(ask(symbol)).divide(new BigDecimal(2));
            return BigDecimal.ONE.divide(mid, 8, RoundingMode.HALF_UP);
        }
        return BigDecimal.ONE;
    }

    static boolean isGold(String symbol) {
        return symbol.startsWith("XAU");
    }

    /** Margin plan: 0 forex, 1 CFD (gold); the profit plan is the same. */
    static String plan(String symbol) {
        return isGold(symbol) ? "1" : "0";
    }

    static BigDecimal contractSize(String symbol) {
        return new BigDecimal(PriceWalk.instrument(symbol).tradingUnit);
    }

    /** Margin per lot: forex contract size / leverage in the base currency, gold 1% of the contract. */
    static BigDecimal marginPerLot(String symbol) {
        return contractSize(symbol).divide(new BigDecimal(LEVERAGE), 2, RoundingMode.HALF_UP);
    }

    /** Spread in points of the last digit (PriceWalk's spread / tick). */
    static BigDecimal spreads(String symbol) {
        PriceWalk.Instrument in = PriceWalk.instrument(symbol);
        return new BigDecimal(Math.round(in.spread / in.tick()));
    }

    /** Least distance of a limit price or a stop from the quote: spreads x 10^-decimals. */
    static BigDecimal stopLevel(String symbol) {
        return spreads(symbol).scaleByPowerOfTen(-decimals(symbol));
    }

    static BigDecimal margin(String symbol, BigDecimal volume, BigDecimal price) {
        return volume.multiply(marginPerLot(symbol)).multiply(price).multiply(exchangeRate(symbol))
                .setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal profit(Order o, BigDecimal closePrice) {
        BigDecimal move = closePrice.subtract(o.openPrice);
        if ("SELL".equals(o.side)) {
            move = move.negate();
        }
        return move.multiply(o.volume).multiply(contractSize(o.symbol)).multiply(exchangeRate(o.symbol))
                .setScale(2, RoundingMode.HALF_UP);
    }

    /** The price an open position closes at now: BUY at bid, SELL at ask. */
    static BigDecimal closingPrice(Order o) {
        return "BUY".equals(o.side) ? bid(o.symbol) : ask(o.symbol);
    }

    static String time(long millis) {
        return millis == 0 ? "" : LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZONE).format(TIME);
    }

    static String plain(BigDecimal v) {
        return v == null ? "" : v.toPlainString();
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** End of the FX trading day a time falls in (05:00 the next morning). */
    static long tradingDayEnd(long millis) {
        LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZONE);
        LocalDateTime end = t.toLocalDate().atTime(5, 0);
        if (!end.isAfter(t)) {
            end = end.plusDays(1);
        }
        return end.atZone(ZONE).toInstant().toEpochMilli();
    }

    // ---- account

    /**
     * Brings the account up to the walk: expired pending orders are cancelled, crossed limit
     * orders filled at their price, positions whose stop was reached closed at it; then
     * MoneyOps' balance, equity and margin are updated.
     */
    static void settle(State.User u) {
        Challenge ch = challenge(u);
        MoneyOps.Accounts a = MoneyOps.account(u);
        long now = System.currentTimeMillis();
        for (Order o : ch.orders) {
            if ("1".equals(o.status)) {
                boolean buy = "BUY".equals(o.side);
                if (now >= o.expiration) {
                    o.status = "4";
                    o.closeTime = now;
                } else if (buy ? ask(o.symbol).compareTo(o.price) <= 0 : bid(o.symbol).compareTo(o.price) >= 0) {
                    open(o, o.price, now);
                }
            }
            if ("2".equals(o.status)) {
                BigDecimal p = closingPrice(o);
                int dir = "BUY".equals(o.side) ? 1 : -1;
                if (o.sl != null && p.compareTo(o.sl) * dir <= 0) {
                    a.simBalance = a.simBalance.add(close(o, o.sl, now));
                } else if (o.tp != null && p.compareTo(o.tp) * dir >= 0) {
                    a.simBalance = a.simBalance.add(close(o, o.tp, now));
                }
            }
        }
        a.simMargin = usedMargin(ch);
        a.simEquity = a.simBalance.add(floating(ch));
    }

    static void open(Order o, BigDecimal price, long now) {
        o.status = "2";
        o.openPrice = price;
        o.openTime = now;
        o.margin = margin(o.symbol, o.volume, price);
    }

    /** Closes the position at the price; returns the realised P/L. */
    static BigDecimal close(Order o, BigDecimal price, long now) {
        o.status = "3";
        o.closePrice = price;
        o.closeTime = now;
        o.profit = profit(o, price);
        return o.profit;
    }

    static BigDecimal usedMargin(Challenge ch) {
        BigDecimal m = BigDecimal.ZERO;
        for (Order o : ch.orders) {
            if ("2".equals(o.status)) {
                m = m.add(o.margin);
            }
        }
        return m;
    }

    static BigDecimal floating(Challenge ch) {
        BigDecimal p = BigDecimal.ZERO;
        for (Order o : ch.orders) {
            if ("2".equals(o.status)) {
                p = p.add(profit(o, closingPrice(o)));
            }
        }
        return p;
    }

    /** The logged-in, joined user of the call; null when the answer is an error (see {@link #refuse}). */
    static State.User joined(Call c) {
        State.User u = c.user();
        if (u == null || challenge(u) == null) {
            return null;
        }
        settle(u);
        return u;
    }

    static String refuse(Call c) {
        return c.user() == null ? MoneyOps.notLoggedIn(c) : c.checkFail("13", "尚未开通模拟账户");
    }

    static Order order(State.User u, String extOrderNo) {
        for (Order o : challenge(u).orders) {
            if (o.extOrderNo.equals(extOrderNo)) {
                return o;
            }
        }
        return null;
    }

    /** A decimal with at most `scale` decimals, or null. */
    static BigDecimal decimal(String s, int scale) {
        if (s == null || !s.matches("^[0-9]+(\\.[0-9]+)?$")) {
            return null;
        }
        BigDecimal v = new BigDecimal(s);
        return v.scale() > scale ? null : v;
    }

    // ---- rules and joining

    static String getRuleList(Call c) {
        List<Object> records = new ArrayList<>();
        for (String[] r : RULES) {
            records.add(Call.map("ruleId", r[0], "margin", r[1]));
        }
        return c.ok(Call.map("records", records));
    }

    static String[] rule(String ruleId) {
        for (String[] r : RULES) {
            if (r[0].equals(ruleId)) {
                return r;
            }
        }
        return null;
    }

    static String joinGame(Call c) {
        State.User u = c.user();
        if (u == null) {
            return MoneyOps.notLoggedIn(c);
        }
        String code = MoneyOps.accountCode(u, "");
        if (!"1".equals(code)) {
            return MoneyOps.fail(c, code);
        }
        if (!c.param("protNos", "").contains("10003")) {
            return c.checkFail("0", "协议签署失败");
        }
        String[] rule = rule(c.param("ruleId", ""));
        if (rule == null || decimal(c.param("marginAmount"), 2) == null
                || new BigDecimal(c.param("marginAmount")).compareTo(new BigDecimal(rule[1])) != 0) {
            return c.checkFail("5", "挑战规则无效");
        }
        if (challenge(u) == null) {
            MoneyOps.Accounts a = MoneyOps.account(u);
            BigDecimal margin = new BigDecimal(rule[1]);
            BigDecimal available = a.piggy.subtract(a.piggyFrozen);
            if (available.compareTo(margin) < 0) {
                return c.answer(Call.SUCCESS, "OK", Call.map(
                        "checkResult", Call.map("errorCode", "NEB", "errorMsg", "账户余额不足"),
                        "accountType", "YJR", "aviBalance", money(available)));
            }
            a.piggyFrozen = a.piggyFrozen.add(margin);
            Challenge ch = new Challenge();
            ch.ruleId = rule[0];
            ch.marginAmount = margin;
            ch.joinTime = System.currentTimeMillis();
            u.data.put("sim.challenge", ch);
        }
        return c.ok(Call.map("extAccNo", MoneyOps.joinSimulation(u), "accountType", "FXBTG"));
    }

    // ---- quotes

    static String qrySymbols(Call c) {
        List<Object> quotes = new ArrayList<>();
        for (String s : PriceWalk.codes(PriceWalk.FXBTG)) {
            quotes.add(Call.map("symbol", s, "symbolName", PriceWalk.instrument(s).name,
                    "bid", plain(bid(s)), "ask", plain(ask(s)), "iconPath", ""));
        }
        return c.ok(Call.map("quote", quotes));
    }

    static String qrySymbol(Call c) {
        String s = c.param("symbol", "");
        PriceWalk.Instrument in = PriceWalk.instrument(s);
        if (in == null || !PriceWalk.FXBTG.equals(in.market)) {
            return c.checkFail("9", "品种不存在");
        }
        return c.ok(Call.map(
                "exchangeSign", PriceWalk.FXBTG,
                "symbol", in.code,
                "symbolName", in.name,
                "leverage", LEVERAGE,
                "margin", plain(marginPerLot(s)),
                "marginPlan", plan(s),
                "exchangeRate", plain(exchangeRate(s)),
                "spreads", plain(spreads(s)),
                "contractSize", String.valueOf(in.tradingUnit),
                "pubTime", time(System.currentTimeMillis()),
                "bid", plain(bid(s)),
                "ask", plain(ask(s)),
                "iconPath", "",
                "scale", in.decimals));
    }

    // ---- orders

    static String createOrder(Call c, boolean limit) {
        State.User u = joined(c);
        if (u == null) {
            return refuse(c);
        }
        String s = c.param("symbol", "");
        PriceWalk.Instrument in = PriceWalk.instrument(s);
        String side = c.param("side", "");
        if (in == null || !PriceWalk.FXBTG.equals(in.market) || !("BUY".equals(side) || "SELL".equals(side))) {
            return c.checkFail("9", "品种或方向无效");
        }
        BigDecimal volume = decimal(c.param("volume"), 2);
        if (volume == null || volume.signum() <= 0 || volume.compareTo(new BigDecimal("99999.99")) > 0) {
            return c.checkFail("5", "交易手数无效");
        }
        boolean buy = "BUY".equals(side);
        BigDecimal price;
        if (limit) {
            price = decimal(c.param("price"), in.decimals);
            BigDecimal level = stopLevel(s);
            if (price == null || price.signum() <= 0
                    || (buy ? price.compareTo(ask(s).subtract(level)) >= 0 : price.compareTo(bid(s).add(level)) <= 0)) {
                return c.checkFail("6", "挂单价格无效");
            }
        } else {
            price = buy ? ask(s) : bid(s);
        }
        MoneyOps.Accounts a = MoneyOps.account(u);
        if (a.simEquity.subtract(a.simMargin).compareTo(margin(s, volume, price)) < 0) {
            return c.checkFail("NEB", "可用预付款不足");
        }
        Challenge ch = challenge(u);
        long now = System.currentTimeMillis();
        Order o = new Order();
        o.seq = ch.orders.size() + 1;
        o.extOrderNo = MoneyOps.joinSimulation(u) + String.format("%05d", o.seq);
        o.symbol = in.code;
        o.side = side;
        o.volume = volume;
        o.crtTime = now;
        o.tradeType = limit ? "2" : "1";
        o.price = price;
        if (limit) {
            o.status = "1";
            o.expiration = tradingDayEnd(now);
        } else {
            open(o, price, now);
        }
        ch.orders.add(o);
        settle(u);
        Map<String, Object> body = Call.map("extOrderNo", o.extOrderNo);
        if (limit) {
            body.put("expiration", time(o.expiration));
        }
        return c.ok(body);
    }

    /** An order in the fields of FxOrder. */
    static Map<String, Object> fxOrder(Order o) {
        boolean live = "1".equals(o.status) || "2".equals(o.status);
        BigDecimal close = live ? closingPrice(o) : o.closePrice;
        BigDecimal profit = "2".equals(o.status) ? profit(o, close) : o.profit;
        return Call.map(
                "extOrderNo", o.extOrderNo,
                "status", o.status,
                "tradeType", o.tradeType,
                "side", o.side,
                "volume", plain(o.volume),
                "symbol", o.symbol,
                "symbolName", PriceWalk.instrument(o.symbol).name,
                "iconPath", "",
                "openPrice", plain(o.openPrice != null ? o.openPrice : o.price),
                "closePrice", plain(close),
                "profit", money(profit),
                "sl", plain(o.sl),
                "tp", plain(o.tp),
                "crtTime", time(o.crtTime),
                "openTime", time(o.openTime),
                "closeTime", time(o.closeTime),
                "checkOutDate", time(o.closeTime));
    }

    static Map<String, Object> positions(State.User u, List<Object> orders) {
        return Call.map("orders", orders, "sumProfit", money(floating(challenge(u))));
    }

    /** Orders newest first; after the order extOrderNo, or created before crtTime, when given. */
    static List<Object> page(List<Order> orders, String extOrderNo, String crtTime, int rows) {
        List<Order> sorted = new ArrayList<>(orders);
        sorted.sort(Comparator.comparingLong((Order o) -> o.seq).reversed());
        List<Object> out = new ArrayList<>();
        boolean started = extOrderNo == null || extOrderNo.isEmpty();
        for (Order o : sorted) {
            if (!started) {
                started = o.extOrderNo.equals(extOrderNo);
                continue;
            }
            if (crtTime != null && !crtTime.isEmpty() && (extOrderNo == null || extOrderNo.isEmpty())
                    && time(o.crtTime).compareTo(crtTime) >= 0) {
                continue;
            }
            if (out.size() == rows) {
                break;
            }
            out.add(fxOrder(o));
        }
        return out;
    }

    static int rows(Call c) {
        String r = c.param("rowCount", "20");
        return r.matches("^[0-9]{1,4}$") ? Integer.parseInt(r) : 20;
    }

    static String getPosOrders(Call c) {
        State.User u = joined(c);
        if (u == null) {
            return refuse(c);
        }
        List<Order> live = new ArrayList<>();
        for (Order o : challenge(u).orders) {
            if ("1".equals(o.status) || "2".equals(o.status)) {
                live.add(o);
            }
        }
        return c.ok(positions(u, page(live, c.param("extOrderNo"), c.param("crtTime"), rows(c))));
    }

    static String refreshPosOrders(Call c) {
        State.User u = joined(c);
        if (u == null) {
            return refuse(c);
        }
        List<Object> orders = new ArrayList<>();
        for (String no : c.param("extOrderNos", "").split(",")) {
            Order o = order(u, no);
            if (o != null) {
                orders.add(fxOrder(o));
            }
        }
        return c.ok(positions(u, orders));
    }

    static String getHisOrders(Call c) {
        State.User u = joined(c);
        if (u == null) {
            return refuse(c);
        }
        List<Order> done = new ArrayList<>();
        for (Order o : challenge(u).orders) {
            if ("3".equals(o.status) || "4".equals(o.status)) {
                done.add(o);
            }
        }
        return c.ok(Call.map("orders", page(done, null, c.param("crtTime"), rows(c))));
    }

    static String qryAccInfo(Call c) {
        State.User u = joined(c);
        if (u == null) {
            return refuse(c);
        }
        MoneyOps.Accounts a = MoneyOps.account(u);
        return c.ok(Call.map("balance", money(a.simBalance), "margin", money(a.simMargin),
                "sumProfit", money(a.simEquity.subtract(a.simBalance))));
    }

    static String cancelOrder(Call c) {
        State.User u = joined(c);
        if (u == null) {
            return refuse(c);
        }
        Order o = order(u, c.param("extOrderNo", ""));
        if (o == null || !"1".equals(o.status)) {
            return c.checkFail("7", "订单不可撤销");
        }
        o.status = "4";
        o.closeTime = System.currentTimeMillis();
        return c.ok();
    }

    static String closeOrder(Call c) {
        State.User u = joined(c);
        if (u == null) {
            return refuse(c);
        }
        Order o = order(u, c.param("extOrderNo", ""));
        if (o == null || !"2".equals(o.status)) {
            return c.checkFail("8", "订单不可平仓");
        }
        MoneyOps.Accounts a = MoneyOps.account(u);
        a.simBalance = a.simBalance.add(close(o, closingPrice(o), System.currentTimeMillis()));
        settle(u);
        return c.ok();
    }

    static String getOrderDetail(Call c) {
        State.User u = joined(c);
        if (u == null) {
            return refuse(c);
        }
        Order o = order(u, c.param("extOrderNo", ""));
        if (o == null) {
            return c.checkFail("10", "订单不存在");
        }
        Map<String, Object> body = fxOrder(o);
        body.put("orderType", "1".equals(o.tradeType) ? "市价单" : "限价单");
        body.put("ask", plain(ask(o.symbol)));
        body.put("bid", plain(bid(o.symbol)));
        body.put("exchangeRate", plain(exchangeRate(o.symbol)));
        body.put("contractSize", String.valueOf(PriceWalk.instrument(o.symbol).tradingUnit));
        body.put("profitPlan", plan(o.symbol));
        body.put("digits", decimals(o.symbol));
        body.put("storage", "0.00");
        body.put("taxes", "0.00");
        body.put("commission", "0.00");
        return c.ok(body);
    }

    /** Stops as the app checks them (ForeignCurrency.isStopValid) against the quote now. */
    static String modifyOrder(Call c) {
        State.User u = joined(c);
        if (u == null) {
            return refuse(c);
        }
        Order o = order(u, c.param("extOrderNo", ""));
        if (o == null || !("1".equals(o.status) || "2".equals(o.status))) {
            return c.checkFail("10", "订单不存在");
        }
        int d = decimals(o.symbol);
        String slText = c.param("sl", "");
        String tpText = c.param("tp", "");
        BigDecimal sl = slText.isEmpty() ? null : decimal(slText, d);
        BigDecimal tp = tpText.isEmpty() ? null : decimal(tpText, d);
        if ((!slText.isEmpty() && sl == null) || (!tpText.isEmpty() && tp == null)) {
            return c.checkFail("6", "止损止盈价格无效");
        }
        BigDecimal level = stopLevel(o.symbol);
        boolean valid;
        if ("BUY".equals(o.side)) {
            BigDecimal bid = bid(o.symbol);
            valid = (sl == null || sl.compareTo(bid.subtract(level)) <= 0) && (tp == null || tp.compareTo(bid.add(level)) >= 0);
        } else {
            BigDecimal ask = ask(o.symbol);
            valid = (sl == null || sl.compareTo(ask.add(level)) >= 0) && (tp == null || tp.compareTo(ask.subtract(level)) <= 0);
        }
        if (!valid) {
            return c.checkFail("6", "止损止盈价格无效");
        }
        o.sl = sl;
        o.tp = tp;
        return c.ok();
    }

    // ---- challenge

    static String termId() {
        LocalDate d = LocalDate.now(ZONE);
        return String.format("%04d%02d", d.getYear(), d.getMonthValue());
    }

    static BigDecimal profitRatio(State.User u) {
        MoneyOps.Accounts a = MoneyOps.account(u);
        return a.simEquity.subtract(MoneyOps.SIM_START).multiply(HUNDRED)
                .divide(MoneyOps.SIM_START, 2, RoundingMode.HALF_UP);
    }

    /** Lots opened in the term. */
    static BigDecimal tradedVolume(Challenge ch) {
        BigDecimal v = BigDecimal.ZERO;
        for (Order o : ch.orders) {
            if (o.openTime != 0) {
                v = v.add(o.volume);
            }
        }
        return v;
    }

    /** The user's progress in the fields of BuffettQryOpRecordRes.OwnInfo. */
    static Map<String, Object> ownInfo(State.User u) {
        Challenge ch = challenge(u);
        MoneyOps.Accounts a = MoneyOps.account(u);
        String[] rule = rule(ch.ruleId);
        return Call.map(
                "termId", termId(),
                "headIcon", u.headIconUrl,
                "nickName", u.nickname,
                "totalIncome", money(a.simEquity.subtract(MoneyOps.SIM_START)),
                "profitRatio", profitRatio(u).doubleValue(),
                "chlgTargetRatio", Double.parseDouble(rule[3]),
                "volumeLimit", Double.parseDouble(rule[2]),
                "volume", tradedVolume(ch).doubleValue());
    }

    static List<State.User> joinedUsers(State state) {
        List<State.User> users = new ArrayList<>();
        for (State.User u : state.users.values()) {
            if (challenge(u) != null) {
                settle(u);
                users.add(u);
            }
        }
        users.sort(Comparator.comparing(SimOps::profitRatio).reversed());
        return users;
    }

    static String getClgInfo(Call c) {
        State.User me = joined(c);
        if (me == null) {
            return refuse(c);
        }
        List<Object> ranks = new ArrayList<>();
        int no = 0;
        for (State.User u : joinedUsers(c.state)) {
            ranks.add(Call.map("rankingNo", ++no, "nickName", u.nickname,
                    "profitRatio", profitRatio(u).doubleValue(), "jyhUid", u.uid,
                    "extAccNo", MoneyOps.account(u).simNo));
        }
        return c.ok(Call.map("ownInfo", ownInfo(me), "ranks", ranks));
    }

    static String getUserRecords(Call c) {
        State.User u = joined(c);
        if (u == null) {
            return refuse(c);
        }
        List<Object> records = new ArrayList<>();
        String before = c.param("termId", "");
        if (before.isEmpty() || termId().compareTo(before) < 0) {
            Challenge ch = challenge(u);
            LocalDate first = LocalDate.now(ZONE).withDayOfMonth(1);
            records.add(Call.map(
                    "termId", termId(),
                    "beginDate", first.toString(),
                    "endDate", first.plusMonths(1).minusDays(1).toString(),
                    "realIncome", money(MoneyOps.account(u).simBalance.subtract(MoneyOps.SIM_START)),
                    "profitRatio", plain(profitRatio(u)),
                    "volume", plain(tradedVolume(ch)),
                    "marginAmount", money(ch.marginAmount)));
        }
        return c.ok(Call.map("records", records));
    }

    static String getTradelist(Call c) {
        if (joined(c) == null) {
            return refuse(c);
        }
        State.User u = c.state.userByUid(c.param("jyhUid", ""));
        if (u == null || challenge(u) == null) {
            for (State.User x : c.state.users.values()) {
                if (challenge(x) != null && c.param("extAccNo", "").equals(MoneyOps.account(x).simNo)) {
                    u = x;
                }
            }
        }
        if (u == null || challenge(u) == null) {
            return c.checkFail("10", "用户未参加挑战");
        }
        settle(u);
        List<Map<String, Object>> ops = new ArrayList<>();
        for (Order o : challenge(u).orders) {
            String name = PriceWalk.instrument(o.symbol).name;
            if (o.openTime != 0) {
                ops.add(op(o, name, "开仓", o.openTime, o.openPrice, ""));
            } else {
                ops.add(op(o, name, "挂单", o.crtTime, o.price, ""));
            }
            if ("3".equals(o.status)) {
                ops.add(op(o, name, "平仓", o.closeTime, o.closePrice, money(o.profit)));
            } else if ("4".equals(o.status)) {
                ops.add(op(o, name, "撤单", o.closeTime, o.price, ""));
            }
        }
        ops.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("opTime")).reversed());
        return c.ok(Call.map("ownInfo", ownInfo(u), "opRecord", ops));
    }

    static Map<String, Object> op(Order o, String name, String type, long time, BigDecimal price, String profit) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.putAll(Call.map("symbol", o.symbol, "symbolName", name, "side", o.side, "opType", type,
                "opTime", time(time), "volume", plain(o.volume), "price", plain(price), "profit", profit));
        return m;
    }
}
