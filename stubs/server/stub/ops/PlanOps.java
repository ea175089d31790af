package stub.ops;

import stub.Backend;
import stub.Call;
import stub.PriceWalk;
import stub.State;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend of the live FX plans' project and manager pages: /myPlans,
 * /fxbtg/lv/qryPlanDetail, /fxbtg/lv/earlyClosed, /fxbtg/lv/qryHisPlans, /fxbtg/lv/qryPrcPlans,
 * the plan charts (/fxbtg/lv/getPlanChart, /fxbtg/lv/getNewestPlanChart), invest/investors,
 * getPlanOrderCloseRecords and the statistics/* figures of plans and managers.
 * <p>
 * The plans and managers are HomeOps' ({@link HomeOps#home}, State.data "home"). Each plan has a
 * {@link Book} (State.data "plan.books"): lead amount, investors and closed orders. Seeded plans
 * that started get closed orders priced from PriceWalk; a plan's net value, its chart points and
 * every statistic are computed from its closed orders. Plan amounts are in CNY, order profits in
 * USD (converted at {@link #USD_CNY}). Other areas add plans to HomeOps' list and closed orders to
 * {@link #book}.
 */
public final class PlanOps {

    public static final BigDecimal USD_CNY = new BigDecimal("6.80");
    /** Share of a plan's profit the manager takes as fee. */
    static final BigDecimal ADVISER_SHARE = new BigDecimal("0.20");
    private static final long HOUR = 60L * 60 * 1000;
    private static final long DAY = 24 * HOUR;

    private PlanOps() {
    }

    public static void install(Backend b) {
        b.register("/myPlans", PlanOps::myPlans);
        b.register("/fxbtg/lv/qryPlanDetail", PlanOps::planDetail);
        b.register("/fxbtg/lv/earlyClosed", PlanOps::earlyClose);
        b.register("/fxbtg/lv/qryHisPlans", PlanOps::historyPlans);
        b.register("/fxbtg/lv/qryPrcPlans", PlanOps::unclosedPlans);
        b.register("/fxbtg/lv/getPlanChart", PlanOps::planChart);
        b.register("/fxbtg/lv/getNewestPlanChart", PlanOps::newestPlanChart);
        b.register("invest/investors", PlanOps::investors);
        b.register("getPlanOrderCloseRecords", PlanOps::closedOrders);
        b.register("statistics/analysisByManager", PlanOps::analysisByManager);
        b.register("statistics/analysisByPlan", PlanOps::analysisByPlan);
        b.register("statistics/incomeOfEachTerm", PlanOps::incomeOfEachTerm);
        b.register("statistics/incomeOfOrder", PlanOps::incomeOfOrder);
        b.register("statistics/distributeByCreateTime", PlanOps::distributeByTime);
        b.register("statistics/distributeByCategory", PlanOps::distributeByCategory);
        b.register("statistics/revenueShare", PlanOps::revenueShare);
    }

    /** A closed order of a plan; profit in USD. */
    public static class ClosedOrder {
        public String extOrderNo;
        public String symbol;
        /** BUY or SELL. */
        public String side;
        public BigDecimal volume;
        public BigDecimal openPrice;
        public BigDecimal closePrice;
        public long openTime;
        public long closeTime;
        public BigDecimal profit;
    }

    /** One investment into a plan, CNY. */
    public static class Investor {
        public String uid;
        public String nickname;
        public BigDecimal amount;
        public long time;
    }

    /** What a plan holds besides HomeOps' fields. */
    public static class Book {
        public String planId;
        /** The manager's own (lead) amount. */
        public BigDecimal leadAmount;
        /** Least amount an investor may put in. */
        public BigDecimal raiseLimit = new BigDecimal("1000");
        public long crtTime;
        public final List<Investor> investors = new ArrayList<>();
        /** Closed orders, oldest close first. */
        public final List<ClosedOrder> orders = new ArrayList<>();
    }

    // ---- plan state

    /** The books of all plans; the first call seeds them (and sets the net values from the orders). */
    @SuppressWarnings("unchecked")
    public static Map<String, Book> books(State state) {
        synchronized (state) {
            Map<String, Book> books = (Map<String, Book>) state.data.get("plan.books");
            if (books == null) {
                books = new HashMap<>();
                state.data.put("plan.books", books);
                for (HomeOps.Plan plan : HomeOps.home(state).plans) {
                    books.put(plan.planId, seed(plan));
                }
            }
            return books;
        }
    }

    /** The plan's book, made (without orders) for a plan that has none yet. */
    public static Book book(State state, HomeOps.Plan plan) {
        Map<String, Book> books = books(state);
        Book book = books.get(plan.planId);
        if (book == null) {
            book = new Book();
            book.planId = plan.planId;
            book.leadAmount = plan.investmentAmount.divide(BigDecimal.TEN, 0, RoundingMode.DOWN);
            book.crtTime = System.currentTimeMillis();
            books.put(plan.planId, book);
        }
        return book;
    }

    private static Book seed(HomeOps.Plan plan) {
        Book book = new Book();
        book.planId = plan.planId;
        int h = Math.abs(plan.planId.hashCode());
        book.leadAmount = plan.investmentAmount.divide(BigDecimal.TEN, 0, RoundingMode.DOWN);
        book.crtTime = plan.tradeBeginTime - (3 + h % 4) * DAY;
        // Investors fill the rest of the amount (a raising plan 60 % of it).
        BigDecimal rest = plan.investmentAmount.subtract(book.leadAmount);
        if ("RAISE".equals(plan.status)) {
            rest = rest.multiply(new BigDecimal("0.6")).setScale(0, RoundingMode.DOWN);
        }
        int count = 3 + h % 3;
        BigDecimal each = rest.divide(BigDecimal.valueOf(count), 0, RoundingMode.DOWN);
        for (int i = 0; i < count; i++) {
            Investor inv = new Investor();
            inv.uid = String.valueOf(1016030100000001L + (h % 97) * 10 + i);
            inv.nickname = "投资人" + inv.uid.substring(inv.uid.length() - 4);
            inv.amount = i == count - 1 ? rest.subtract(each.multiply(BigDecimal.valueOf(count - 1))) : each;
            inv.time = book.crtTime + (i + 1) * (Math.max(HOUR, (plan.tradeBeginTime - book.crtTime) / (count + 1)));
            book.investors.add(inv);
        }
        if (!"RAISE".equals(plan.status)) {
            List<String> symbols = PriceWalk.codes(PriceWalk.FXBTG);
            long end = Math.min(System.currentTimeMillis(), plan.tradeEndTime);
            int n = 4 + h % 6;
            long step = (end - plan.tradeBeginTime) / (n + 1);
            for (int i = 0; i < n; i++) {
                String symbol = symbols.get((h + i) % symbols.size());
                long open = plan.tradeBeginTime + (i + 1) * step - HOUR;
                long close = Math.min(end, open + (2 + (h + i * 7) % 18) * HOUR);
                String side = (h + i) % 2 == 0 ? "BUY" : "SELL";
                book.orders.add(order(plan.planId + "-" + (i + 1), symbol, side, new BigDecimal("0.10"), open, close));
            }
            book.orders.sort(Comparator.comparingLong(o -> o.closeTime));
            plan.netValue = netValueAt(plan, book, Long.MAX_VALUE);
        }
        return book;
    }

    /** A closed order priced from the walk at its open and close times. */
    public static ClosedOrder order(String no, String symbol, String side, BigDecimal volume, long openTime, long closeTime) {
        PriceWalk.Instrument in = PriceWalk.instrument(symbol);
        ClosedOrder o = new ClosedOrder();
        o.extOrderNo = no;
        o.symbol = symbol;
        o.side = side;
        o.volume = volume;
        o.openTime = openTime;
        o.closeTime = closeTime;
        o.openPrice = BigDecimal.valueOf(PriceWalk.priceAt(symbol, openTime / 1000)).setScale(in.decimals, RoundingMode.HALF_UP);
        o.closePrice = BigDecimal.valueOf(PriceWalk.priceAt(symbol, closeTime / 1000)).setScale(in.decimals, RoundingMode.HALF_UP);
        BigDecimal move = o.closePrice.subtract(o.openPrice);
        if ("SELL".equals(side)) {
            move = move.negate();
        }
        BigDecimal usd = move.multiply(volume).multiply(BigDecimal.valueOf(in.tradingUnit));
        if (symbol.startsWith("USD")) {
            usd = usd.divide(o.closePrice, 8, RoundingMode.HALF_UP);
        }
        o.profit = usd.setScale(2, RoundingMode.HALF_UP);
        return o;
    }

    /** 1 + (USD profit of the orders closed by then, in CNY) / amount, 4 decimals. */
    static BigDecimal netValueAt(HomeOps.Plan plan, Book book, long time) {
        BigDecimal profit = BigDecimal.ZERO;
        for (ClosedOrder o : book.orders) {
            if (o.closeTime <= time) {
                profit = profit.add(o.profit);
            }
        }
        return BigDecimal.ONE.add(profit.multiply(USD_CNY).divide(plan.investmentAmount, 8, RoundingMode.HALF_UP))
                .setScale(4, RoundingMode.HALF_UP);
    }

    static HomeOps.Plan plan(State state, String planId) {
        books(state);
        for (HomeOps.Plan p : HomeOps.home(state).plans) {
            if (p.planId.equals(planId)) {
                return p;
            }
        }
        return null;
    }

    static List<HomeOps.Plan> plansOf(State state, String jyhUid) {
        books(state);
        List<HomeOps.Plan> list = new ArrayList<>();
        for (HomeOps.Plan p : HomeOps.home(state).plans) {
            if (p.jyhUid.equals(jyhUid)) {
                list.add(p);
            }
        }
        return list;
    }

    static boolean started(HomeOps.Plan p) {
        return "PRC".equals(p.status) || "END".equals(p.status);
    }

    static boolean finished(HomeOps.Plan p) {
        return "END".equals(p.status) || "FAIL".equals(p.status);
    }

    /** Status as the app names it: HomeOps' RAISE is RAISING. */
    static String appStatus(HomeOps.Plan p) {
        return "RAISE".equals(p.status) ? "RAISING" : p.status;
    }

    static BigDecimal raised(Book book) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Investor i : book.investors) {
            sum = sum.add(i.amount);
        }
        return sum;
    }

    /** Profit in CNY: (net value - 1) x amount. */
    static BigDecimal profitCny(HomeOps.Plan p) {
        return p.netValue.subtract(BigDecimal.ONE).multiply(p.investmentAmount).setScale(2, RoundingMode.HALF_UP);
    }

    /** The manager's fee of an ended plan: a share of its profit, none on a loss. */
    static BigDecimal adviserFees(HomeOps.Plan p) {
        if (!"END".equals(p.status)) {
            return BigDecimal.ZERO.setScale(2);
        }
        return profitCny(p).max(BigDecimal.ZERO).multiply(ADVISER_SHARE).setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal pct(BigDecimal part, BigDecimal whole) {
        return whole.signum() == 0 ? BigDecimal.ZERO.setScale(2)
                : part.multiply(BigDecimal.valueOf(100)).divide(whole, 2, RoundingMode.HALF_UP);
    }

    /** Nickname, head and brand of a manager: HomeOps' managers, else a user of the backend. */
    static Map<String, Object> managerInfo(State state, String jyhUid) {
        for (HomeOps.Manager m : HomeOps.home(state).managers) {
            if (m.jyhUid.equals(jyhUid)) {
                return Call.map("jyhUid", m.jyhUid, "nickname", m.nickname, "headIcon", null, "planShortName", m.planShortName);
            }
        }
        State.User u = state.userByUid(jyhUid);
        if (u == null) {
            return null;
        }
        String brand = u.data.get("planShortName") instanceof String ? (String) u.data.get("planShortName") : null;
        if (brand == null) {
            for (HomeOps.Plan p : plansOf(state, jyhUid)) {
                brand = p.planShortName;
            }
        }
        return Call.map("jyhUid", u.uid, "nickname", u.nickname, "headIcon", u.headIconUrl, "planShortName", brand);
    }

    static Map<String, Object> planRow(State state, HomeOps.Plan p) {
        Book book = book(state, p);
        long now = System.currentTimeMillis();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("planId", p.planId);
        row.put("planType", "10");
        row.put("planName", p.planName);
        row.put("planShortName", p.planShortName);
        row.put("currency", "CNY");
        row.put("jyhUid", p.jyhUid);
        row.put("planStatus", appStatus(p));
        row.put("status", appStatus(p));
        row.put("freezeAmount", book.leadAmount.toPlainString());
        row.put("actualAmount", raised(book).toPlainString());
        row.put("investmentAmount", p.investmentAmount.toPlainString());
        row.put("netValue", p.netValue.setScale(4, RoundingMode.HALF_UP).toPlainString());
        row.put("crtTime", String.valueOf(book.crtTime));
        row.put("mzBeginTime", String.valueOf(book.crtTime));
        row.put("mzEndTime", String.valueOf(p.tradeBeginTime));
        row.put("tradeBeginTime", p.tradeBeginTime);
        row.put("tradeEndTime", p.tradeEndTime);
        row.put("totalDate", p.totalDays);
        row.put("remainDate", (int) Math.max(0, Math.min(p.totalDays, (p.tradeEndTime - now) / DAY)));
        if (finished(p)) {
            BigDecimal produce = p.investmentAmount.multiply(p.netValue).setScale(2, RoundingMode.HALF_UP);
            row.put("produceAmount", produce.toPlainString());
            row.put("profit", produce.subtract(p.investmentAmount).toPlainString());
            row.put("endTime", String.valueOf(p.tradeEndTime));
        }
        row.put("adviserShareRate", ADVISER_SHARE.multiply(BigDecimal.valueOf(100)).stripTrailingZeros().toPlainString() + "%");
        row.put("adviserFees", adviserFees(p).toPlainString());
        row.put("manageFee", adviserFees(p).toPlainString());
        row.put("serviceFee", "0.00");
        row.put("commission", "0.00");
        row.put("raiseFee", "0.00");
        row.put("exchangeRate", USD_CNY.toPlainString());
        row.put("raiseLimit", book.raiseLimit.toPlainString());
        row.put("repaymentType", "1");
        row.put("repaymentTypeDesc", "到期一次性还本付息");
        row.put("repaymentDate", p.tradeEndTime + 2 * DAY);
        List<Object> protocols = new ArrayList<>();
        protocols.add(Call.map("protocolNO", "FX-" + p.planId, "protocolName", "跟投协议", "protocolURL", ""));
        row.put("protocols", protocols);
        return row;
    }

    private static String owner(Call c) {
        String uid = c.param("jyhUid", null);
        if (uid == null && c.user() != null) {
            uid = c.user().uid;
        }
        return uid;
    }

    // ---- plans

    // The logged-in user's unfinished plans, the user as member and the user's totals.
    static String myPlans(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(HomeOps.NOT_LOGGED_IN, "请先登录");
        }
        List<Object> infos = new ArrayList<>();
        BigDecimal managed = BigDecimal.ZERO;
        BigDecimal fees = BigDecimal.ZERO;
        for (HomeOps.Plan p : plansOf(c.state, u.uid)) {
            if (!finished(p)) {
                infos.add(planRow(c.state, p));
            }
            if (started(p)) {
                managed = managed.add(p.investmentAmount);
            }
            fees = fees.add(adviserFees(p));
        }
        Map<String, Object> manager = managerInfo(c.state, u.uid);
        Map<String, Object> member = Call.map("jyhUid", u.uid, "nickname", u.nickname, "headUrl", u.headIconUrl,
                "planShortName", manager == null ? null : manager.get("planShortName"));
        Map<String, Object> asset = Call.map("sumInvestmentAmount", managed.setScale(2).toPlainString(),
                "sumManageFee", fees.setScale(2).toPlainString());
        return c.ok(Call.map("planInfos", infos, "memberInfo", member, "userPlanAsset", asset));
    }

    static String planDetail(Call c) {
        HomeOps.Plan p = plan(c.state, c.param("planId", ""));
        return c.ok(p == null ? new LinkedHashMap<String, Object>() : Call.map("planInfo", planRow(c.state, p)));
    }

    // The manager ends a running plan now (its orders stop where they are), or gives up raising.
    static String earlyClose(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(HomeOps.NOT_LOGGED_IN, "请先登录");
        }
        HomeOps.Plan p = plan(c.state, c.param("planId", ""));
        if (p == null || !p.jyhUid.equals(u.uid)) {
            return c.checkFail("0", "项目不存在");
        }
        long now = System.currentTimeMillis();
        if ("PRC".equals(p.status)) {
            Book book = book(c.state, p);
            book.orders.removeIf(o -> o.closeTime > now);
            p.status = "END";
            p.tradeEndTime = now;
            p.netValue = netValueAt(p, book, now);
        } else if ("RAISE".equals(p.status)) {
            p.status = "FAIL";
            p.tradeEndTime = now;
        } else {
            return c.checkFail("0", "项目当前状态不能提前结束");
        }
        return c.ok();
    }

    // Finished plans of jyhUid (the user without one), latest created first; rowNum after the one
    // created at crtTime.
    static String historyPlans(Call c) {
        String uid = owner(c);
        if (uid == null) {
            return c.headError(HomeOps.NOT_LOGGED_IN, "请先登录");
        }
        int rowNum = Integer.parseInt(c.param("rowNum", "10"));
        long before = Long.parseLong(c.param("crtTime", String.valueOf(Long.MAX_VALUE)));
        List<HomeOps.Plan> list = new ArrayList<>();
        for (HomeOps.Plan p : plansOf(c.state, uid)) {
            if (finished(p) && book(c.state, p).crtTime < before) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingLong((HomeOps.Plan p) -> book(c.state, p).crtTime).reversed());
        List<Object> records = new ArrayList<>();
        for (HomeOps.Plan p : list.subList(0, Math.min(rowNum, list.size()))) {
            records.add(planRow(c.state, p));
        }
        return c.ok(Call.map("records", records));
    }

    // Raising and running plans of jyhUid (the user without one).
    static String unclosedPlans(Call c) {
        String uid = owner(c);
        if (uid == null) {
            return c.headError(HomeOps.NOT_LOGGED_IN, "请先登录");
        }
        List<Object> records = new ArrayList<>();
        for (HomeOps.Plan p : plansOf(c.state, uid)) {
            if (!finished(p)) {
                records.add(planRow(c.state, p));
            }
        }
        return c.ok(Call.map("records", records));
    }

    // ---- charts: net value at each point from the orders closed by then

    static String planChart(Call c) {
        HomeOps.Plan p = plan(c.state, c.param("planId", ""));
        List<Long> times = new ArrayList<>();
        if (p != null && started(p)) {
            long end = Math.min(System.currentTimeMillis(), p.tradeEndTime);
            for (long t = p.tradeBeginTime; t < end; t += DAY) {
                times.add(t);
            }
            times.add(end);
        }
        return chart(c, p, times);
    }

    static String newestPlanChart(Call c) {
        HomeOps.Plan p = plan(c.state, c.param("planId", ""));
        List<Long> times = new ArrayList<>();
        if (p != null && started(p)) {
            long end = Math.min(System.currentTimeMillis(), p.tradeEndTime);
            for (long t = Math.max(p.tradeBeginTime, end - DAY); t < end; t += HOUR) {
                times.add(t);
            }
            times.add(end);
        }
        return chart(c, p, times);
    }

    private static String chart(Call c, HomeOps.Plan p, List<Long> times) {
        List<Object> records = new ArrayList<>();
        if (p != null && !times.isEmpty()) {
            Book book = book(c.state, p);
            List<BigDecimal> values = new ArrayList<>();
            BigDecimal max = null;
            BigDecimal min = null;
            for (long t : times) {
                BigDecimal v = netValueAt(p, book, t);
                values.add(v);
                max = max == null ? v : max.max(v);
                min = min == null ? v : min.min(v);
            }
            float maxY = max.floatValue() * 1.02f;
            float minY = min.floatValue() * 0.98f;
            for (int i = 0; i < times.size(); i++) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("rown", String.valueOf(i + 1));
                r.put("total_num", times.size());
                r.put("equity", values.get(i).toPlainString());
                r.put("landing_time", times.get(i));
                r.put("term_end_date", p.tradeEndTime);
                r.put("max_equity", max.floatValue());
                r.put("max_possible_rownum", p.totalDays + 1);
                r.put("max_y_axis", maxY);
                r.put("mid_y_axis", (maxY + minY) / 2);
                r.put("min_y_axis", minY);
                records.add(r);
            }
        }
        return c.ok(Call.map("planId", p == null ? null : p.planId, "records", records));
    }

    // ---- investors and orders

    // The plan's investors, latest first; recordSize after the one invested at loadCase.
    static String investors(Call c) {
        HomeOps.Plan p = plan(c.state, c.param("planId", ""));
        if (p == null) {
            return c.checkFail("0", "项目不存在");
        }
        Book book = book(c.state, p);
        int size = Integer.parseInt(c.param("recordSize", "10"));
        long before = Long.parseLong(c.param("loadCase", String.valueOf(Long.MAX_VALUE)));
        List<Investor> list = new ArrayList<>(book.investors);
        list.sort(Comparator.comparingLong((Investor i) -> i.time).reversed());
        List<Object> records = new ArrayList<>();
        for (Investor i : list) {
            if (i.time < before && records.size() < size) {
                records.add(Call.map("investorJyhUid", i.uid, "investorNickname", i.nickname,
                        "investmentAmount", i.amount.toPlainString(), "investmentTime", String.valueOf(i.time)));
            }
        }
        return c.ok(Call.map("planId", p.planId, "sumRaisedAmount", raised(book).toPlainString(),
                "investorsCount", String.valueOf(book.investors.size()), "records", records));
    }

    // The plan's closed orders, latest close first; recordSize after the order named by loadCase.
    static String closedOrders(Call c) {
        HomeOps.Plan p = plan(c.state, c.param("planId", ""));
        if (p == null) {
            return c.checkFail("0", "项目不存在");
        }
        List<ClosedOrder> list = new ArrayList<>(book(c.state, p).orders);
        list.sort(Comparator.comparingLong((ClosedOrder o) -> o.closeTime).reversed());
        int size = Integer.parseInt(c.param("recordSize", "10"));
        String loadCase = c.param("loadCase", null);
        int from = 0;
        if (loadCase != null) {
            from = list.size();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).extOrderNo.equals(loadCase)) {
                    from = i + 1;
                }
            }
        }
        List<Object> records = new ArrayList<>();
        for (ClosedOrder o : list.subList(from, Math.min(list.size(), from + size))) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("extOrderNo", o.extOrderNo);
            r.put("status", "3");
            r.put("tradeType", "1");
            r.put("side", o.side);
            r.put("volume", o.volume.setScale(2).toPlainString());
            r.put("symbol", o.symbol);
            r.put("symbolName", PriceWalk.instrument(o.symbol).name);
            r.put("openPrice", o.openPrice.toPlainString());
            r.put("closePrice", o.closePrice.toPlainString());
            r.put("profit", o.profit.toPlainString());
            r.put("crtTime", String.valueOf(o.openTime));
            r.put("openTime", String.valueOf(o.openTime));
            r.put("closeTime", String.valueOf(o.closeTime));
            r.put("loadCase", o.extOrderNo);
            records.add(r);
        }
        return c.ok(Call.map("records", records, "totalSize", String.valueOf(list.size())));
    }

    // ---- statistics

    /** The closed orders the statistics cover: staticType "plan" one plan, else all the manager's. */
    private static List<ClosedOrder> ordersFor(Call c) {
        List<ClosedOrder> orders = new ArrayList<>();
        if (!"fxlv".equals(c.param("planType", "fxlv"))) {
            return orders;
        }
        String planId = c.param("planId", null);
        if ("plan".equals(c.param("staticType", null)) && planId != null) {
            HomeOps.Plan p = plan(c.state, planId);
            if (p != null) {
                orders.addAll(book(c.state, p).orders);
            }
        } else {
            for (HomeOps.Plan p : plansOf(c.state, c.param("jyhUid", ""))) {
                orders.addAll(book(c.state, p).orders);
            }
        }
        orders.sort(Comparator.comparingLong(o -> o.closeTime));
        return orders;
    }

    /** The manager's started plans of the asked type (only live FX plans exist here), by start. */
    private static List<HomeOps.Plan> termsFor(Call c) {
        List<HomeOps.Plan> terms = new ArrayList<>();
        if ("fxlv".equals(c.param("planType", "fxlv"))) {
            for (HomeOps.Plan p : plansOf(c.state, c.param("jyhUid", ""))) {
                if (started(p)) {
                    terms.add(p);
                }
            }
        }
        terms.sort(Comparator.comparingLong(p -> p.tradeBeginTime));
        return terms;
    }

    static String analysisByManager(Call c) {
        Map<String, Object> record = managerInfo(c.state, c.param("jyhUid", ""));
        if (record == null) {
            return c.ok();
        }
        record.put("planType", c.param("planType", "fxlv"));
        List<HomeOps.Plan> terms = termsFor(c);
        List<ClosedOrder> orders = ordersFor(c);
        if (!terms.isEmpty()) {
            BigDecimal managed = BigDecimal.ZERO;
            BigDecimal roi = BigDecimal.ZERO;
            BigDecimal best = null;
            BigDecimal worst = null;
            int ended = 0;
            int won = 0;
            for (HomeOps.Plan p : terms) {
                managed = managed.add(p.investmentAmount);
                BigDecimal ratio = p.netValue.subtract(BigDecimal.ONE).multiply(BigDecimal.valueOf(100));
                best = best == null ? ratio : best.max(ratio);
                worst = worst == null ? ratio : worst.min(ratio);
                roi = roi.add(ratio.multiply(BigDecimal.valueOf(365)).divide(BigDecimal.valueOf(Math.max(1, p.totalDays)), 8, RoundingMode.HALF_UP));
                if ("END".equals(p.status)) {
                    ended++;
                    if (p.netValue.compareTo(BigDecimal.ONE) > 0) {
                        won++;
                    }
                }
            }
            record.put("managedAmountTotal", managed.setScale(2).toPlainString());
            record.put("allTermCount", String.valueOf(terms.size()));
            record.put("allTermWinRatio", pct(BigDecimal.valueOf(won), BigDecimal.valueOf(ended)).toPlainString());
            record.put("bestTermWinRatio", best.setScale(2, RoundingMode.HALF_UP).toPlainString());
            record.put("worstTermWinRatio", worst.setScale(2, RoundingMode.HALF_UP).toPlainString());
            record.put("roiAnnualized", roi.divide(BigDecimal.valueOf(terms.size()), 2, RoundingMode.HALF_UP).toPlainString());
        }
        if (!orders.isEmpty()) {
            Figures f = figures(orders);
            record.put("winningTrades", String.valueOf(f.won));
            record.put("winningRate", pct(BigDecimal.valueOf(f.won), BigDecimal.valueOf(orders.size())).toPlainString());
            record.put("averageAmount", f.profit.divide(BigDecimal.valueOf(orders.size()), 2, RoundingMode.HALF_UP).toPlainString());
            BigDecimal amountUsd = BigDecimal.ZERO;
            for (HomeOps.Plan p : terms) {
                amountUsd = amountUsd.add(p.investmentAmount.divide(USD_CNY, 2, RoundingMode.HALF_UP));
            }
            record.put("averageProfitRatePerOrder", pct(f.profit.divide(BigDecimal.valueOf(orders.size()), 8, RoundingMode.HALF_UP),
                    amountUsd.max(BigDecimal.ONE)).toPlainString());
            record.put("bestTradeAmount", f.best.toPlainString());
            record.put("worstTradeAmount", f.worst.toPlainString());
        }
        return c.ok(Call.map("record", record));
    }

    /** Counts and sums over closed orders (USD). */
    static final class Figures {
        int won;
        BigDecimal profit = BigDecimal.ZERO;
        BigDecimal volume = BigDecimal.ZERO;
        BigDecimal best;
        BigDecimal worst;
        long holdMinutes;
    }

    static Figures figures(List<ClosedOrder> orders) {
        Figures f = new Figures();
        for (ClosedOrder o : orders) {
            if (o.profit.signum() > 0) {
                f.won++;
            }
            f.profit = f.profit.add(o.profit);
            f.volume = f.volume.add(o.volume);
            f.best = f.best == null ? o.profit : f.best.max(o.profit);
            f.worst = f.worst == null ? o.profit : f.worst.min(o.profit);
            f.holdMinutes += (o.closeTime - o.openTime) / 60000;
        }
        return f;
    }

    static String analysisByPlan(Call c) {
        HomeOps.Plan p = plan(c.state, c.param("planId", ""));
        if (p == null) {
            return c.ok();
        }
        Book book = book(c.state, p);
        Map<String, Object> manager = managerInfo(c.state, p.jyhUid);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("planId", p.planId);
        record.put("planName", p.planName);
        record.put("period", String.valueOf(p.totalDays));
        record.put("remainingDays", String.valueOf(Math.max(0, (p.tradeEndTime - System.currentTimeMillis()) / DAY)));
        if (manager != null) {
            record.put("nickname", manager.get("nickname"));
            record.put("headIcon", manager.get("headIcon"));
        }
        record.put("jyhUid", p.jyhUid);
        record.put("status", appStatus(p));
        record.put("netInvestment", p.investmentAmount.toPlainString());
        record.put("equity", p.investmentAmount.multiply(p.netValue).setScale(2, RoundingMode.HALF_UP).toPlainString());
        record.put("profitRatioByEquity", p.netValue.subtract(BigDecimal.ONE).multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP).toPlainString());
        if (!book.orders.isEmpty()) {
            Figures f = figures(book.orders);
            int n = book.orders.size();
            record.put("trades", String.valueOf(n));
            record.put("volume", f.volume.setScale(2).toPlainString());
            record.put("winningTrades", String.valueOf(f.won));
            record.put("winningRate", pct(BigDecimal.valueOf(f.won), BigDecimal.valueOf(n)).toPlainString());
            record.put("profit", f.profit.toPlainString());
            record.put("profitRatio", pct(f.profit.multiply(USD_CNY), p.investmentAmount).toPlainString());
            record.put("bestTradeAmount", f.best.toPlainString());
            record.put("worstTradeAmount", f.worst.toPlainString());
            record.put("averageTradeTime", String.valueOf(f.holdMinutes / n));
            record.put("maxUpdTime", String.valueOf(book.orders.get(n - 1).closeTime));
        }
        return c.ok(Call.map("record", record));
    }

    // One record per started plan of the manager: its profit and rate of return.
    static String incomeOfEachTerm(Call c) {
        List<Object> records = new ArrayList<>();
        for (HomeOps.Plan p : termsFor(c)) {
            records.add(Call.map("planId", p.planId, "planName", p.planName,
                    "beginDate", String.valueOf(p.tradeBeginTime), "endDate", String.valueOf(p.tradeEndTime),
                    "investmentAmount", p.investmentAmount.toPlainString(),
                    "profitAndLoss", profitCny(p).toPlainString(),
                    "rateOfReturn", p.netValue.subtract(BigDecimal.ONE).multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP).toPlainString()));
        }
        return c.ok(Call.map("records", records));
    }

    // One record per closed order: its profit and the running total.
    static String incomeOfOrder(Call c) {
        List<Object> records = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (ClosedOrder o : ordersFor(c)) {
            sum = sum.add(o.profit);
            records.add(Call.map("staticTime", String.valueOf(o.closeTime), "profitAndLoss", o.profit.toPlainString(),
                    "accumProfitAndLoss", sum.toPlainString()));
        }
        return c.ok(Call.map("records", records));
    }

    // Orders by the four-hour block of the day they were opened in.
    static String distributeByTime(Call c) {
        int[] total = new int[6];
        int[] won = new int[6];
        BigDecimal[] winAmount = new BigDecimal[6];
        BigDecimal[] loseAmount = new BigDecimal[6];
        for (int i = 0; i < 6; i++) {
            winAmount[i] = BigDecimal.ZERO;
            loseAmount[i] = BigDecimal.ZERO;
        }
        Calendar cal = Calendar.getInstance();
        List<ClosedOrder> orders = ordersFor(c);
        for (ClosedOrder o : orders) {
            cal.setTimeInMillis(o.openTime);
            int block = cal.get(Calendar.HOUR_OF_DAY) / 4;
            total[block]++;
            if (o.profit.signum() > 0) {
                won[block]++;
                winAmount[block] = winAmount[block].add(o.profit);
            } else {
                loseAmount[block] = loseAmount[block].add(o.profit);
            }
        }
        List<Object> records = new ArrayList<>();
        if (!orders.isEmpty()) {
            for (int i = 0; i < 6; i++) {
                records.add(Call.map("hourLable", String.format("%02d-%02d时", i * 4, i * 4 + 4),
                        "totalCount", String.valueOf(total[i]), "winCount", String.valueOf(won[i]),
                        "loseCount", String.valueOf(total[i] - won[i]),
                        "winRate", pct(BigDecimal.valueOf(won[i]), BigDecimal.valueOf(total[i])).toPlainString(),
                        "winAmount", winAmount[i].toPlainString(), "loseAmount", loseAmount[i].toPlainString()));
            }
        }
        return c.ok(Call.map("records", records));
    }

    private static final String[] COLORS = {"#FF3030", "#FF9900", "#4C9BFF", "#6EB92B", "#9B59B6", "#1ABC9C"};

    // Orders by symbol: count, share of all orders and win rate.
    static String distributeByCategory(Call c) {
        List<ClosedOrder> orders = ordersFor(c);
        Map<String, int[]> bySymbol = new LinkedHashMap<>();
        for (ClosedOrder o : orders) {
            int[] counts = bySymbol.computeIfAbsent(o.symbol, k -> new int[2]);
            counts[0]++;
            if (o.profit.signum() > 0) {
                counts[1]++;
            }
        }
        List<Object> records = new ArrayList<>();
        List<String> codes = PriceWalk.codes(PriceWalk.FXBTG);
        for (Map.Entry<String, int[]> e : bySymbol.entrySet()) {
            int[] counts = e.getValue();
            records.add(Call.map("volume", String.valueOf(counts[0]), "symbolName", PriceWalk.instrument(e.getKey()).name,
                    "colorRGB", COLORS[codes.indexOf(e.getKey()) % COLORS.length],
                    "propotion", pct(BigDecimal.valueOf(counts[0]), BigDecimal.valueOf(orders.size())).toPlainString(),
                    "rateOfWinning", pct(BigDecimal.valueOf(counts[1]), BigDecimal.valueOf(counts[0])).toPlainString()));
        }
        return c.ok(Call.map("records", records));
    }

    // The manager's fee of each ended plan and the running total, by end date.
    static String revenueShare(Call c) {
        List<HomeOps.Plan> ended = new ArrayList<>();
        for (HomeOps.Plan p : termsFor(c)) {
            if ("END".equals(p.status)) {
                ended.add(p);
            }
        }
        ended.sort(Comparator.comparingLong(p -> p.tradeEndTime));
        List<Object> records = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (HomeOps.Plan p : ended) {
            sum = sum.add(adviserFees(p));
            records.add(Call.map("planId", p.planId, "planName", p.planName, "planDate", String.valueOf(p.tradeEndTime),
                    "adviserFees", adviserFees(p).toPlainString(), "accumAdviserFees", sum.toPlainString()));
        }
        return c.ok(Call.map("records", records));
    }
}
