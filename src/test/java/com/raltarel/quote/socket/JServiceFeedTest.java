package com.raltarel.quote.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.raltarel.quote.data.KLineData;
import com.raltarel.quote.data.TickData;
import com.raltarel.quote.data.TimeData;
import com.raltarel.quote.protobuf.RaltarelBaseProto;
import com.raltarel.quote.protobuf.RaltarelQuoteProto;
import com.raltarel.quote.protobuf.RaltarelServiceProto;
import com.raltarel.quote.protobuf.RaltarelServiceProto.PeriodType;
import com.raltarel.quote.protobuf.RaltarelServiceProto.ServiceType;
import com.raltarel.quote.protobuf.RaltarelStaticProto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.PriceWalk;
import stub.Servers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The quote client against the quote-feed stand-in: dyna, minutes and day k-lines for gold reach
 * the listener and the cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JServiceFeedTest {

    private static final String GOLD = "AU0001.SHFE";

    private RaltarelQuoteProto.QuoteDyna dyna;
    private List<TimeData> minutes;
    private List<KLineData> klines;

    @Test
    public void subscriptionsDeliverDynaMinutesAndKlines() throws InterruptedException {
        Servers.ensureStarted();
        // as the quote screens do; the jyh.quoteHost / jyh.quotePort settings take its place
        JService.setServer("quote.example", 9999);
        JService service = JService.getInstance();
        JDataListener listener = new Listener();
        service.subscribe(new JSubscription(4001L, ServiceType.ServiceDyna, GOLD), listener);
        service.subscribe(new JSubscription(4002L, ServiceType.ServiceMin, GOLD), listener);
        service.request(new JOneShotRequest(PeriodType.Day.getNumber(), ServiceType.ServiceHistKline, GOLD,
                JRequest.ExtraParam.forPeriod(PeriodType.Day)), listener);

        long deadline = System.currentTimeMillis() + 30000;
        while ((dyna == null || minutes == null || klines == null) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        service.unsubscribeListener(listener);

        assertNotNull(dyna);
        assertEquals(PriceWalk.price(GOLD), dyna.getLastPrice(0), 1.0);
        assertTrue(dyna.getLastPrice(0) <= dyna.getHighestPrice(0) && dyna.getLastPrice(0) >= dyna.getLowestPrice(0));
        assertEquals(PriceWalk.sessionMinutes(GOLD, 0).size(), minutes.size(), 1);
        assertEquals(minutes.get(0).getTime(), service.getCache().getMin(GOLD).get(0).getTime());
        assertEquals(200, klines.size());
        assertEquals(200, service.getCache().getKline(GOLD, PeriodType.Day).size());
        assertEquals(PriceWalk.bars(GOLD, "Day", 1).get(0).time, klines.get(199).getTime());
    }

    /** A frame whose length header arrives in two TCP segments is read as one response. */
    @Test
    public void lengthHeaderInTwoSegmentsIsOneFrame() throws Exception {
        BlockingQueue<Object> got = new ArrayBlockingQueue<>(2);
        try (ServerSocket server = new ServerSocket(0)) {
            Socket client = new Socket("127.0.0.1", server.getLocalPort());
            JSocketConnection connection = new JSocketConnection(client, new JSocketConnection.Listener() {
                public void onResponse(long reqId, JSocketConnection c, RaltarelServiceProto.Response response) {
                    got.add(reqId);
                }
                public void onClosed(JSocketConnection c) {
                }
                public void onWritten(JSocketConnection c, SocketWriter writer) {
                }
                public void onError(JSocketConnection c, Exception e) {
                    got.add(e);
                }
            });
            connection.start();
            byte[] frame = RaltarelBaseProto.BaseMsg.newBuilder()
                    .setHead(RaltarelBaseProto.BaseHead.newBuilder().setReqID(77L))
                    .setBody(RaltarelBaseProto.BaseBody.newBuilder().setMsgData(RaltarelServiceProto.Response.newBuilder()
                            .setResult(RaltarelServiceProto.ServiceError.ErrServiceOK).build().toByteString()))
                    .build().toByteArray();
            try (Socket feed = server.accept()) {
                OutputStream out = feed.getOutputStream();
                out.write(new byte[]{0, 0});
                out.flush();
                Thread.sleep(200);
                out.write(new byte[]{(byte) (frame.length >>> 8), (byte) frame.length});
                out.write(frame);
                out.flush();
                assertEquals(77L, got.poll(10, TimeUnit.SECONDS));
            }
            connection.closeGracefully();
        }
    }

    /** A write that fails on the send thread reaches the listener as an error, then the close. */
    @Test
    public void failedWriteIsReportedBeforeTheClose() throws Exception {
        BlockingQueue<Object> got = new ArrayBlockingQueue<>(4);
        try (ServerSocket server = new ServerSocket(0)) {
            JSocketConnection connection = new JSocketConnection(new Socket("127.0.0.1", server.getLocalPort()),
                    new JSocketConnection.Listener() {
                public void onResponse(long reqId, JSocketConnection c, RaltarelServiceProto.Response response) {
                }
                public void onClosed(JSocketConnection c) {
                    got.add("closed");
                }
                public void onWritten(JSocketConnection c, SocketWriter writer) {
                }
                public void onError(JSocketConnection c, Exception e) {
                    got.add(e);
                }
            });
            connection.start();
            try (Socket feed = server.accept()) {
                connection.send(out -> {
                    throw new IOException("write failed");
                });
                List<Object> events = new ArrayList<>();
                long deadline = System.currentTimeMillis() + 10000;
                while (events.size() < 2 && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle();
                    got.drainTo(events);
                    Thread.sleep(20);
                }
                assertEquals(2, events.size());
                assertTrue(events.get(0) instanceof IOException);
                assertEquals("closed", events.get(1));
            }
        }
    }

    private class Listener implements JDataListener {
        @Override
        public void onQuoteDyna(RaltarelQuoteProto.QuoteDyna quoteDyna, long reqID, String objCode) {
            dyna = quoteDyna;
        }

        @Override
        public void onTimeDataHistory(List<TimeData> timeData, long reqID, String objCode) {
            minutes = timeData;
        }

        @Override
        public void onKLineData(List<KLineData> kLineData, long reqID, String objCode, RaltarelServiceProto.PeriodType periodType) {
            klines = kLineData;
        }

        @Override
        public void onQuoteMmp(RaltarelQuoteProto.QuoteMmp mmp, long reqID, String objCode) {
        }

        @Override
        public void onStaticCode(RaltarelStaticProto.StaticCode staticCode, long reqID, String objCode) {
        }

        @Override
        public void onTicks(Deque<TickData> ticks, long reqID, String objCode) {
        }

        @Override
        public void onTimeData(List<TimeData> timeData, long reqID, String objCode) {
        }

        @Override
        public void onKLineDataHistory(List<KLineData> kLineData, long reqID, String objCode, RaltarelServiceProto.PeriodType periodType) {
        }
    }
}
