/*
 * Helpers for streams, cursors, sockets and databases. closeQuietly sends each non-null argument
 * to a close routine for its type; those routines log IOException instead of throwing it.
 * readString reads a whole stream as text in 4096-char chunks. The copy methods move bytes from an
 * input stream to an output stream, either until end of stream or up to a byte limit.
 */
package com.cydarex.commonlib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

public final class IoUtils {

    public static void closeQuietly(Object... objs) {
        for (Object closable : objs) {
            if (closable == null) {
                continue;
            }
            // SQLiteDatabase, Cursor and Socket are checked before the general Closeable branch,
            // so their own close paths run first, including the isClosed checks.
            if (closable instanceof SQLiteDatabase) {
                closeDatabase((SQLiteDatabase) closable);
            } else if (closable instanceof Cursor) {
                closeCursor((Cursor) closable);
            } else if (closable instanceof Socket) {
                closeSocket((Socket) closable);
            } else if (closable instanceof Closeable) {
                closeStream((Closeable) closable);
            } else {
                // Objects of any other type are not closed; only their class name is logged.
                Log.w("IO", "close unknown:" + closable.getClass().getCanonicalName());
            }
        }
    }

    private static void closeSocket(Socket closable) {
        Socket socket = closable;
        if (!socket.isClosed()) {
            try {
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

    }

    private static void closeStream(Closeable closable) {
        try {
            closable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void closeCursor(Cursor closable) {
        Cursor cursor = closable;
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    private static void closeDatabase(SQLiteDatabase closable) {
        SQLiteDatabase database = closable;
        database.close();
    }

    /**
     * Neither the reader nor the stream is closed, so the caller still owns the stream.
     */
    public static String readString(InputStream inputStream, Charset charset) throws IOException {
        if (inputStream == null) {
            throw new IOException("NULL input stream to read");
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset), 4096);
        StringBuilder builder = new StringBuilder();
        char[] chars = new char[4096];
        int count;
        // read returns -1 only at end of stream; until then, chunks of up to 4096 chars are
        // appended.
        while ((count = reader.read(chars)) != -1) {
            builder.append(chars, 0, count);
        }
        return builder.toString();
    }

    public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        copy(inputStream, outputStream, 1024 * 32);
    }

    public static void copy(InputStream inputStream, OutputStream outputStream, int buffSize) throws IOException {
        // Neither stream is flushed or closed. A zero or negative buffSize falls back to 32 KB.
        buffSize = buffSize > 0 ? buffSize : 1024 * 32;

        byte[] buffer = new byte[buffSize];
        int amount;
        while ((amount = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, amount);
        }
    }

    /**
     * Uses one buffer of exactly limit bytes and writes each chunk as soon as it arrives. Returns
     * the number of bytes copied: e.g. limit 10 with a 6-byte stream returns 6. A negative limit
     * throws NegativeArraySizeException.
     */
    public static int copyUpTo(InputStream inputStream, OutputStream outputStream, int limit) throws IOException {
        byte[] buffer = new byte[limit];
        int amount = 0;
        while (amount < limit) {
            int read = inputStream.read(buffer, amount, limit - amount);
            // Stops at end of stream (-1), and also on a zero-byte read.
            if (read <= 0) {
                Log.d("IO", "sink stopped read=" + read);
                break;
            }
            amount += read;
            // amount has already been advanced, so amount - read is where this chunk starts in the
            // buffer.
            outputStream.write(buffer, amount - read, read);
        }
        return amount;
    }

    public static final Charset UTF8 = Charset.forName("UTF-8");
}
