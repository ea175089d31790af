/*
 * Keeps one shared TCP link to the quote server and routes its answers to listeners. Callers
 * register continuous subscriptions and one-shot requests in two maps. The first registration
 * moves connectState out of SOCKET_CREATE, and a single-thread executor opens the socket. Once it
 * is open, every stored close, subscription and request is sent again. Responses are queued on a
 * second single-thread executor, matched to a listener by request id, service type and object,
 * merged into the cache where the type has one, and handed over on the Android main thread. Once
 * no listener is left, the link closes after a 3 second delay; while listeners remain, a failed
 * link is reopened.
 */
package com.raltarel.quote.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.raltarel.quote.data.KLineData;
import com.raltarel.quote.protobuf.RaltarelQuoteProto;
import com.raltarel.quote.protobuf.RaltarelServiceProto;
import com.raltarel.quote.protobuf.RaltarelStaticProto;
import com.valnolor.comm.log.Logger;
import com.cydarex.commonlib.CompatUtils;
import com.cydarex.commonlib.IoUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于维护socket链接
 */
public class JService implements JSocketConnection.Listener {

    /**
     * Built lazily in getInstance; volatile so the double-checked lock there never hands out a
     * half-built object.
     */
    private static volatile JService instance = null;
    /**
     * Main-looper handler, built lazily by postToMain or scheduleIdleClose under the same class
     * lock as instance.
     */
    private static volatile Handler mainHandler = null;
    // Screens that subscribe without calling setServer reach these; the settings yield here too.
    private static String host = System.getProperty("jyh.quoteHost", "quote.example");
    /**
     * host and port are read by JSocketConnector on every attempt, so a change made through
     * setServer applies from the next connect on.
     */
    private static int port = Integer.getInteger("jyh.quotePort", 9999);
    /**
     * Moves SOCKET_CREATE -> CONNECT_SCHEDULED (ensureConnecting) -> CONNECTING (connect) ->
     * CONNECTED (connector), and CONNECTED -> FAILED on a link error; onClosed and onConnectFailed
     * go back to CONNECT_SCHEDULED to retry, or to SOCKET_CREATE when nobody listens. Every step
     * is a compareAndSet, so only one caller wins each move and only one connector is started per
     * scheduled connect.
     */
    private final AtomicInteger connectState = new AtomicInteger(JSocketState.SOCKET_CREATE);
    /**
     * Continuous subscriptions; an entry stays until unsubscribed and is sent again each time a
     * new link comes up.
     */
    private final Map<JSubscription, JDataListener> subscriptions;
    /**
     * Pending one-shot requests; an entry leaves on its first matching answer in findListener, or
     * through cancelRequests.
     */
    private final Map<JOneShotRequest, JDataListener> oneShotRequests;
    private final transient RaltarelCache cache;
    /**
     * Close senders queued by unsubscribe and not yet reported written by onWritten;
     * resendSubscriptions replays them on the next link, so a close issued while the link was down
     * still reaches the server.
     */
    private final Set<JSender> senders;
    /**
     * Connection attempts run here one after another, off the caller's thread, since each attempt
     * blocks in connect and sleeps between tries.
     */
    private final ExecutorService connectExecutor = Executors.newSingleThreadExecutor();
    /**
     * One thread, so responses are merged into the cache and dispatched in the order the read
     * thread delivered them.
     */
    private final ExecutorService dispatchExecutor = Executors.newSingleThreadExecutor();
    /**
     * Current link, null while none is up; callbacks compare against it so events from a replaced
     * link are ignored.
     */
    private JSocketConnection connection = null;

    private JService() {
        this.senders = Collections.synchronizedSet(CompatUtils.<JSender>newSet());
        this.subscriptions = CompatUtils.newMap();
        this.oneShotRequests = CompatUtils.newMap();
        this.cache = new RaltarelCache();
    }

    /**
     * 获取缓存
     *
     * @return
     */
    public RaltarelCache getCache() {
        // The same cache that DataDispatchProcess fills on the dispatch thread before notifying
        // listeners.
        return cache;
    }

    /**
     * An already open link keeps its address; the new one is used when the next connection attempt
     * starts.
     */
    public static void setServer(String ip, int serverPort) {
        // The settings jyh.quoteHost / jyh.quotePort, when set, take the place of the given address.
        host = System.getProperty("jyh.quoteHost", ip);
        port = Integer.parseInt(System.getProperty("jyh.quotePort", String.valueOf(serverPort)));
    }

    /**
     * Double-checked locking: the unlocked read skips the lock once built, the locked re-check
     * stops two threads from both creating one.
     */
    public static JService getInstance() {
        if (instance == null) {
            synchronized (JService.class) {
                if (instance == null) {
                    instance = new JService();
                }
            }
        }
        return instance;
    }

    /**
     * 持续订阅某个字段
     *
     * @param subscription
     * @param listener
     */
    public void subscribe(JSubscription subscription, JDataListener listener) {
        // Connecting is started before the entry is stored; if the link is not up yet, the open
        // message goes out later from resendSubscriptions.
        ensureConnecting();
        JDataListener old = subscriptions.put(subscription, listener);
        // The open message is sent only for a new entry; subscribing again with another listener
        // just swaps who receives the data.
        if (old == null && connection != null) {
            connection.send(subscription.getOpenSender());
        }
    }

    /**
     * 确保连接成功
     */
    private void ensureConnecting() {
        // Only SOCKET_CREATE starts a connect; in any other state a link is already scheduled,
        // being made or live, so the call does nothing.
        if (connectState.compareAndSet(JSocketState.SOCKET_CREATE, JSocketState.CONNECT_SCHEDULED)) {
            connect(false);
        }
    }

    /**
     * Delays the close so a screen that unsubscribes and at once subscribes again keeps the same
     * link.
     */
    private void scheduleIdleClose() {
        if (hasNoListeners()) {
            if (mainHandler == null) {
                synchronized (JService.class) {
                    if (mainHandler == null) {
                        mainHandler = new JServiceHandler();
                    }
                }
            }
            // Dropping the pending message restarts the timer: unsubscribes at 0 ms and 2000 ms
            // leave a single idle check at 5000 ms.
            mainHandler.removeMessages(JServiceHandler.CLOSE_IDLE_CONNECTION);
            mainHandler.sendEmptyMessageDelayed(JServiceHandler.CLOSE_IDLE_CONNECTION, 3000);
        }
    }

    private boolean hasNoListeners() {
        return subscriptions.isEmpty() && oneShotRequests.isEmpty();
    }

    private void closeIfIdle() {
        // Checked again when the timer fires, because a subscribe during the 3 seconds keeps the
        // link open.
        if (hasNoListeners() && connection != null) {
            connection.closeGracefully();
        }
    }

    /**
     * 取消订阅某个字段
     *
     * @param subscription
     */
    public void unsubscribe(JSubscription subscription) {
        JDataListener removed = subscriptions.remove(subscription);
        // getCloseSender returns the same cached instance each time, so the entry added here is
        // the one onWritten and resendSubscriptions later remove.
        JSender closeSender = subscription.getCloseSender();
        senders.add(closeSender);
        if (connection != null) {
            connection.send(closeSender);
        }
        scheduleIdleClose();
    }

    /**
     * 一次性订阅某个字段
     *
     * @param request
     * @param listener
     */
    public void request(JOneShotRequest request, JDataListener listener) {
        ensureConnecting();
        // Stored before it is sent, so the answer finds it, and even when nothing could be sent,
        // so resendSubscriptions sends it once connected.
        oneShotRequests.put(request, listener);
        if (connection != null) {
            connection.send(request.getSender());
        }
    }

    /**
     * Continuous subscriptions win over one-shot requests; both are looked up by a fresh key built
     * from the same request id, type and object as the answer.
     */
    private JDataListener findListener(long reqId, String objs, RaltarelServiceProto.ServiceType type) {
        // 1. find subscription
        JSubscription subKey = new JSubscription(reqId, type, objs);
        JDataListener listener = subscriptions.get(subKey);
        if (listener == null) {
            // 2. find request
            JOneShotRequest reqKey = new JOneShotRequest(reqId, type, objs);
            listener = oneShotRequests.get(reqKey);
            if (listener != null) {
                // Removed on its first answer, so a one-shot listener is told once; a later answer
                // for the same key only logs a miss.
                oneShotRequests.remove(reqKey);
            } else {
                Logger.debug("QuoteService", "no match!!!: subs = ", subscriptions,
                        "reqs=", oneShotRequests, "key=", subKey);
            }
        }
        return listener;
    }

    /**
     * Runs the runnable on the Android main thread; the handler is created on first use under the
     * class lock.
     */
    public static void postToMain(Runnable runnable) {
        if (mainHandler == null) {
            synchronized (JService.class) {
                if (mainHandler == null) {
                    mainHandler = new JServiceHandler();
                }
            }
        }
        mainHandler.post(runnable);
    }

    /**
     * 清除某个监听者的持续订阅
     *
     * @param listener
     */
    public void unsubscribeListener(JDataListener listener) {
        // Keys are collected first because unsubscribe removes entries from the map being walked;
        // a null listener matches every subscription.
        List<JSubscription> list = new ArrayList<>();
        for (Map.Entry<JSubscription, JDataListener> sub :
                subscriptions.entrySet()) {
            if (listener == null || sub.getValue().equals(listener)) {
                list.add(sub.getKey());
            }
        }
        for (JSubscription sub :
                list) {
            unsubscribe(sub);
        }
    }

    /**
     * 清除某个监听者的一次性订阅
     *
     * @param listener
     */
    public void cancelRequests(JDataListener listener) {
        // A null listener drops every request; otherwise removeAll on the values view drops each
        // entry mapped to an equal listener. Requests already sent stay with the server, and their
        // answers then find no listener.
        if (listener == null) {
            oneShotRequests.clear();
        } else {
            oneShotRequests.values().removeAll(Collections.singleton(listener));
        }
        scheduleIdleClose();
    }

    /**
     * Acts only from CONNECT_SCHEDULED, so calling it in any other state does nothing; the flag
     * travels with the connector to onConnected and onConnectFailed.
     */
    public void connect(final boolean reconnect) {
        if (connectState.compareAndSet(JSocketState.CONNECT_SCHEDULED, JSocketState.CONNECTING)) {
            Logger.info("QuoteService", "Socket start link, state: CONNECT_SCHEDULED->CONNECTING");
            connectExecutor.submit(new JSocketConnector(reconnect));
        }
    }

    @Override
    public void onResponse(long reqId, JSocketConnection connection, RaltarelServiceProto.Response response) {
        // Called on the socket's read thread; the work moves to dispatchExecutor so reading can go
        // on.
        dispatchExecutor.submit(new DataDispatchProcess(reqId, response));
    }

    @Override
    public void onWritten(JSocketConnection connection, SocketWriter writer) {
        // Only close senders are kept in senders, so for open senders and requests the removal
        // finds nothing.
        if (connection == this.connection && writer instanceof JSender) {
            senders.remove(writer);
        }
    }

    @Override
    public void onError(JSocketConnection connection, Exception e) {
        // CONNECTED -> FAILED marks the link for a reconnect; the connection reports onClosed
        // after this, and onClosed acts on FAILED.
        if (connection == this.connection && connectState.compareAndSet(JSocketState.CONNECTED, JSocketState.FAILED)) {
        }
    }

    @Override
    public void onClosed(JSocketConnection connection) {
        // A close of a replaced link is ignored; for the current one, the state returns to
        // SOCKET_CREATE when idle, or reconnects only if onError had set FAILED.
        if (connection == this.connection) {
            this.connection = null;
            if (hasNoListeners()) {
                connectState.set(JSocketState.SOCKET_CREATE);
            } else {
                if (connectState.compareAndSet(JSocketState.FAILED, JSocketState.CONNECT_SCHEDULED)) {
                    // reconnect
                    connect(true);
                }
            }
        }
    }

    /**
     * 连接成功（连接成功后依次发送：现有订阅的关闭-》待发送的关闭-》订阅-》一次性请求）
     *
     * @param connector
     */
    private void onConnected(JSocketConnector connector, boolean isFromFailRetry) {
        // Runs on the connector thread just after the connection has started, so its send calls
        // are queued rather than dropped.
        resendSubscriptions();
    }

    private void resendSubscriptions() {
        if (connection != null) {
            // Works on a snapshot, since onWritten may remove from senders on the socket's send
            // thread during these loops.
            List<JSender> senders = new ArrayList<>(this.senders);
            //1. reopened
            for (Map.Entry<JSubscription, JDataListener> sub :
                    subscriptions.entrySet()) {
                // Each live subscription is first closed and then reopened in step 3; its close is
                // taken out of the snapshot so step 2 does not send it twice.
                JSender closeSender = sub.getKey().getCloseSender();
                connection.send(closeSender);
                senders.remove(closeSender);
            }
            //2. close
            for (JSender s : senders) {
                connection.send(s);
            }
            //3. new subs
            for (Map.Entry<JSubscription, JDataListener> sub :
                    subscriptions.entrySet()) {
                connection.send(sub.getKey().getOpenSender());
            }
            //4. requests
            for (Map.Entry<JOneShotRequest, JDataListener> req :
                    oneShotRequests.entrySet()) {
                connection.send(req.getKey().getSender());
            }
        }
    }

    /**
     * 连接失败（仍有监听者时重新安排连接）
     *
     * @param connector
     */
    private void onConnectFailed(JSocketConnector connector, boolean isFromFailRetry) {
        // With no listeners the state returns to SOCKET_CREATE; otherwise a new connector is
        // scheduled, so attempts go on as long as someone listens.
        if (hasNoListeners()) {
            if (connectState.compareAndSet(JSocketState.CONNECTING, JSocketState.SOCKET_CREATE)) {
                // do nothing!
            }
        } else {
            if (connectState.compareAndSet(JSocketState.CONNECTING, JSocketState.CONNECT_SCHEDULED)) {
                Logger.info("QuoteService", "socket connect fail to retry : CONNECTING -> CONNECT_SCHEDULED");
                // retry
                connect(isFromFailRetry);
            } else {
                // illegal state
                Logger.debug("QuoteService", "state illegal:", connectState);
            }
        }
    }

    /**
     * Used only as distinct int values of connectState.
     */
    public @interface JSocketState {
        int SOCKET_CREATE = 0;
        int CONNECT_SCHEDULED = 1;
        int CONNECTING = 10;
        int CONNECTED = 100;
        int FAILED = 20;
    }

    /**
     * One connection attempt on connectExecutor: opens a socket, wraps it in a JSocketConnection,
     * then reports success or failure to JService.
     */
    private class JSocketConnector implements Runnable {
        private final boolean reconnect;
        private int retriesLeft = 3;

        public JSocketConnector(boolean isFailRetry) {
            reconnect = isFailRetry;
        }

        @Override
        public void run() {
            // A connector whose state was changed before it ran does nothing.
            if (connectState.get() == JSocketState.CONNECTING) {
                Socket socket = null;
                boolean connected = false;
                // 1. create socket
                while (--retriesLeft > 0) {
                    socket = new Socket();
                    try {
                        socket.setTcpNoDelay(true);
                        socket.setKeepAlive(true);
                        socket.setTrafficClass(0x14);
                        socket.setSoLinger(true, 0);
                        socket.setReuseAddress(true);
                        // 60 seconds without incoming data makes the read thread's blocking read
                        // throw, which ends the link as an error.
                        socket.setSoTimeout(60000);
                        socket.connect(new InetSocketAddress(host, port));

                        if (socket.isConnected()) {
                            connected = true;
                            break;
                        } else {
                            IoUtils.closeQuietly(socket);
                        }
                    } catch (SocketException e) {
                        Logger.info("QuoteService", "socket create error");
                        Logger.logException(e);
                    } catch (IOException e) {
                        Logger.info("QuoteService", "socket connect error");
                        Logger.logException(e);
                    }
                    IoUtils.closeQuietly(socket);
                    SystemClock.sleep(500);
                }

                if (connected) {
                    // 2. build JSocketConnection connection
                    if (connectState.compareAndSet(JSocketState.CONNECTING, JSocketState.CONNECTED)) {
                        Logger.debug("QuoteService", "socket connect successful : CONNECTING -> CONNECTED",
                                "port :", socket.getLocalPort());
                        // Assigned before start, so callbacks from this connection pass the
                        // this.connection checks.
                        connection = new JSocketConnection(socket, JService.this);
                        connection.start();
                        // Called after start because send only queues writes once the connection
                        // is running.
                        onConnected(this, reconnect);
                    } else {
                        // state ride!!
                        Logger.debug("QuoteService", "state illegal:", connectState);
                        IoUtils.closeQuietly(socket);
                    }
                } else {
                    Logger.error("QuoteService", "failed connect with 3 tries");
                    retriesLeft = 3;
                    onConnectFailed(this, reconnect);
                }
            }
        }
    }

    /**
     * Decodes one response on dispatchExecutor: each data item is matched to its listener, merged
     * into the cache where the type keeps one, and posted to the main thread.
     */
    private class DataDispatchProcess implements Runnable {
        private final RaltarelServiceProto.Response response;
        private final long requestId;

        DataDispatchProcess(long reqId, RaltarelServiceProto.Response response) {
            this.response = response;
            this.requestId = reqId;
        }

        @Override
        public void run() {
            RaltarelServiceProto.ServiceError result = response.getResult();

            // The read thread only forwards ErrServiceOK, so this is a second guard.
            if (result != RaltarelServiceProto.ServiceError.ErrServiceOK) {
                Logger.error("QuoteService", result.name());
                return;
            }
            final RaltarelServiceProto.ServiceType type = response.getService();
            List<RaltarelQuoteProto.QuoteData> dataList = response.getDataList();
            // Each item carries its own object, so one response may reach several listeners.
            for (RaltarelQuoteProto.QuoteData data : dataList) {
                final String obj = data.getObj();
                final JDataListener listener = findListener(requestId, obj, type);

                switch (type) {
                    // Dyna and Mmp data are passed on as received, without touching the cache.
                    case ServiceDyna:
                        final RaltarelQuoteProto.QuoteDyna dynas = data.getDynas();
                        if (dynas == null || listener == null) break;
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                listener.onQuoteDyna(dynas, requestId, obj);
                            }
                        });
                        break;
                    case ServiceMmp:
                        final RaltarelQuoteProto.QuoteMmp mmps = data.getMmps();
                        if (mmps == null || listener == null) break;
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                listener.onQuoteMmp(mmps, requestId, obj);
                            }
                        });
                        break;
                    case ServiceTick:
                        final RaltarelQuoteProto.QuoteTick ticks = data.getTicks();
                        if (ticks == null || ticks.getIDCount() <= 0) {
                            break;
                        }
                        // New ticks are merged into the cache, and the listener gets the cached
                        // list for obj as it stands when the main-thread runnable runs.
                        cache.updateTick(obj, ticks);
                        if (listener == null) break;
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                listener.onTicks(cache.getTicks(obj), requestId, obj);
                            }
                        });
                        break;
                    case ServiceMin:
                        final RaltarelQuoteProto.QuoteMin min = data.getMins();
                        if (min == null || min.getPriceCount() <= 0) {
                            break;
                        }
                        // Same pattern as ticks: merged minute data is read from the cache on the
                        // main thread.
                        cache.updateMin(obj, min);
                        if (listener == null) break;
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                listener.onTimeDataHistory(cache.getMin(obj), requestId, obj);
                            }
                        });
                        break;
                    case ServicePredayMin:
                        final RaltarelQuoteProto.QuoteMin predayMin = data.getMins();
                        if (predayMin == null || predayMin.getPriceCount() <= 0) {
                            break;
                        }
                        cache.setPredayMin(obj, predayMin);
                        if (listener == null) break;
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                listener.onTimeData(cache.getPredayMin(obj), requestId, obj);
                            }
                        });
                        break;
                    case ServiceKline:
                        final RaltarelQuoteProto.QuoteKline kline = data.getKlines();
                        // For k-lines the request id carries the period number; the protobuf
                        // valueOf(int) gives null for a number with no period.
                        final RaltarelServiceProto.PeriodType kPeriod = RaltarelServiceProto.PeriodType.valueOf((int) requestId);
                        // An empty k-line leaves the cache as it is, but the listener is still
                        // given the current cached list.
                        if (kline != null && !kline.getOpenList().isEmpty()) {
                            cache.updateKline(obj, kPeriod, kline);
                        }
                        if (listener == null) break;
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                List<KLineData> kline = cache.getKline(obj, kPeriod);
                                listener.onKLineDataHistory(kline, requestId, obj, kPeriod);
                            }
                        });
                        break;
                    case ServiceHistKline:
                        final RaltarelQuoteProto.QuoteKline hisKline = data.getKlines();
                        final RaltarelServiceProto.PeriodType period = RaltarelServiceProto.PeriodType.valueOf((int) requestId);
                        // Without a known period the item is skipped and no listener is told.
                        if (hisKline == null || period == null) break;
                        if (!hisKline.getOpenList().isEmpty()) {
                            cache.setHistKline(obj, period, hisKline);
                        }
                        if (listener == null) break;
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                listener.onKLineData(cache.getHistKline(obj, period), requestId, obj, period);
                            }
                        });
                        break;
                    case ServiceStaticCode:
                        final RaltarelStaticProto.StaticCode staticCodes = data.getStaticCodes();
                        if (staticCodes == null) {
                            break;
                        }
                        // Static codes are stored in the cache and also handed over unchanged.
                        cache.putStaticCode(obj, staticCodes);
                        if (listener == null) break;
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                listener.onStaticCode(staticCodes, requestId, obj);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Runs on the main looper; it carries the delayed idle-close message from scheduleIdleClose.
     */
    private static class JServiceHandler extends Handler {
        private static final int CLOSE_IDLE_CONNECTION = 0x300;

        private JServiceHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLOSE_IDLE_CONNECTION:
                    // Goes through getInstance, since the handler is static and holds no reference
                    // to the service.
                    JService.getInstance().closeIfIdle();
                    break;
                default:
                    break;
            }
        }
    }
}
