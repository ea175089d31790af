package stub;

import com.raltarel.quote.protobuf.RaltarelBaseProto;
import com.raltarel.quote.protobuf.RaltarelMsgIDProto;
import com.raltarel.quote.protobuf.RaltarelQuoteProto;
import com.raltarel.quote.protobuf.RaltarelServiceProto;
import com.raltarel.quote.protobuf.RaltarelServiceProto.PeriodType;
import com.raltarel.quote.protobuf.RaltarelServiceProto.ServiceType;
import com.raltarel.quote.protobuf.RaltarelStaticProto;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the quote server (com.raltarel.quote.socket.JService connects to it): TCP on
 * 127.0.0.1, each frame a 4-byte big-endian length and a BaseMsg whose body holds a Request (in)
 * or a Response (out). Answers every request with its reqID, service and obj echoed: static codes
 * per market, dyna, mmp, ticks, minutes, previous-day minutes, k-line history; SubOn keeps a
 * subscription that gets its first answer at once and updates every push interval, SubOff drops
 * it. Prices come from PriceWalk.
 * Run alone: java -cp <test classes>:<classes>:<protobuf-java> stub.QuoteFeed [port]
 */
public final class QuoteFeed {

    private static final long TICK_SECONDS = 5;

    private final ServerSocket serverSocket;
    private final ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor(daemon("quote-push"));
    private final long pushMillis;
    private volatile boolean running = true;

    /** Listens on 127.0.0.1:port (0 = any free port) and pushes updates every pushMillis. */
    public QuoteFeed(int port, long pushMillis) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.pushMillis = pushMillis;
    }

    public QuoteFeed(int port) throws IOException {
        this(port, 2000);
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public String host() {
        return "127.0.0.1";
    }

    public QuoteFeed start() {
        Thread accept = daemon("quote-accept").newThread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        new Connection(serverSocket.accept()).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        accept.start();
        return this;
    }

    public void stop() throws IOException {
        running = false;
        pusher.shutdownNow();
        serverSocket.close();
    }

    private static java.util.concurrent.ThreadFactory daemon(final String name) {
        return new java.util.concurrent.ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }

    /** One client: reads requests, answers them, pushes its subscriptions. */
    private final class Connection {
        private final Socket socket;
        private final OutputStream out;
        /** Subscriptions by "reqID|service|obj", with the time up to which updates were sent. */
        private final Map<String, Sub> subs = new ConcurrentHashMap<>();

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void start() {
            daemon("quote-conn").newThread(new Runnable() {
                @Override
                public void run() {
                    read();
                }
            }).start();
            pusher.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    if (socket.isClosed()) {
                        throw new IllegalStateException("closed");
                    }
                    for (Sub sub : subs.values()) {
                        push(sub, false);
                    }
                }
            }, pushMillis, pushMillis, TimeUnit.MILLISECONDS);
        }

        private void read() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (running) {
                    int len = in.readInt();
                    byte[] bytes = new byte[len];
                    in.readFully(bytes);
                    RaltarelBaseProto.BaseMsg msg = RaltarelBaseProto.BaseMsg.parseFrom(bytes);
                    RaltarelServiceProto.Request request = RaltarelServiceProto.Request.parseFrom(msg.getBody().getMsgData());
                    handle(msg.getHead().getReqID(), request);
                }
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        private void handle(long reqId, RaltarelServiceProto.Request request) throws IOException {
            String obj = request.getObjsCount() > 0 ? request.getObjs(0) : "";
            Sub sub = new Sub(reqId, request, obj);
            String key = reqId + "|" + request.getService() + "|" + obj;
            switch (request.getSub()) {
                case SubOff:
                    subs.remove(key);
                    break;
                case SubOn:
                    subs.put(key, sub);
                    push(sub, true);
                    break;
                default:
                    push(sub, true);
                    break;
            }
        }

        /** Sends a subscription's first answer (full) or its update since the last one. */
        private void push(Sub sub, boolean first) {
            RaltarelQuoteProto.QuoteData.Builder data = RaltarelQuoteProto.QuoteData.newBuilder().setObj(sub.obj);
            ServiceType service = sub.request.getService();
            boolean known = service == ServiceType.ServiceStaticCode
                    ? !PriceWalk.codes(sub.obj).isEmpty() : PriceWalk.instrument(sub.obj) != null;
            if (!known) {
                send(sub.reqId, RaltarelServiceProto.Response.newBuilder()
                        .setResult(RaltarelServiceProto.ServiceError.ErrServiceObjFormat).setService(service));
                return;
            }
            long now = PriceWalk.now();
            switch (service) {
                case ServiceStaticCode:
                    data.setStaticCodes(staticCode(sub.obj));
                    break;
                case ServiceDyna:
                    data.setDynas(dyna(sub.obj));
                    break;
                case ServiceMmp:
                    data.setMmps(mmp(sub.obj));
                    break;
                case ServiceTick: {
                    long last = now / TICK_SECONDS * TICK_SECONDS;
                    long count = first ? (sub.request.getCount() > 0 ? sub.request.getCount() : 20)
                            : (last - sub.sentUpTo) / TICK_SECONDS;
                    if (count <= 0) {
                        return;
                    }
                    data.setTicks(ticks(sub.obj, last, (int) Math.min(count, 200)));
                    sub.sentUpTo = last;
                    break;
                }
                case ServiceMin:
                case ServicePredayMin: {
                    List<Long> minutes = PriceWalk.sessionMinutes(sub.obj, service == ServiceType.ServicePredayMin ? -1 : 0);
                    // updates resend the last two minutes; the client replaces cached points from
                    // the first time sent
                    data.setMins(mins(sub.obj, minutes, first ? 0 : Math.max(0, minutes.size() - 2)));
                    break;
                }
                case ServiceKline:
                case ServiceHistKline: {
                    PeriodType period = sub.request.hasPeriod() ? sub.request.getPeriod() : PeriodType.valueOf((int) sub.reqId);
                    if (period == null) {
                        send(sub.reqId, RaltarelServiceProto.Response.newBuilder()
                                .setResult(RaltarelServiceProto.ServiceError.ErrServiceObjFormat).setService(service));
                        return;
                    }
                    int count = service == ServiceType.ServiceHistKline
                            ? (sub.request.getCount() > 0 ? (int) sub.request.getCount() : 200) : 2;
                    data.setKlines(klines(sub.obj, period.name(), count));
                    break;
                }
                default:
                    return;
            }
            send(sub.reqId, RaltarelServiceProto.Response.newBuilder()
                    .setResult(RaltarelServiceProto.ServiceError.ErrServiceOK).setService(service).addData(data));
        }

        private void send(long reqId, RaltarelServiceProto.Response.Builder response) {
            RaltarelBaseProto.BaseMsg msg = RaltarelBaseProto.BaseMsg.newBuilder()
                    .setHead(RaltarelBaseProto.BaseHead.newBuilder().setReqID(reqId)
                            .setMsgID(RaltarelMsgIDProto.EnumMsgID.Msg_Response))
                    .setBody(RaltarelBaseProto.BaseBody.newBuilder().setMsgData(response.build().toByteString()))
                    .build();
            byte[] bytes = msg.toByteArray();
            synchronized (out) {
                try {
                    out.write(new byte[]{(byte) (bytes.length >>> 24), (byte) (bytes.length >>> 16),
                            (byte) (bytes.length >>> 8), (byte) bytes.length});
                    out.write(bytes);
                    out.flush();
                } catch (IOException e) {
                    subs.clear();
                }
            }
        }
    }

    private static final class Sub {
        final long reqId;
        final RaltarelServiceProto.Request request;
        final String obj;
        long sentUpTo;

        Sub(long reqId, RaltarelServiceProto.Request request, String obj) {
            this.reqId = reqId;
            this.request = request;
            this.obj = obj;
        }
    }

    public static RaltarelStaticProto.StaticCode staticCode(String market) {
        RaltarelStaticProto.StaticCode.Builder builder = RaltarelStaticProto.StaticCode.newBuilder();
        for (String code : PriceWalk.codes(market)) {
            PriceWalk.Instrument in = PriceWalk.instrument(code);
            double pre = PriceWalk.preClose(code);
            RaltarelStaticProto.InstrumentInfo.Builder info = RaltarelStaticProto.InstrumentInfo.newBuilder()
                    .setInstrumentID(code).setExchangeInstID(code.toLowerCase())
                    .setPreSettlementPrice(pre).setPreClosePrice(pre)
                    .setUpperLimitPrice(round(pre * 1.07, in.decimals)).setLowerLimitPrice(round(pre * 0.93, in.decimals));
            if (PriceWalk.SHFE.equals(market)) {
                info.setCtpinfo(RaltarelStaticProto.CTPInstrmentInfo.newBuilder()
                        .setTradingUnit(in.tradingUnit).setPriceDecimalBitNum(in.decimals));
            } else {
                info.setIntgoldinfo(RaltarelStaticProto.HTInstrmentInfo.newBuilder()
                        .setTradingUnit(in.tradingUnit).setPriceDecimalBitNum(in.decimals));
            }
            builder.addInstruments(info);
        }
        return builder.build();
    }

    public static RaltarelQuoteProto.QuoteDyna dyna(String code) {
        double[] highLow = PriceWalk.highLow(code);
        return RaltarelQuoteProto.QuoteDyna.newBuilder()
                .addLastPrice(PriceWalk.price(code)).addOpenPrice(PriceWalk.open(code))
                .addHighestPrice(highLow[0]).addLowestPrice(highLow[1])
                .addVolume(PriceWalk.dayVolume(code)).build();
    }

    public static RaltarelQuoteProto.QuoteMmp mmp(String code) {
        PriceWalk.Instrument in = PriceWalk.instrument(code);
        double bid = PriceWalk.bid(code), ask = PriceWalk.ask(code), tick = in.tick();
        long minute = PriceWalk.now() / 60 * 60;
        double[] sell = new double[5], buy = new double[5];
        long[] sellVolume = new long[5], buyVolume = new long[5];
        for (int i = 0; i < 5; i++) {
            sell[i] = round(ask + i * tick, in.decimals);
            buy[i] = round(bid - i * tick, in.decimals);
            sellVolume[i] = PriceWalk.volumeAt(code, minute + i * 60L);
            buyVolume[i] = PriceWalk.volumeAt(code, minute - (i + 1) * 60L);
        }
        return RaltarelQuoteProto.QuoteMmp.newBuilder()
                .addSellPrice1(sell[0]).addSellPrice2(sell[1]).addSellPrice3(sell[2]).addSellPrice4(sell[3]).addSellPrice5(sell[4])
                .addBuyPrice1(buy[0]).addBuyPrice2(buy[1]).addBuyPrice3(buy[2]).addBuyPrice4(buy[3]).addBuyPrice5(buy[4])
                .addSellVolume1(sellVolume[0]).addSellVolume2(sellVolume[1]).addSellVolume3(sellVolume[2])
                .addSellVolume4(sellVolume[3]).addSellVolume5(sellVolume[4])
                .addBuyVolume1(buyVolume[0]).addBuyVolume2(buyVolume[1]).addBuyVolume3(buyVolume[2])
                .addBuyVolume4(buyVolume[3]).addBuyVolume5(buyVolume[4]).build();
    }

    /** The count ticks up to and including the one at last, oldest first, one every 5 s. */
    public static RaltarelQuoteProto.QuoteTick ticks(String code, long last, int count) {
        RaltarelQuoteProto.QuoteTick.Builder builder = RaltarelQuoteProto.QuoteTick.newBuilder();
        for (int i = count - 1; i >= 0; i--) {
            long t = last - i * TICK_SECONDS;
            double price = PriceWalk.priceAt(code, t);
            builder.addID(t / TICK_SECONDS).addTime(t).addPrice(price)
                    .addVolume(1 + PriceWalk.volumeAt(code, t * 60) % 9)
                    .addProperty(price >= PriceWalk.priceAt(code, t - TICK_SECONDS) ? 1 : 2);
        }
        return builder.build();
    }

    /** Minutes from index from on, with volume and amount cumulative over the whole day. */
    public static RaltarelQuoteProto.QuoteMin mins(String code, List<Long> minutes, int from) {
        PriceWalk.Instrument in = PriceWalk.instrument(code);
        RaltarelQuoteProto.QuoteMin.Builder builder = RaltarelQuoteProto.QuoteMin.newBuilder();
        long volume = 0;
        double amount = 0;
        for (int i = 0; i < minutes.size(); i++) {
            long t = minutes.get(i);
            double price = PriceWalk.priceAt(code, t);
            long v = PriceWalk.volumeAt(code, t);
            volume += v;
            amount += v * price * in.tradingUnit;
            if (i >= from) {
                builder.addTime(t).addPrice(price).addVolume(volume).addAmount(amount);
            }
        }
        return builder.build();
    }

    public static RaltarelQuoteProto.QuoteKline klines(String code, String period, int count) {
        RaltarelQuoteProto.QuoteKline.Builder builder = RaltarelQuoteProto.QuoteKline.newBuilder();
        for (PriceWalk.Bar bar : PriceWalk.bars(code, period, count)) {
            builder.addTime(bar.time).addOpen(bar.open).addHigh(bar.high).addLow(bar.low)
                    .addClose(bar.close).addVolume(bar.volume).addAmount(bar.amount);
        }
        return builder.build();
    }

    private static double round(double value, int decimals) {
        double scale = Math.pow(10, decimals);
        return Math.round(value * scale) / scale;
    }

    public static void main(String[] args) throws Exception {
        QuoteFeed feed = new QuoteFeed(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("quote feed: " + feed.host() + ":" + feed.port());
        synchronized (QuoteFeed.class) {
            while (true) {
                QuoteFeed.class.wait();
            }
        }
    }
}
