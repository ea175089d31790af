package stub;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the market's prices: one deterministic price walk per instrument, a pure function
 * of the instrument and the time, read by the quote feed (QuoteFeed) and by the backend's quote
 * operations. Markets: SHFE (gold AU0001, silver AG0001; trading day 21:00-02:30, 09:00-10:15,
 * 10:30-11:30, 13:30-15:00 local time) and FXBTG (FX symbols; trading day from 05:00 to 05:00).
 * Times are epoch seconds; minutes start on the full minute.
 */
public final class PriceWalk {

    public static final String SHFE = "SHFE";
    public static final String FXBTG = "FXBTG";

    /** K-line periods, named as the quote feed's PeriodType. */
    public static final List<String> PERIODS = Arrays.asList(
            "Min1", "Min5", "Min15", "Min30", "Min60", "Min240", "Day", "Week", "Month");

    private static final Map<String, Instrument> INSTRUMENTS = new LinkedHashMap<>();

    static {
        add(new Instrument("AU0001", "黄金", SHFE, 275.00, 2, 0.05, 1000));
        add(new Instrument("AG0001", "白银", SHFE, 3850, 0, 1, 15));
        add(new Instrument("EURUSD", "欧元美元", FXBTG, 1.08500, 5, 0.00010, 100000));
        add(new Instrument("GBPUSD", "英镑美元", FXBTG, 1.27000, 5, 0.00010, 100000));
        add(new Instrument("USDJPY", "美元日元", FXBTG, 148.500, 3, 0.010, 100000));
        add(new Instrument("AUDUSD", "澳元美元", FXBTG, 0.66000, 5, 0.00010, 100000));
        add(new Instrument("USDCHF", "美元瑞郎", FXBTG, 0.88000, 5, 0.00010, 100000));
        add(new Instrument("XAUUSD", "现货黄金", FXBTG, 2030.00, 2, 0.30, 100));
    }

    /** SHFE sessions as [start, end) minutes after 21:00 of the evening before the trading date. */
    private static final int[][] SHFE_SESSIONS = {{0, 330}, {720, 795}, {810, 870}, {990, 1080}};

    private PriceWalk() {
    }

    private static void add(Instrument instrument) {
        INSTRUMENTS.put(instrument.code, instrument);
    }

    /** One instrument's fixed data. */
    public static final class Instrument {
        public final String code;
        public final String name;
        public final String market;
        public final double base;
        public final int decimals;
        /** Distance between bid and ask. */
        public final double spread;
        /** Contract size: volume times price times this is the amount. */
        public final int tradingUnit;

        Instrument(String code, String name, String market, double base, int decimals, double spread, int tradingUnit) {
            this.code = code;
            this.name = name;
            this.market = market;
            this.base = base;
            this.decimals = decimals;
            this.spread = spread;
            this.tradingUnit = tradingUnit;
        }

        public double tick() {
            return Math.pow(10, -decimals);
        }
    }

    /** One k-line bar; time is the bar's start. */
    public static final class Bar {
        public final long time;
        public final double open, high, low, close;
        public final long volume;
        public final double amount;

        Bar(long time, double open, double high, double low, double close, long volume, double amount) {
            this.time = time;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.volume = volume;
            this.amount = amount;
        }
    }

    /** Instrument codes of a market, e.g. codes("SHFE") = [AU0001, AG0001]. */
    public static List<String> codes(String market) {
        List<String> codes = new ArrayList<>();
        for (Instrument instrument : INSTRUMENTS.values()) {
            if (instrument.market.equals(market)) {
                codes.add(instrument.code);
            }
        }
        return codes;
    }

    /** The instrument for a code, with or without its ".MARKET" suffix; null when unknown. */
    public static Instrument instrument(String code) {
        int dot = code.indexOf('.');
        return INSTRUMENTS.get(dot < 0 ? code : code.substring(0, dot));
    }

    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Last price now. */
    public static double price(String code) {
        return priceAt(code, now());
    }

    /** Bid now: the price less half the spread. */
    public static double bid(String code) {
        Instrument in = instrument(code);
        return round(price(code) - in.spread / 2, in.decimals);
    }

    /** Ask now: the price plus half the spread. */
    public static double ask(String code) {
        Instrument in = instrument(code);
        return round(price(code) + in.spread / 2, in.decimals);
    }

    /**
     * Price at a time: a few slow waves and a minute-level noise around the base price, rounded
     * to the instrument's decimals.
     */
    public static double priceAt(String code, long time) {
        Instrument in = instrument(code);
        double phase = (in.code.hashCode() & 0xffff) / 65536.0 * 2 * Math.PI;
        double minutes = time / 60.0;
        double wave = 0.02 * Math.sin(2 * Math.PI * minutes / (41 * 1440) + phase)
                + 0.008 * Math.sin(2 * Math.PI * minutes / (9 * 1440) + 2 * phase)
                + 0.005 * Math.sin(2 * Math.PI * minutes / 360 + 3 * phase)
                + 0.002 * Math.sin(2 * Math.PI * minutes / 47 + 4 * phase);
        return round(in.base * (1 + wave + 0.012 * smoothNoise(in.code + "d", minutes / 1440)
                + 0.0015 * smoothNoise(in.code, minutes)), in.decimals);
    }

    /** Traded volume in the minute starting at the given time. */
    public static long volumeAt(String code, long minuteTime) {
        return 5 + (long) ((noise(instrument(code).code + "v", minuteTime / 60) + 1) * 20);
    }

    /**
     * Minute times of a trading day: dayOffset 0 is the current day up to now, -1 the whole
     * previous day.
     */
    public static List<Long> sessionMinutes(String code, int dayOffset) {
        Instrument in = instrument(code);
        ZoneId zone = ZoneId.systemDefault();
        long now = now();
        ZonedDateTime nowZ = Instant.ofEpochSecond(now).atZone(zone);
        boolean shfe = SHFE.equals(in.market);
        int anchorHour = shfe ? 21 : 5;
        ZonedDateTime anchor = nowZ.toLocalDate().atTime(anchorHour, 0).atZone(zone);
        if (anchor.isAfter(nowZ)) {
            anchor = anchor.minusDays(1);
        }
        anchor = anchor.plusDays(dayOffset);
        long start = anchor.toEpochSecond();
        List<Long> times = new ArrayList<>();
        int[][] sessions = shfe ? SHFE_SESSIONS : new int[][]{{0, 1440}};
        for (int[] session : sessions) {
            for (int minute = session[0]; minute < session[1]; minute++) {
                long t = start + minute * 60L;
                if (dayOffset == 0 && t > now) {
                    return times;
                }
                times.add(t);
            }
        }
        return times;
    }

    /** Close of the previous trading day (also its settlement price). */
    public static double preClose(String code) {
        List<Long> previous = sessionMinutes(code, -1);
        return priceAt(code, previous.get(previous.size() - 1));
    }

    /** Open of the current trading day. */
    public static double open(String code) {
        return priceAt(code, sessionMinutes(code, 0).get(0));
    }

    /** Highest and lowest price of the current trading day so far: {high, low}. */
    public static double[] highLow(String code) {
        double high = -Double.MAX_VALUE, low = Double.MAX_VALUE;
        for (long t : sessionMinutes(code, 0)) {
            double p = priceAt(code, t);
            high = Math.max(high, p);
            low = Math.min(low, p);
        }
        double p = price(code);
        return new double[]{Math.max(high, p), Math.min(low, p)};
    }

    /** Volume traded in the current trading day so far. */
    public static long dayVolume(String code) {
        long volume = 0;
        for (long t : sessionMinutes(code, 0)) {
            volume += volumeAt(code, t);
        }
        return volume;
    }

    /**
     * The last count bars of a period ("Min1" ... "Month", see PERIODS), oldest first; the last
     * bar is the one running now. Bars follow the calendar, not the trading sessions.
     */
    public static List<Bar> bars(String code, String period, int count) {
        Instrument in = instrument(code);
        ZoneId zone = ZoneId.systemDefault();
        long now = now();
        List<Bar> bars = new ArrayList<>();
        long end = now + 1;
        for (int i = 0; i < count; i++) {
            long start = barStart(period, end - 1, zone);
            bars.add(bar(in, start, Math.min(end, now + 1)));
            end = start;
        }
        Collections.reverse(bars);
        return bars;
    }

    private static long barStart(String period, long time, ZoneId zone) {
        ZonedDateTime z = Instant.ofEpochSecond(time).atZone(zone);
        LocalDate day = z.toLocalDate();
        switch (period) {
            case "Day":
                return day.atStartOfDay(zone).toEpochSecond();
            case "Week":
                return day.with(DayOfWeek.MONDAY).atStartOfDay(zone).toEpochSecond();
            case "Month":
                return day.withDayOfMonth(1).atStartOfDay(zone).toEpochSecond();
            default:
                int minutes = Integer.parseInt(period.substring(3));
                LocalDateTime local = z.toLocalDateTime();
                int minuteOfDay = local.getHour() * 60 + local.getMinute();
                return day.atStartOfDay(zone).toEpochSecond() + (minuteOfDay / minutes) * minutes * 60L;
        }
    }

    private static Bar bar(Instrument in, long start, long end) {
        long length = Math.max(60, end - start);
        long step = Math.max(60, (length / 120) / 60 * 60);
        double open = priceAt(in.code, start);
        double high = open, low = open, close = open;
        long volume = 0;
        double amount = 0;
        for (long t = start; t < end; t += step) {
            close = priceAt(in.code, t);
            high = Math.max(high, close);
            low = Math.min(low, close);
            long v = volumeAt(in.code, t) * (step / 60);
            volume += v;
            amount += v * close * in.tradingUnit;
        }
        close = priceAt(in.code, end - 1);
        high = Math.max(high, close);
        low = Math.min(low, close);
        return new Bar(start, open, high, low, close, volume, amount);
    }

    /** Noise in [-1, 1] between the values at whole steps, linearly joined. */
    private static double smoothNoise(String key, double step) {
        long whole = (long) Math.floor(step);
        double f = step - whole;
        return (1 - f) * noise(key, whole) + f * noise(key, whole + 1);
    }

    /** Deterministic value in [-1, 1] for a key and a step. */
    private static double noise(String key, long step) {
        long h = key.hashCode() * 0x9E3779B97F4A7C15L + step * 0xC2B2AE3D27D4EB4FL;
        h ^= h >>> 33;
        h *= 0xFF51AFD7ED558CCDL;
        h ^= h >>> 33;
        return ((h >>> 11) / (double) (1L << 53)) * 2 - 1;
    }

    private static double round(double value, int decimals) {
        double scale = Math.pow(10, decimals);
        return Math.round(value * scale) / scale;
    }
}
