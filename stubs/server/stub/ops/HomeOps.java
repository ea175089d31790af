package stub.ops;

import stub.Backend;
import stub.Call;
import stub.State;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the backend's home-screen operations: getInvestPlans, getMngrRank and /plan/search
 * over the plans and managers the backend holds (seeded on first use, see {@link Home}),
 * getUserInfo3 from the logged-in user, getPrompts (prompts with the trade services),
 * update2ReadedNotice over the user's notices ({@link Home#notices}, shown by AccountOps).
 */
public final class HomeOps {

    /** head.code the app shows through the page for a call that needs a session. */
    public static final int NOT_LOGGED_IN = 1012;
    private static final int DEFAULT_PAGE = 10;
    private static final long DAY = 24L * 60 * 60 * 1000;

    private HomeOps() {
    }

    public static void install(Backend b) {
        b.register("getInvestPlans", HomeOps::getInvestPlans);
        b.register("getMngrRank", HomeOps::getMngrRank);
        b.register("/plan/search", HomeOps::search);
        b.register("getUserInfo3", HomeOps::getUserInfo3);
        b.register("getPrompts", HomeOps::getPrompts);
        b.register("update2ReadedNotice", HomeOps::updateNoticeRead);
    }

    /** A plan run by a manager. */
    public static class Plan {
        public String planId;
        public String planName;
        public String planShortName;
        public String jyhUid;
        /** RAISE, PRC or END. */
        public String status;
        public BigDecimal investmentAmount;
        public BigDecimal netValue;
        public int totalDays;
        public long tradeBeginTime;
        public long tradeEndTime;

        /** (netValue - 1) as a percentage. */
        BigDecimal profitRatio() {
            return netValue.subtract(BigDecimal.ONE).multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP);
        }
    }

    /** A manager; the ranking figures are computed from the manager's plans. */
    public static class Manager {
        public String jyhUid;
        public String nickname;
        /** The manager's brand, shown as the plans' short name. */
        public String planShortName;
        public String signature;
    }

    /** A notice to a user (update2ReadedNotice marks it read). */
    public static class Notice {
        public String noticeId;
        /** uid of the user, null for everyone. */
        public String uid;
        public boolean read;
        /** What myNotifications / loadNotice show (AccountOps). */
        public String title;
        public String content;
        public String sendType;
        /** JSON the app reads for the tap target, null for none. */
        public String extension;
        public long gmtCreate;
        public boolean deleted;
    }

    /** The home area's data in the backend's state. */
    public static class Home {
        public final List<Manager> managers = new ArrayList<>();
        public final List<Plan> plans = new ArrayList<>();
        public final List<Notice> notices = new ArrayList<>();
    }

    /** The home data of the state, seeded on first use: 8 managers with 3 plans each. */
    public static Home home(State state) {
        synchronized (state) {
            Home home = (Home) state.data.get("home");
            if (home == null) {
                home = seed();
                state.data.put("home", home);
            }
            return home;
        }
    }

    private static Home seed() {
        Home home = new Home();
        String[] names = {"稳健", "长风", "远航", "金桥", "星河", "磐石", "晨曦", "海岳"};
        String[] statuses = {"RAISE", "PRC", "END"};
        long now = System.currentTimeMillis();
        for (int m = 0; m < names.length; m++) {
            Manager manager = new Manager();
            manager.jyhUid = String.valueOf(1016010100000001L + m);
            manager.nickname = "管理人" + names[m];
            manager.planShortName = names[m] + "投资";
            manager.signature = "专注外汇交易" + (m + 3) + "年";
            home.managers.add(manager);
            for (int p = 0; p < statuses.length; p++) {
                Plan plan = new Plan();
                plan.planId = String.valueOf(1016020100000001L + m * 10 + p);
                plan.planShortName = manager.planShortName;
                plan.planName = manager.planShortName + (p + 1) + "号";
                plan.jyhUid = manager.jyhUid;
                plan.status = statuses[(m + p) % statuses.length];
                plan.investmentAmount = BigDecimal.valueOf(50000 + 12500L * ((m * 3 + p) % 7));
                // Net values between 0.88 and 1.32, different for each plan.
                plan.netValue = BigDecimal.valueOf(88 + ((m * 7 + p * 11) % 45), 2);
                plan.totalDays = 30 + 15 * p;
                long begin = now - (m * 3 + p) * 5 * DAY;
                if ("RAISE".equals(plan.status)) {
                    begin = now + (p + 1) * DAY;
                    plan.netValue = BigDecimal.ONE.setScale(2);
                }
                plan.tradeBeginTime = begin;
                plan.tradeEndTime = "END".equals(plan.status) ? Math.min(now - DAY, begin + plan.totalDays * DAY) : begin + plan.totalDays * DAY;
                home.plans.add(plan);
            }
        }
        // Newest first.
        home.plans.sort(Comparator.comparingLong((Plan p) -> p.tradeBeginTime).reversed());
        return home;
    }

    // queryType RAISING / PRC / END filters by status (none: all); failed plans, which the card
    // does not draw, are left out. A page of recordSize after the plan named by loadCase (each
    // plan carries its id as its loadCase).
    static String getInvestPlans(Call c) {
        Home home = home(c.state);
        String queryType = c.param("queryType", null);
        List<Plan> matching = new ArrayList<>();
        for (Plan plan : home.plans) {
            if (!"FAIL".equals(plan.status) && (queryType == null
                    || queryType.equals("RAISING") && "RAISE".equals(plan.status) || queryType.equals(plan.status))) {
                matching.add(plan);
            }
        }
        List<Object> page = new ArrayList<>();
        for (Plan plan : page(matching, c, p -> p.planId)) {
            page.add(planRow(plan));
        }
        return c.ok(Call.map("investPlans", page, "queryType", queryType));
    }

    private static Map<String, Object> planRow(Plan plan) {
        long now = System.currentTimeMillis();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("jyhUid", plan.jyhUid);
        row.put("planName", plan.planName);
        row.put("planId", plan.planId);
        row.put("runDays", (int) Math.max(0, (Math.min(now, plan.tradeEndTime) - plan.tradeBeginTime) / DAY));
        row.put("tradeEndTime", plan.tradeEndTime);
        row.put("planShortName", plan.planShortName);
        row.put("investmentAmount", plan.investmentAmount.toPlainString());
        row.put("totalDays", plan.totalDays);
        row.put("remainingDays", (int) Math.max(0, (plan.tradeEndTime - now) / DAY));
        // The plan lists name raising plans RAISING (the search keeps RAISE).
        row.put("planStatus", "RAISE".equals(plan.status) ? "RAISING" : plan.status);
        row.put("netValue", plan.netValue.toPlainString());
        row.put("profitRatio", plan.profitRatio().toPlainString());
        row.put("loadCase", plan.planId);
        return row;
    }

    // sortCase SR (success rate), MAXP (highest profit), MINP (highest loss), AIA (amount
    // managed); none ranks by success rate, then amount. Paged like getInvestPlans.
    static String getMngrRank(Call c) {
        Home home = home(c.state);
        String sortCase = c.param("sortCase", null);
        List<Manager> ranked = new ArrayList<>(home.managers);
        Comparator<Manager> order;
        if ("MAXP".equals(sortCase)) {
            order = Comparator.comparing((Manager m) -> maxProfit(home, m)).reversed();
        } else if ("MINP".equals(sortCase)) {
            order = Comparator.comparing((Manager m) -> maxLoss(home, m));
        } else if ("AIA".equals(sortCase)) {
            order = Comparator.comparing((Manager m) -> managedAmount(home, m)).reversed();
        } else {
            order = Comparator.comparing((Manager m) -> successRate(home, m)).reversed()
                    .thenComparing(Comparator.comparing((Manager m) -> managedAmount(home, m)).reversed());
        }
        ranked.sort(order);
        List<Object> page = new ArrayList<>();
        // The first page opens with the plan-creation banner (a plain image).
        if (c.param("loadCase", null) == null) {
            page.add(Call.map("cardType", "banner", "bannerUrl", AccountOps.base(c) + "/img/share_logo.png"));
        }
        for (Manager m : page(ranked, c, x -> x.jyhUid)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("rankNo", ranked.indexOf(m) + 1);
            row.put("cardType", "data");
            row.put("planShortName", m.planShortName);
            row.put("jyhUid", m.jyhUid);
            row.put("mngrSignature", m.signature);
            row.put("loadCase", m.jyhUid);
            List<Object> data = new ArrayList<>();
            data.add(Call.map("dataName", "项目成功率", "dataValue", successRate(home, m).toPlainString() + "%"));
            data.add(Call.map("dataName", "最高盈利率", "dataValue", maxProfit(home, m).toPlainString() + "%"));
            data.add(Call.map("dataName", "最高亏损率", "dataValue", maxLoss(home, m).toPlainString() + "%"));
            data.add(Call.map("dataName", "累计管理金额", "dataValue", managedAmount(home, m).toPlainString()));
            row.put("planDatas", data);
            page.add(row);
        }
        return c.ok(Call.map("sortCase", sortCase, "rankInfo", page));
    }

    /** Share of the manager's ended plans that closed above a net value of 1, in percent. */
    public static BigDecimal successRate(Home home, Manager m) {
        int ended = 0;
        int won = 0;
        for (Plan p : plansOf(home, m)) {
            if ("END".equals(p.status)) {
                ended++;
                if (p.netValue.compareTo(BigDecimal.ONE) > 0) {
                    won++;
                }
            }
        }
        return ended == 0 ? BigDecimal.ZERO.setScale(2)
                : BigDecimal.valueOf(won * 100L).divide(BigDecimal.valueOf(ended), 2, RoundingMode.HALF_UP);
    }

    private static BigDecimal maxProfit(Home home, Manager m) {
        BigDecimal best = BigDecimal.ZERO.setScale(2);
        for (Plan p : plansOf(home, m)) {
            best = best.max(p.profitRatio());
        }
        return best;
    }

    private static BigDecimal maxLoss(Home home, Manager m) {
        BigDecimal worst = BigDecimal.ZERO.setScale(2);
        for (Plan p : plansOf(home, m)) {
            worst = worst.min(p.profitRatio());
        }
        return worst;
    }

    private static BigDecimal managedAmount(Home home, Manager m) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Plan p : plansOf(home, m)) {
            if (!"RAISE".equals(p.status)) {
                sum = sum.add(p.investmentAmount);
            }
        }
        return sum.setScale(2);
    }

    private static List<Plan> plansOf(Home home, Manager m) {
        List<Plan> list = new ArrayList<>();
        for (Plan p : home.plans) {
            if (p.jyhUid.equals(m.jyhUid)) {
                list.add(p);
            }
        }
        return list;
    }

    // Managers whose nickname or brand, and plans whose name or short name, hold keyWord (any
    // case); at most recordSize of each.
    static String search(Call c) {
        Home home = home(c.state);
        String key = c.param("keyWord", "").toLowerCase(Locale.ROOT);
        int size = Integer.parseInt(c.param("recordSize", "20"));
        List<Object> managers = new ArrayList<>();
        List<Object> plans = new ArrayList<>();
        if (!key.isEmpty()) {
            for (Manager m : home.managers) {
                if (managers.size() < size && (contains(m.nickname, key) || contains(m.planShortName, key))) {
                    managers.add(Call.map("jyhUid", m.jyhUid, "nickname", m.nickname,
                            "planShortName", m.planShortName,
                            "planSuccessRate", successRate(home, m).stripTrailingZeros().toPlainString()));
                }
            }
            for (Plan p : home.plans) {
                if (plans.size() < size && (contains(p.planName, key) || contains(p.planShortName, key))) {
                    plans.add(Call.map("jyhUid", p.jyhUid, "planId", p.planId, "planName", p.planName,
                            "planShortName", p.planShortName, "planStatus", p.status,
                            "tradeBeginTime", String.valueOf(p.tradeBeginTime),
                            "tradeEndTime", String.valueOf(p.tradeEndTime)));
                }
            }
        }
        return c.ok(Call.map("searchResult", Call.map("managers", managers, "plans", plans)));
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }

    // The logged-in user's profile, binding state, unread notices and piggy-bank (YJR) account.
    // The account comes from the user's data "assetAccountInfo" (a map) when another area keeps
    // one, else an empty account.
    static String getUserInfo3(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        Home home = home(c.state);
        int unread = 0;
        for (Notice n : home.notices) {
            if (!n.read && !n.deleted && (n.uid == null || n.uid.equals(u.uid))) {
                unread++;
            }
        }
        Object asset = u.data.get("assetAccountInfo");
        if (!(asset instanceof Map)) {
            asset = Call.map("accountId", "YJR" + u.uid, "accountType", "YJR", "balance", "0.00",
                    "aviBalance", "0.00", "frzBalance", "0.00", "sevenDayYield", "0.00",
                    "yesBonus", "0.00", "bonus", "0.00");
        }
        List<Object> tradeProducts = new ArrayList<>();
        tradeProducts.add(Call.map("accountType", "JYZD", "brokerShortName", "好策略金银"));
        tradeProducts.add(Call.map("accountType", "FXBTG", "brokerShortName", "FXBTG"));
        tradeProducts.add(Call.map("accountType", "FXBTGLIVE", "brokerShortName", "FXBTG"));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("nickname", u.nickname);
        body.put("headIconUrl", u.headIconUrl);
        body.put("mobile", u.mobile);
        body.put("jyhUid", u.uid);
        body.put("memberId", u.uid);
        body.put("hasSetPayPwd", u.payPasswordHash != null ? "1" : "0");
        body.put("unReadCount", unread);
        if (u.identityCard != null) {
            body.put("identityCardBindInfo", Call.map("identityCard", u.identityCard, "realName", u.realName));
        }
        body.put("assetAccountInfo", asset);
        body.put("tradeProducts", tradeProducts);
        body.put("userPlanAsset", Call.map("sumInvestmentAmount", "0.00", "sumManageFee", "0.00",
                "sumActualAmount", "0.00"));
        return c.ok(body);
    }

    /** The trade services of the trade tab, as the JSON list the prompts carry. */
    static final String SERVICES = servicesJson();

    private static String servicesJson() {
        List<Object> list = new ArrayList<>();
        list.add(serv("jyzdAu", "黄金", "好策略金银 黄金", "1"));
        list.add(serv("jyzdAg", "白银", "好策略金银 白银", "1"));
        list.add(serv("tzbft", "挑战巴菲特", "外汇模拟交易", "1"));
        list.add(serv("fx", "外汇实盘", "跟随管理人交易", "1"));
        list.add(serv("jyzdStock", "股票", "敬请期待", "2"));
        return new com.google.gson.Gson().toJson(list);
    }

    private static Map<String, Object> serv(String code, String title, String desc, String state) {
        return Call.map("serv", code, "title", title, "desc", desc, "url", "", "flagUrl", "",
                "state", state, "msg", "1".equals(state) ? "" : title + "暂未开放", "note", "");
    }

    static String getPrompts(Call c) {
        Map<String, Object> prompts = new LinkedHashMap<>();
        prompts.put("frzCapital", "出借中");
        prompts.put("servIdtf", SERVICES);
        prompts.put("tzbftBanner", "1");
        prompts.put("fxspBanner", "1");
        prompts.put("ldInvestAmountLmt", "单笔出借金额100元起|100|50000");
        // Limit notes of the money screens (piggy bank deposit, trade account in / out; MoneyOps).
        prompts.put("cqgMinLimitNote", "单笔充值最低1元");
        prompts.put("cqgMaxLimitNote", "单笔充值最高50000元");
        prompts.put("cpbMinLimitNote", "单笔入金最低1元");
        prompts.put("cpbMaxLimitNote", "单笔入金最高50000元");
        prompts.put("cpbDayWithdrawNote", "单日内最多可出金50000元到银行卡");
        prompts.put("cpbWithdrawLimitNote", "出金一般24小时内到账");
        prompts.put("cpbWithdrawLimit2", "可出金总额度 = 入金本金 + 分成 + 已解冻收益：");
        return c.ok(Call.map("prompts", prompts));
    }

    // noticeIds: one or more ids, comma separated; each of the user's (or everyone's) notices
    // becomes read.
    static String updateNoticeRead(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        Set<String> ids = new HashSet<>();
        for (String id : c.param("noticeIds", "").split(",")) {
            ids.add(id.trim());
        }
        for (Notice n : home(c.state).notices) {
            if (ids.contains(n.noticeId) && (n.uid == null || n.uid.equals(u.uid))) {
                n.read = true;
            }
        }
        return c.ok();
    }

    private interface Key<T> {
        String of(T item);
    }

    /** The recordSize items (default 10) after the one whose key is loadCase, from the start without one. */
    private static <T> List<T> page(List<T> items, Call c, Key<T> key) {
        int size = Integer.parseInt(c.param("recordSize", String.valueOf(DEFAULT_PAGE)));
        String loadCase = c.param("loadCase", null);
        int from = 0;
        if (loadCase != null) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (loadCase.equals(key.of(items.get(i)))) {
                    from = i + 1;
                    break;
                }
            }
        }
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }
}
