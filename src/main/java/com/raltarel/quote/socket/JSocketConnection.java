/*
 * Runs one connected TCP socket with a read thread and a send thread that share an int state and a
 * write queue. The read thread decodes length-prefixed BaseMsg frames into Response objects and
 * passes OK ones to the Listener with the frame's request id; the send thread drains the queue and
 * reports each write. A graceful close or an I/O error moves the state to 3 and hands the queued
 * writes to the send thread, which sends them last and then runs cleanup. cleanup moves the state
 * to 4, calls onClosed once and closes the socket. start must run before send accepts anything.
 */
package com.raltarel.quote.socket;

import android.os.SystemClock;

import com.google.protobuf.InvalidProtocolBufferException;
import com.raltarel.quote.protobuf.RaltarelBaseProto;
import com.raltarel.quote.protobuf.RaltarelServiceProto;
import com.raltarel.quote.util.MyUtils;
import com.valnolor.comm.log.Logger;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.IoUtils;
import com.cydarex.commonlib.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

/**
 * TCP连接
 */
class JSocketConnection {
    // 0: 未启动, 1: 运行中, -1: 出错, 3: 待关闭, 4: 已关闭
    private final AtomicInteger state;
    /**
     * No capacity is given, so offer does not fail for lack of room.
     */
    private final LinkedBlockingQueue<SocketWriter> writeQueue = new LinkedBlockingQueue<>();
    private Socket socket;
    private JSocketSendThread sendThread;
    private JSocketReadThread readThread;
    private Listener listener;

    /**
     * 基于已连接的socket创建读写线程
     */
    JSocketConnection(Socket socket, Listener listener) {
        // Threads are built here but stay idle until start.
        this.socket = socket;
        sendThread = new JSocketSendThread(socket);
        readThread = new JSocketReadThread(socket);
        this.state = new AtomicInteger(0);
        this.listener = listener;
    }

    public boolean start() {
        // Only the first call from state 0 starts the threads.
        if (state.compareAndSet(0, 1)) {
            readThread.start();
            sendThread.start();
            return true;
        } else {
            return false;
        }
    }

    public boolean send(SocketWriter writer) {
        // Writes are refused (false) unless running; JService does not check this and relies on
        // resendSubscriptions after a new link.
        if (state.get() == 1) {
            return writeQueue.offer(writer);
        }
        return false;
    }

    /**
     * Pending writes move to the send thread, which writes them once its main loop has ended. With
     * no send thread, cleanup runs at once.
     */
    private void flushWrites() {
        if (sendThread != null) {
            ArrayList<SocketWriter> closing = new ArrayList<>();
            writeQueue.drainTo(closing);
            sendThread.setClosingWriters(closing);
        } else {
            cleanup();
        }
    }

    public void closeGracefully() {
        // Only a running connection can be closed this way, so a second call or one after an error
        // does nothing.
        if (state.compareAndSet(1, 3)) {
            flushWrites();
        }
    }

    private void onError(final Exception e) {
        Logger.logException(e);

        // The read and send threads can both fail; only the first error gets past this -1 -> 3
        // step, the other is only logged.
        if (state.compareAndSet(-1, 3)) {
            // On the main thread listener.onError runs before flushWrites, so JService has seen
            // the error before cleanup calls onClosed.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(JSocketConnection.this, e);
                    }
                    flushWrites();
                }
            });
        }
    }

    private void cleanup() {
        // The 3 -> 4 step lets cleanup run once even though both the send thread and flushWrites
        // can reach it.
        if (state.compareAndSet(3, 4)) {
            if (listener != null) {
                listener.onClosed(this);
                // Cleared so this connection reports nothing more to the listener.
                listener = null;
            }

            if (readThread != null) {
                if (readThread.isAlive()) {
                    readThread.interrupt();
                }
            }
            readThread = null;

            if (sendThread != null) {
                if (sendThread.isAlive()) {
                    sendThread.interrupt();
                }
            }
            sendThread = null;

            if (socket != null && !socket.isClosed()) {
                // Closing the socket also ends a read still blocked on it; that exception finds
                // the state no longer 1 and changes nothing.
                IoUtils.closeQuietly(socket);
                Logger.debug("QuoteService", "socket closed", socket);
            }
            socket = null;

            // Writes still queued after the handover are dropped.
            writeQueue.clear();
        }
    }

    interface Listener {
        void onResponse(long reqId, JSocketConnection connection, RaltarelServiceProto.Response response);

        void onClosed(JSocketConnection connection);

        void onWritten(JSocketConnection connection, SocketWriter writer);

        void onError(JSocketConnection connection, Exception e);
    }

    private class JSocketReadThread extends Thread {
        private final Socket socket;
        private final byte[] header = new byte[4];
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        public JSocketReadThread(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            Logger.debug("QuoteService", "new Thread:", "JSocketReadThread", this);
            try {
                // The state is checked once per frame, so a close or error stops the loop at the
                // next frame boundary.
                while (state.get() == 1 && !socket.isClosed() && !socket.isInputShutdown()) {
                    final InputStream sis = socket.getInputStream();

                    // Each frame is a 4-byte length followed by that many bytes of BaseMsg. The
                    // length may arrive in pieces, so it is read until all four bytes are in.
                    int headerLen = 0, n;
                    // A read returning -1 at end of stream stops the loop with fewer than 4 bytes,
                    // which the next check turns into an error.
                    while (headerLen < 4 && (n = sis.read(header, headerLen, 4 - headerLen)) > 0) {
                        headerLen += n;
                    }
                    if (headerLen != 4) {
                        throw new IOException("read len fail");
                    }
                    int len = MyUtils.bytesToInt(header);
                    // Lengths of zero or less, or above 5 * 1024 * 1024 = 5,242,880 bytes, end the
                    // connection instead of allocating.
                    if (len <= 0 || len > 5 * 1024 * 1024) {
                        throw new IOException("invalid len:" + len);
                    }
                    buffer.reset();
                    // A short count means the stream ended inside the frame.
                    int readLen = IoUtils.copyUpTo(sis, buffer, len);
                    if (readLen != len) {
                        throw new IOException("read object fail:len=" + len + " read=" + readLen);
                    }
                    RaltarelBaseProto.BaseMsg sMsg = RaltarelBaseProto.BaseMsg.parseFrom(buffer.toByteArray());
                    // A frame without head or body data is skipped and the next one is read.
                    if (sMsg.getHead() == null || sMsg.getBody() == null
                            || sMsg.getBody().getMsgData() == null) {
                        continue;
                    }
                    RaltarelServiceProto.Response sTrd = RaltarelServiceProto.Response.parseFrom(sMsg.getBody().getMsgData());
                    RaltarelServiceProto.ServiceError code = sTrd.getResult();
                    switch (code) {
                        case ErrServiceOK:
                            Logger.debug("QuoteService", "received",
                                    sTrd.getDataCount() > 0 ? sTrd.getData(0).getObj() : null);
                            if (listener != null) {
                                listener.onResponse(sMsg.getHead().getReqID(), JSocketConnection.this, sTrd);
                            }
                            break;
                        case ErrServiceObjFormat:
                            Logger.error("QuoteService", "invalid ServiceObjFormat" + sMsg.getHead().getReqID());
                            break;
                        default:
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Running -> error; if a close already set 3, the state stays and onError then
                // does nothing more.
                state.compareAndSet(1, -1);
                onError(e);
            } catch (final IOException e) {
                state.compareAndSet(1, -1);
                onError(e);
            }

            Logger.debug("QuoteService", "End Thread:", "JSocketReadThread", this);
        }
    }

    private class JSocketSendThread extends Thread {
        private final Socket socket;
        private volatile List<SocketWriter> closingWriters = null;
        private volatile boolean closing = false;

        public JSocketSendThread(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            Logger.debug("QuoteService", "new Thread:", "JSocketSendThread", this);
            try {
                // A closing connection (3) keeps the loop until flushWrites has handed its writes over.
                while ((state.get() == 1 || (state.get() == 3 && !closing)) && !socket.isClosed() && !socket.isOutputShutdown()) {
                    SocketWriter writer = null;
                    try {
                        // The 3 second timeout makes the loop recheck the state and the closing
                        // flag while the queue is empty.
                        writer = writeQueue.poll(3, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (writer != null) {
                        writer.write(socket.getOutputStream());
                        Logger.debug("QuoteService", "sent : ", writer.toString());
                        if (listener != null) {
                            listener.onWritten(JSocketConnection.this, writer);
                        }
                        // onWritten lets JService drop a sent close from its pending set; a 40 ms
                        // pause follows each write.
                        SystemClock.sleep(40);
                    }
                }

                // The handed-over writes go out with 10 ms pauses and no onWritten, as the
                // listener is about to get onClosed.
                while (closing && !socket.isClosed() && !socket.isOutputShutdown() && !CollectionUtils.isEmpty(closingWriters)) {
                    SocketWriter writer = closingWriters.remove(0);
                    if (writer != null) {
                        writer.write(socket.getOutputStream());

                        Logger.debug("QuoteService", "sent Closing : ", writer.toString());
                        SystemClock.sleep(10);
                    }
                }
            } catch (IOException e) {
                state.compareAndSet(1, -1);
                onError(e);
                // The error reaches the listener on the main thread before onClosed: cleanup waits
                // until that thread's flushWrites has handed over.
                while (state.get() == 3 && !closing) {
                    LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(10));
                }
            }

            // Reached after a normal close and after an error, so the socket is closed and
            // onClosed sent either way.
            cleanup();

            Logger.debug("QuoteService", "End Thread:", "JSocketSendThread", this);
        }

        public void setClosingWriters(List<SocketWriter> closingWriters) {
            // The list is set before the volatile flag, so a thread that sees closing true also
            // sees the list.
            this.closingWriters = closingWriters;
            closing = true;
        }
    }
}
