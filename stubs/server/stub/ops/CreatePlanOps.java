package stub.ops;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import stub.Backend;
import stub.Call;
import stub.Crypto;
import stub.State;

/**
 * Stand-in for the backend's plan creation (the create-project wizard): /fxbtg/lv/createPrj makes a
 * plan of the logged-in user (raising until its trade start, running from then) in HomeOps' plan list (so /myPlans and the detail pages find
 * it), /setPlanShortName keeps the user's brand, /fxbtg/lv/qryPlanExchangeRate answers PlanOps'
 * rate.
 */
public final class CreatePlanOps {

    private static final long DAY = 24L * 3600 * 1000;

    private CreatePlanOps() {
    }

    public static void install(Backend b) {
        b.register("/fxbtg/lv/createPrj", CreatePlanOps::createPlan);
        b.register("/setPlanShortName", CreatePlanOps::setShortName);
        b.register("/fxbtg/lv/qryPlanExchangeRate",
                c -> c.ok(Call.map("exchangeRate", PlanOps.USD_CNY.toPlainString())));
    }

    static String setShortName(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(HomeOps.NOT_LOGGED_IN, "请先登录");
        }
        String name = c.param("planShortName", "");
        if (name.length() < 2 || name.length() > 6) {
            return c.checkFail("2", "品牌名为2-6个字");
        }
        u.data.put("planShortName", name);
        return c.ok();
    }

    // The trade password comes as sign; the plan runs from tradeBeginTime to tradeEndTime
    // (yyyyMMdd) and raises until it starts.
    static String createPlan(Call c) throws ParseException {
        State.User u = c.user();
        if (u == null) {
            return c.headError(HomeOps.NOT_LOGGED_IN, "请先登录");
        }
        if (u.payPasswordHash == null || !u.payPasswordHash.equals(Crypto.passwordHash(c.param("sign", "")))) {
            return c.checkFail("2", "交易密码错误");
        }
        String name = c.param("planName", "");
        for (HomeOps.Plan p : PlanOps.plansOf(c.state, u.uid)) {
            if (name.equals(p.planName)) {
                return c.checkFail("20020725", "项目名称已存在");
            }
            if (!"END".equals(p.status)) {
                return c.checkFail("3", "已有进行中的项目");
            }
        }
        // The lead amount comes out of the piggy bank.
        BigDecimal amount = MoneyOps.amount(c);
        MoneyOps.Accounts a = MoneyOps.account(u);
        if (amount == null || amount.compareTo(MoneyOps.available(a, "YJR")) > 0) {
            if (amount == null) {
                return MoneyOps.fail(c, "NEB");
            }
            // The app offers the deposit screen with the shortfall filled in.
            Map<String, Object> body = Call.map("checkResult", Call.map("errorCode", "NEB", "errorMsg", MoneyOps.message("NEB")));
            body.put("depositAmount", amount.subtract(MoneyOps.available(a, "YJR")).setScale(2, RoundingMode.HALF_UP).toPlainString());
            return c.answer(Call.SUCCESS, "OK", body);
        }
        a.piggy = a.piggy.subtract(amount);
        a.out.add(new MoneyOps.Record("创建项目", amount, System.currentTimeMillis()));
        // Dates are days of the app's zone.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        HomeOps.Plan plan = new HomeOps.Plan();
        plan.planId = String.valueOf(1016030100000001L + HomeOps.home(c.state).plans.size());
        plan.planName = name;
        plan.planShortName = (String) u.data.get("planShortName");
        plan.jyhUid = u.uid;
        plan.investmentAmount = new BigDecimal(c.param("amount", "0"));
        plan.netValue = BigDecimal.ONE.setScale(2);
        plan.tradeBeginTime = day.parse(c.param("tradeBeginTime")).getTime();
        plan.tradeEndTime = day.parse(c.param("tradeEndTime")).getTime();
        plan.totalDays = (int) ((plan.tradeEndTime - plan.tradeBeginTime) / DAY);
        // Raising until the trade start; a plan that starts today runs at once.
        plan.status = plan.tradeBeginTime > System.currentTimeMillis() ? "RAISE" : "PRC";
        HomeOps.home(c.state).plans.add(0, plan);
        return c.ok(Call.map("planId", plan.planId, "accountType", "FXBTGLIVE"));
    }
}
