package stub.ops;

import com.sun.net.httpserver.HttpExchange;

import stub.Backend;
import stub.Call;
import stub.Crypto;
import stub.State;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands in for the backend's account-centre operations and for the pages they point at.
 * Per user (State.User.data "account", see {@link #of}): third-party bindings, bank cards, signed
 * agreements, settled orders of gold (au), silver (ag) and stocks, the trade account's ledger and
 * objections. Messages are the notices of {@link HomeOps.Home#notices}; account events add one
 * (see {@link #notify}).
 * Ops: getAccountDetail, setNickname, setHeadIcon, bindThirdParty, unbindThirdParty, getSafeInfo,
 * getUserBankCards, delBankCard, checkPwd, modifyPwd, getProList, getShares, myNotifications,
 * loadNotice, auCheckTradeRecords, agCheckTradeRecords, tpoTransactionRecordsAll, listTrade,
 * auOrderDetails, agOrderDetails, tpoOrderDetails, dissentList, addDissent.
 * Pages: /img/&lt;name&gt;.png (avatars, share icon), /prot/&lt;protNo&gt; (agreements),
 * /share/invite?u=&lt;uid&gt;, /short_url/shorten.json and /s/&lt;code&gt; (the link shortener the
 * share panel asks, setting jyh.shortUrlApi), /pay/custody?memberId=&lt;uid&gt; (the custody bank's page
 * after openAccount, where the user binds a bank card).
 * Other areas report into it: {@link #settle} (an order settled), {@link #ledger} (money moved in
 * or out of the trade account), {@link #addBankCard}, {@link #signProtocol}, {@link #notify}.
 */
public final class AccountOps {

    public static final int NOT_LOGGED_IN = 1012;
    static final Pattern NICKNAME = Pattern.compile("[a-zA-Z0-9_\u4e00-\u9fa5]{2,20}");
    static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9`~!@#$%^&*()+=|{}':;',\"\\[\\].\\\\<>/\\-_?~]{8,20}$");
    private static final String[] BANKS = {"工商银行", "建设银行", "招商银行", "农业银行"};
    private static final String[] BANK_CODES = {"ICBC", "CCB", "CMB", "ABC"};

    private AccountOps() {
    }

    public static void install(Backend b) {
        b.register("getAccountDetail", AccountOps::getAccountDetail);
        b.register("setNickname", AccountOps::setNickname);
        b.register("setHeadIcon", AccountOps::setHeadIcon);
        b.register("bindThirdParty", AccountOps::bindThirdParty);
        b.register("unbindThirdParty", AccountOps::unbindThirdParty);
        b.register("getSafeInfo", AccountOps::getSafeInfo);
        b.register("getUserBankCards", AccountOps::getUserBankCards);
        b.register("delBankCard", AccountOps::delBankCard);
        b.register("checkPwd", AccountOps::checkPwd);
        b.register("modifyPwd", AccountOps::modifyPwd);
        b.register("getProList", AccountOps::getProList);
        b.register("getShares", AccountOps::getShares);
        b.register("myNotifications", AccountOps::myNotifications);
        b.register("loadNotice", AccountOps::loadNotice);
        b.register("auCheckTradeRecords", c -> checkTradeRecords(c, "au"));
        b.register("agCheckTradeRecords", c -> checkTradeRecords(c, "ag"));
        b.register("tpoTransactionRecordsAll", AccountOps::stockRecords);
        b.register("listTrade", AccountOps::listTrade);
        b.register("auOrderDetails", c -> orderDetails(c, "au"));
        b.register("agOrderDetails", c -> orderDetails(c, "ag"));
        b.register("tpoOrderDetails", AccountOps::stockOrderDetails);
        b.register("dissentList", AccountOps::dissentList);
        b.register("addDissent", AccountOps::addDissent);
        b.page("/img/", ex -> image(b, ex));
        b.page("/prot/", ex -> protocolPage(ex));
        b.page("/share/", ex -> html(ex, "交易汇", "<p>交易汇：金银、外汇一站式交易</p>"));
        b.page("/short_url/", ex -> shorten(b, ex));
        b.page("/s/", ex -> shortLink(b, ex));
        b.page("/pay/custody", ex -> custodyPage(b, ex));
    }

    // ---- data

    /** A bound third-party account (bindType "2" Weibo, "3" WeChat). */
    public static final class Binding {
        public String uid;
        public String nickname;
    }

    public static final class BankCard {
        public String cardId;
        public String bankName;
        public String bankCode;
        public String accountNo;
        public boolean safe;
        public String bgColor;
    }

    /** An agreement the user signed. */
    public static final class Protocol {
        public String protNo;
        public String name;
        public String version;
        public long signTime;
    }

    /** A settled order of gold ("au"), silver ("ag") or stocks ("stock"). */
    public static final class Settled {
        public String product;
        public String orderId;
        public String pId;
        public String stockCode;
        public String stockName;
        /** 1 bought up (买涨), 2 bought down (买跌). */
        public int buyType;
        public BigDecimal amount;
        public BigDecimal stopLoss;
        public BigDecimal buyPrice;
        public BigDecimal sellPrice;
        public long buyTime;
        public long sellTime;
        /** 到期结算, 止损结算 or 主动卖出. */
        public String checkOutType;

        /** (sell - buy) / buy of the stake, signed by the direction, two decimals. */
        public BigDecimal profit() {
            BigDecimal diff = sellPrice.subtract(buyPrice);
            if (buyType == 2) {
                diff = diff.negate();
            }
            return amount.multiply(diff).divide(buyPrice, 2, RoundingMode.HALF_UP);
        }
    }

    /** One move of money in or out of the trade account (操盘宝). */
    public static final class Ledger {
        public String txId;
        public String businessId;
        public String orderNo;
        public String orderType;
        public String payer;
        public String payee;
        /** Signed: in positive, out negative. */
        public BigDecimal amount;
        public BigDecimal available;
        public BigDecimal frozen;
        public long time;
    }

    public static final class Dissent {
        public String id;
        public String orderNo;
        public String orderId;
        public String orderType;
        public String type;
        public String price;
        public String reason;
        /** "0" waiting, "1" in hand, "2" done without and "3" with a correction. */
        public String status = "0";
        public long createTime;
        public long replyTime;
        public String comment;
    }

    /** A user's account-centre data. Read and change under the State lock. */
    public static final class Account {
        public final Map<String, Binding> bindings = new LinkedHashMap<>();
        public final List<BankCard> cards = new ArrayList<>();
        public final List<Protocol> protocols = new ArrayList<>();
        public final List<Settled> settled = new ArrayList<>();
        public final List<Ledger> ledger = new ArrayList<>();
        public final List<Dissent> dissents = new ArrayList<>();
    }

    /** Data of the whole backend. */
    static final class Shared {
        long seq = 1000;
        final Map<String, byte[]> images = new LinkedHashMap<>();
        final Map<String, String> shortLinks = new LinkedHashMap<>();
    }

    public static Account of(State.User u) {
        Account a = (Account) u.data.get("account");
        if (a == null) {
            a = new Account();
            u.data.put("account", a);
        }
        return a;
    }

    static Shared shared(State s) {
        synchronized (s) {
            Shared sh = (Shared) s.data.get("account");
            if (sh == null) {
                sh = new Shared();
                s.data.put("account", sh);
            }
            return sh;
        }
    }

    static String nextId(State s) {
        synchronized (s) {
            return String.valueOf(++shared(s).seq);
        }
    }

    // ---- reports from other areas (and tests)

    /** Adds a message to the user; it opens as a message detail. Returns its id. */
    public static String notify(State s, State.User u, String title, String content) {
        synchronized (s) {
            HomeOps.Notice n = new HomeOps.Notice();
            n.noticeId = nextId(s);
            n.uid = u.uid;
            n.title = title;
            n.content = content;
            n.sendType = "系统通知";
            n.gmtCreate = System.currentTimeMillis();
            n.extension = "{\"transmission\":{\"jump_type\":\"message_detail\",\"notice_id\":\"" + n.noticeId + "\"}}";
            HomeOps.home(s).notices.add(n);
            return n.noticeId;
        }
    }

    /** Binds a bank card (the payment provider's side); the first card is the safe card. */
    public static BankCard addBankCard(State s, State.User u, String accountNo) {
        synchronized (s) {
            Account a = of(u);
            BankCard card = new BankCard();
            card.cardId = nextId(s);
            int k = Math.abs(accountNo.hashCode()) % BANKS.length;
            card.bankName = BANKS[k];
            card.bankCode = BANK_CODES[k];
            card.accountNo = accountNo;
            card.safe = a.cards.isEmpty();
            card.bgColor = String.valueOf(k + 1);
            a.cards.add(card);
            return card;
        }
    }

    public static void signProtocol(State s, State.User u, String protNo, String name, String version) {
        synchronized (s) {
            Protocol p = new Protocol();
            p.protNo = protNo;
            p.name = name;
            p.version = version;
            p.signTime = System.currentTimeMillis();
            of(u).protocols.add(p);
        }
    }

    /** Records an order as settled; returns it (its pId names it in details and objections). */
    public static Settled settle(State s, State.User u, String product, String stockCode, String stockName,
                                 int buyType, BigDecimal amount, BigDecimal buyPrice, BigDecimal sellPrice,
                                 long buyTime, long sellTime, String checkOutType) {
        synchronized (s) {
            Settled o = new Settled();
            o.product = product;
            o.orderId = nextId(s);
            o.pId = product.toUpperCase() + o.orderId;
            o.stockCode = stockCode;
            o.stockName = stockName;
            o.buyType = buyType;
            o.amount = amount;
            o.stopLoss = amount.multiply(new BigDecimal("0.1")).setScale(2, RoundingMode.HALF_UP);
            o.buyPrice = buyPrice;
            o.sellPrice = sellPrice;
            o.buyTime = buyTime;
            o.sellTime = sellTime;
            o.checkOutType = checkOutType;
            of(u).settled.add(o);
            return o;
        }
    }

    /** Records money moved in (positive) or out (negative) of the trade account. */
    public static void ledger(State s, State.User u, String orderType, BigDecimal amount, BigDecimal available,
                              BigDecimal frozen, String payer, String payee) {
        synchronized (s) {
            Ledger l = new Ledger();
            l.txId = nextId(s);
            l.businessId = "TX" + l.txId;
            l.orderNo = "ORD" + l.txId;
            l.orderType = orderType;
            l.amount = amount;
            l.available = available;
            l.frozen = frozen;
            l.payer = payer;
            l.payee = payee;
            l.time = System.currentTimeMillis();
            of(u).ledger.add(l);
        }
    }

    // ---- helpers

    static String base(Call c) {
        return "http://127.0.0.1:" + c.backend.port();
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String mask(String mobile) {
        return mobile == null || mobile.length() < 11 ? mobile
                : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /** The items after the one whose key is startId (all from the start when none matches), at most limit. */
    static <T> List<T> after(List<T> newestFirst, String startId, int limit, java.util.function.Function<T, String> key) {
        int from = 0;
        if (startId != null && !startId.isEmpty() && !"0".equals(startId)) {
            for (int i = 0; i < newestFirst.size(); i++) {
                if (startId.equals(key.apply(newestFirst.get(i)))) {
                    from = i + 1;
                }
            }
        }
        return new ArrayList<>(newestFirst.subList(Math.min(from, newestFirst.size()),
                Math.min(from + Math.max(limit, 0), newestFirst.size())));
    }

    static int intParam(Call c, String name, int def) {
        try {
            return Integer.parseInt(c.param(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- details, nickname, avatar, bindings

    static String getAccountDetail(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        List<Object> binds = new ArrayList<>();
        if (u.mobile != null) {
            binds.add(Call.map("bindType", "1", "bindNickname", mask(u.mobile), "uid", u.mobile));
        }
        for (Map.Entry<String, Binding> e : of(u).bindings.entrySet()) {
            binds.add(Call.map("bindType", e.getKey(), "bindNickname", e.getValue().nickname, "uid", e.getValue().uid));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("memberId", u.uid);
        body.put("jyhUid", u.uid);
        body.put("nickname", u.nickname);
        body.put("mobile", mask(u.mobile));
        body.put("headIconUrl", u.headIconUrl);
        body.put("bindInfo", binds);
        if (u.identityCard != null) {
            body.put("identityCardBindInfo", Call.map("identityCard", u.identityCard, "realName", u.realName));
        }
        Object brand = u.data.get("planShortName");
        if (brand != null) {
            body.put("planShortName", brand);
        }
        return c.ok(body);
    }

    static String setNickname(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        String nickname = c.param("nickname", "");
        if (!NICKNAME.matcher(nickname).matches()) {
            return c.checkFail("0", "昵称为2-20位字母、数字、汉字或下划线");
        }
        u.nickname = nickname;
        notify(c.state, u, "昵称修改成功", "您的昵称已修改为" + nickname + "。");
        return c.ok();
    }

    static String setHeadIcon(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        byte[] png;
        try {
            png = Base64.getMimeDecoder().decode(c.param("hendIconCode", ""));
        } catch (IllegalArgumentException e) {
            png = new byte[0];
        }
        if (png.length < 8 || (png[1] != 'P' || png[2] != 'N' || png[3] != 'G')) {
            return c.checkFail("0", "头像图片无法识别");
        }
        String name = "head_" + u.uid + "_" + nextId(c.state);
        shared(c.state).images.put(name, png);
        u.headIconUrl = base(c) + "/img/" + name + ".png";
        return c.ok(Call.map("hendIconCode", u.headIconUrl));
    }

    static String bindThirdParty(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        String type = c.param("bindType", "");
        String uid = c.param("uid", "");
        if (!"2".equals(type) && !"3".equals(type)) {
            return c.checkFail("0", "不支持的绑定类型");
        }
        if (uid.isEmpty() || c.param("token", "").isEmpty()) {
            return c.checkFail("0", "授权信息无效");
        }
        if ("3".equals(type) && !uid.equals(UserOps.wxTokens(c.state).get(c.param("token")))) {
            return c.checkFail("0", "微信授权已失效，请重新授权");
        }
        for (State.User other : c.state.users.values()) {
            Binding b = of(other).bindings.get(type);
            if (b != null && b.uid.equals(uid)) {
                return c.checkFail("0", other == u ? "该账号已绑定" : "该账号已绑定其他用户");
            }
        }
        Binding b = new Binding();
        b.uid = uid;
        b.nickname = ("2".equals(type) ? "微博用户" : "微信用户") + uid.substring(Math.max(0, uid.length() - 4));
        of(u).bindings.put(type, b);
        notify(c.state, u, "绑定成功", "您已绑定" + ("2".equals(type) ? "微博" : "微信") + "账号" + b.nickname + "。");
        return c.ok();
    }

    static String unbindThirdParty(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        String type = c.param("bindType", "");
        Binding b = of(u).bindings.get(type);
        if (b == null) {
            return c.checkFail("0", "未绑定该账号");
        }
        if (!b.uid.equals(c.param("bindUid", ""))) {
            return c.checkFail("0", "授权账号与绑定账号不一致");
        }
        of(u).bindings.remove(type);
        return c.ok();
    }

    // ---- security centre, bank cards, passwords

    static String getSafeInfo(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("jyhUid", u.uid);
        body.put("memberId", u.uid);
        body.put("bindedMobile", mask(u.mobile));
        if (u.identityCard != null) {
            body.put("identityCardBindInfo", Call.map("identityCard", u.identityCard, "realName", u.realName));
        }
        return c.ok(body);
    }

    static String getUserBankCards(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        List<Object> cards = new ArrayList<>();
        for (BankCard card : of(u).cards) {
            String no = card.accountNo;
            cards.add(Call.map("cardId", card.cardId, "isSafeCard", card.safe ? "Y" : "N", "cardType", "DEBIT",
                    "bankCode", card.bankCode, "bankName", card.bankName,
                    "bankAccountNo", "**** **** **** " + no.substring(Math.max(0, no.length() - 4)),
                    "logo", "", "bgColor", card.bgColor));
        }
        return c.ok(Call.map("bankcard", cards));
    }

    static String delBankCard(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        String id = c.param("cardId", "");
        for (BankCard card : of(u).cards) {
            if (card.cardId.equals(id)) {
                of(u).cards.remove(card);
                String no = card.accountNo;
                notify(c.state, u, "银行卡已删除", "您尾号" + no.substring(Math.max(0, no.length() - 4)) + "的"
                        + card.bankName + "银行卡已删除。");
                return c.ok();
            }
        }
        return c.headError(2001, "银行卡不存在");
    }

    // password: hex SHA-256(hex SHA-256(trade password) + salt of this session)
    static String checkPwd(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        if (!Crypto.checkPassword(c.param("password"), u.passwordHash, c.session().salt)) {
            return c.checkFail("0", "交易密码错误");
        }
        return c.ok();
    }

    // password and newPassword: the old and the new trade password, encrypted with the session's salt
    static String modifyPwd(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        String salt = c.session().salt;
        String old = Crypto.decryptText(c.param("password"), salt);
        String fresh = Crypto.decryptText(c.param("newPassword"), salt);
        if (old == null || !Crypto.passwordHash(old).equals(u.passwordHash)) {
            return c.checkFail("0", "原交易密码错误");
        }
        if (fresh == null || !PASSWORD.matcher(fresh).matches()) {
            return c.checkFail("0", "新密码由8-20位的字母、数字或符号组成");
        }
        u.passwordHash = Crypto.passwordHash(fresh);
        notify(c.state, u, "交易密码已修改", "您的交易密码已修改，请使用新密码登录。");
        return c.ok();
    }

    // ---- agreements, share

    // The registration agreement (signed when the account was made) and those signed since.
    static String getProList(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        List<Protocol> all = new ArrayList<>();
        Protocol reg = new Protocol();
        reg.protNo = "10001";
        reg.name = "交易汇用户注册协议";
        reg.version = "V1.0";
        reg.signTime = u.createTime;
        all.add(reg);
        all.addAll(of(u).protocols);
        List<Object> list = new ArrayList<>();
        for (Protocol p : all) {
            list.add(Call.map("protId", p.protNo, "protNo", p.protNo, "protVersion", p.version, "protName", p.name,
                    "protUrl", base(c) + "/prot/" + p.protNo, "isSign", "Y", "signTime", time(p.signTime)));
        }
        return c.ok(Call.map("protocols", list));
    }

    // One invitation link per user; the same title and text on every channel.
    static String getShares(Call c) {
        State.User u = c.user();
        String url = base(c) + "/share/invite?u=" + (u == null ? "" : u.uid);
        String icon = base(c) + "/img/share_logo.png";
        String who = u == null ? "我" : u.nickname;
        Map<String, Object> share = Call.map("shareUrl", url, "shareIcon", icon, "shareTitle", "交易汇",
                "shareContent", who + "邀请你一起用交易汇，金银外汇随时交易。");
        return c.ok(Call.map("sinaWb", share, "weChat", share, "moments", share, "qqIm", share,
                "qqZone", share, "contacts", share));
    }

    // ---- messages

    static List<HomeOps.Notice> noticesOf(State s, State.User u) {
        List<HomeOps.Notice> list = new ArrayList<>();
        for (HomeOps.Notice n : HomeOps.home(s).notices) {
            if (n.uid == null || n.uid.equals(u.uid)) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparingLong((HomeOps.Notice n) -> n.gmtCreate).reversed());
        return list;
    }

    static String status(HomeOps.Notice n) {
        return n.deleted ? "DELETED" : n.read ? "READED" : "UN_READ";
    }

    // operStatus ALL (or UN_READ / READED); page currentPage (from 1) of pageSize (default 10).
    static String myNotifications(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        String oper = c.param("operStatus", "ALL");
        List<HomeOps.Notice> mine = new ArrayList<>();
        int unread = 0;
        for (HomeOps.Notice n : noticesOf(c.state, u)) {
            if (!n.deleted && !n.read) {
                unread++;
            }
            if ("ALL".equals(oper) || oper.equals(status(n))) {
                mine.add(n);
            }
        }
        int size = Math.max(1, intParam(c, "pageSize", 10));
        int page = Math.max(1, intParam(c, "currentPage", 1));
        int pages = (mine.size() + size - 1) / size;
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(page * size, mine.size()); i++) {
            HomeOps.Notice n = mine.get(i);
            items.add(Call.map("noticeId", n.noticeId, "title", n.title, "content", n.content,
                    "gmtCreate", n.gmtCreate, "extension", n.extension, "sendType", n.sendType,
                    "operateStatus", status(n)));
        }
        return c.ok(Call.map("myNotifications", items, "totalPages", pages, "totalItems", mine.size(),
                "currentPage", page, "pageSize", size, "unReadCount", unread));
    }

    static String loadNotice(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        String id = c.param("noticeId", "");
        for (HomeOps.Notice n : noticesOf(c.state, u)) {
            if (n.noticeId.equals(id) && !n.deleted) {
                return c.ok(Call.map("record", Call.map("noticeId", Long.parseLong(n.noticeId), "noticeContent", n.content)));
            }
        }
        return c.ok(new LinkedHashMap<String, Object>());
    }

    // ---- trade records

    static List<Settled> settledOf(State.User u, String product) {
        List<Settled> list = new ArrayList<>();
        for (Settled o : of(u).settled) {
            if (o.product.equals(product)) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparingLong((Settled o) -> o.sellTime).reversed());
        return list;
    }

    static Settled order(State.User u, String product, String pId) {
        for (Settled o : of(u).settled) {
            if (o.product.equals(product) && o.pId.equals(pId)) {
                return o;
            }
        }
        return null;
    }

    // startId: orderId of the last order shown ("" or "0" for the newest); limit orders.
    static String checkTradeRecords(Call c, String product) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        List<Object> orders = new ArrayList<>();
        for (Settled o : after(settledOf(u, product), c.param("startId"), intParam(c, "limit", 15), o -> o.orderId)) {
            String profit = money(o.profit());
            orders.add(Call.map("orderNo", o.pId, "orderId", o.orderId, "pId", o.pId,
                    "buyPrice", money(o.buyPrice), "sellPrice", money(o.sellPrice),
                    "offerorProfitLoss", profit, "checkOutProfitLoss", profit, "userProfit", profit,
                    "checkOutType", o.checkOutType, "checkOutTypeDesc", o.checkOutType,
                    "dealType", "ag".equals(product) ? (Object) o.buyType : String.valueOf(o.buyType),
                    "checkOutDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(o.sellTime)),
                    "checkOutTime", time(o.sellTime)));
        }
        return c.ok(Call.map("orders", orders));
    }

    static String stockRecords(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        List<Object> records = new ArrayList<>();
        for (Settled o : after(settledOf(u, "stock"), c.param("startId"), intParam(c, "limit", 15), o -> o.orderId)) {
            String profit = money(o.profit());
            records.add(Call.map("createTime", time(o.buyTime), "orderNo", o.pId, "orderId", o.orderId,
                    "buyPrice", money(o.buyPrice), "sellPrice", money(o.sellPrice), "offerorProfitLoss", profit,
                    "checkOutProfitLoss", profit, "pId", o.pId, "stockName", o.stockName,
                    "checkOutType", o.checkOutType, "checkOutTypeDesc", o.checkOutType, "checkOutStateDesc", "已结算",
                    "checkOutDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(o.sellTime)),
                    "applyAmount", o.amount.divide(BigDecimal.valueOf(10000)).stripTrailingZeros().toPlainString(),
                    "traderGains", profit));
        }
        return c.ok(Call.map("records", records));
    }

    static String orderDetails(Call c, String product) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        Settled o = order(u, product, c.param("pId", ""));
        if (o == null) {
            // An open order answers its buy side.
            Map<String, Object> open = GoldOps.openOrderDetail(u, product, c.param("pId", ""));
            return open != null ? c.ok(open) : c.headError(2002, "订单不存在");
        }
        String profit = money(o.profit());
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("pId", o.pId);
        body.put("no", o.pId);
        body.put("orderNo", o.pId);
        body.put("orderId", o.orderId);
        body.put("createTime", time(o.buyTime));
        body.put("clearTime", time(o.sellTime));
        body.put("checkOutTime", time(o.sellTime));
        body.put("stockCode", o.stockCode);
        body.put("stockName", o.stockName);
        body.put("productName", o.stockName);
        body.put("buyPrice", money(o.buyPrice));
        body.put("sellPrice", money(o.sellPrice));
        body.put("buyTime", time(o.buyTime));
        body.put("sellTime", time(o.sellTime));
        body.put("buyType", o.buyType);
        body.put("buyMode", "市价买入");
        body.put("sellMode", o.checkOutType);
        body.put("clearTypeDesc", o.checkOutType);
        body.put("zsAmount", money(o.stopLoss));
        body.put("stockAmount", money(o.amount));
        body.put("endTime", time(o.buyTime + 30L * 24 * 60 * 60 * 1000));
        body.put("profitLoss", profit);
        body.put("checkOutProfitLoss", profit);
        body.put("offerorProfitLoss", profit);
        body.put("userProfit", "ag".equals(product) ? profit : (Object) o.profit().doubleValue());
        return c.ok(body);
    }

    static String stockOrderDetails(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        Settled o = order(u, "stock", c.param("pId", ""));
        if (o == null) {
            return c.headError(2002, "订单不存在");
        }
        String profit = money(o.profit());
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("orderNo", o.pId);
        body.put("pId", o.pId);
        body.put("no", o.pId);
        body.put("stockCode", o.stockCode);
        body.put("stockName", o.stockName);
        body.put("productName", "股票");
        body.put("buyPrice", money(o.buyPrice));
        body.put("buyTime", time(o.buyTime));
        body.put("buyAmount", o.amount.divide(o.buyPrice, 0, RoundingMode.DOWN).toPlainString());
        body.put("sellPrice", money(o.sellPrice));
        body.put("sellTime", time(o.sellTime));
        body.put("stockFund", o.amount.divide(BigDecimal.valueOf(10000)).stripTrailingZeros().toPlainString());
        body.put("zsFund", money(o.stopLoss));
        body.put("buyType", "市价买入");
        body.put("sellType", o.checkOutType);
        body.put("checkOutState", "1");
        body.put("checkOutTime", time(o.sellTime));
        body.put("endTime", time(o.buyTime + 30L * 24 * 60 * 60 * 1000));
        body.put("checkOutProfitLoss", profit);
        body.put("offerorProfitLoss", profit);
        body.put("traderGains", profit);
        body.put("createTime", time(o.buyTime));
        return c.ok(body);
    }

    // txId: txId of the last entry shown ("" for the newest); rowCnt entries.
    static String listTrade(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        List<Ledger> all = new ArrayList<>(of(u).ledger);
        all.sort(Comparator.comparingLong((Ledger l) -> l.time).thenComparing(l -> Long.parseLong(l.txId)).reversed());
        List<Object> items = new ArrayList<>();
        for (Ledger l : after(all, c.param("txId"), intParam(c, "rowCnt", 15), l -> l.txId)) {
            items.add(Call.map("txId", l.txId, "orderNo", l.orderNo, "businessId", l.businessId,
                    "orderType", l.orderType, "payerName", l.payer, "payeeName", l.payee,
                    "tradeOrderAmount", money(l.amount), "availableAmount", money(l.available),
                    "frozenAmount", money(l.frozen), "totalBalance", money(l.available.add(l.frozen)),
                    "succeededTime", time(l.time), "currentStatus", "交易成功"));
        }
        return c.ok(Call.map("items", items));
    }

    // ---- objections

    // pType au / ag / stock; startId: orderNo of the last objection shown ("0" for the newest).
    static String dissentList(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        String type = c.param("pType", "");
        List<Dissent> list = new ArrayList<>();
        for (Dissent d : of(u).dissents) {
            if (d.orderType.equals(type)) {
                list.add(d);
            }
        }
        list.sort(Comparator.comparingLong((Dissent d) -> d.createTime).thenComparing(d -> Long.parseLong(d.id)).reversed());
        List<Object> out = new ArrayList<>();
        for (Dissent d : after(list, c.param("startId"), intParam(c, "limit", 20), d -> d.orderNo)) {
            out.add(Call.map("orderNo", d.orderNo, "orderId", d.orderId, "orderType", d.orderType, "type", d.type,
                    "price", d.price, "reason", d.reason, "status", d.status,
                    "replyTime", d.replyTime == 0 ? "0" : String.valueOf(d.replyTime), "comment", d.comment));
        }
        return c.ok(Call.map("dissents", out));
    }

    // orderNo: the order's pId; type 1 buy price, 2 sell price; result "Y" when taken.
    static String addDissent(Call c) {
        State.User u = c.user();
        if (u == null) {
            return c.headError(NOT_LOGGED_IN, "请先登录");
        }
        String orderType = c.param("orderType", "");
        String type = c.param("type", "");
        String price = c.param("price", "").trim();
        String reason = c.param("reason", "").trim();
        Settled o = order(u, orderType, c.param("orderNo", ""));
        boolean valid = o != null && ("1".equals(type) || "2".equals(type)) && price.matches("[0-9]+(\\.[0-9]+)?")
                && !reason.isEmpty() && reason.length() <= 150;
        if (valid) {
            for (Dissent d : of(u).dissents) {
                if (d.orderNo.equals(o.pId) && d.type.equals(type) && ("0".equals(d.status) || "1".equals(d.status))) {
                    valid = false;
                }
            }
        }
        if (!valid) {
            return c.ok(Call.map("result", "N"));
        }
        Dissent d = new Dissent();
        d.id = nextId(c.state);
        d.orderNo = o.pId;
        d.orderId = o.orderId;
        d.orderType = orderType;
        d.type = type;
        d.price = price;
        d.reason = reason;
        d.createTime = System.currentTimeMillis();
        of(u).dissents.add(d);
        notify(c.state, u, "异议申报已受理", "订单" + o.orderId + "的" + ("1".equals(type) ? "买入价" : "卖出价")
                + "异议申报已受理，我们将尽快处理。");
        return c.ok(Call.map("result", "Y"));
    }

    // ---- pages

    static void image(Backend b, HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring("/img/".length()).replace(".png", "");
            byte[] png;
            synchronized (b.state) {
                png = shared(b.state).images.get(name);
                if (png == null && "share_logo".equals(name)) {
                    png = solidPng(new Color(0xD7, 0xA1, 0x01));
                    shared(b.state).images.put(name, png);
                }
            }
            if (png == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "image/png");
            send(ex, png);
        } finally {
            ex.close();
        }
    }

    static byte[] solidPng(Color color) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // The custody bank's page openAccount points at (/pay/custody?memberId=<uid>): GET asks for the
    // card, POST cardNo binds it (addBankCard) and closes the app's page through its jsObj bridge.
    static void custodyPage(Backend b, HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String uid = query != null && query.startsWith("memberId=") ? query.substring("memberId=".length()) : "";
        String cardNo = "";
        if ("POST".equals(ex.getRequestMethod())) {
            cardNo = MoneyOps.form(ex.getRequestBody()).getOrDefault("cardNo", "").replace(" ", "");
        }
        String body;
        synchronized (b.state) {
            State.User u = b.state.userByUid(uid);
            if (u == null) {
                body = "<p>用户不存在</p>";
            } else if (cardNo.matches("[0-9]{16,19}")) {
                addBankCard(b.state, u, cardNo);
                body = "<p>银行卡已绑定</p><script>if (window.jsObj) { window.jsObj.onClose(); }</script>";
            } else {
                body = "<form method=\"post\"><p>银行卡号 <input name=\"cardNo\"></p>"
                        + "<button type=\"submit\">绑定</button></form>";
            }
        }
        html(ex, "存管账户", body);
    }

    static void protocolPage(HttpExchange ex) throws IOException {
        String no = ex.getRequestURI().getPath().substring("/prot/".length());
        html(ex, "协议" + no, "<h3>协议" + no + "</h3><p>本协议由用户与交易汇订立。</p>");
    }

    // GET ?source=..&url_long=..: [{"url_short":..,"url_long":..,"type":0}]
    static void shorten(Backend b, HttpExchange ex) throws IOException {
        try {
            String longUrl = null;
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("url_long=")) {
                        longUrl = URLDecoder.decode(pair.substring("url_long=".length()), "UTF-8");
                    }
                }
            }
            String json;
            if (longUrl == null || longUrl.isEmpty()) {
                json = "[]";
            } else {
                String code;
                synchronized (b.state) {
                    Map<String, String> links = shared(b.state).shortLinks;
                    code = Integer.toString(links.size() + 1, 36) + Integer.toHexString(longUrl.hashCode() & 0xfff);
                    links.put(code, longUrl);
                }
                json = new com.google.gson.Gson().toJson(java.util.Collections.singletonList(Call.map(
                        "url_short", "http://127.0.0.1:" + b.port() + "/s/" + code, "url_long", longUrl, "type", 0)));
            }
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            send(ex, json.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void shortLink(Backend b, HttpExchange ex) throws IOException {
        try {
            String code = ex.getRequestURI().getPath().substring("/s/".length());
            String target;
            synchronized (b.state) {
                target = shared(b.state).shortLinks.get(code);
            }
            if (target == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Location", target);
            ex.sendResponseHeaders(302, -1);
        } finally {
            ex.close();
        }
    }

    static void html(HttpExchange ex, String title, String body) throws IOException {
        try {
            byte[] out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                    + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            send(ex, out);
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, byte[] out) throws IOException {
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }
}
