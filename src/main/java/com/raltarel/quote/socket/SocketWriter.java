/*
 * Lets an implementation write its payload onto a given output stream.
 */
package com.raltarel.quote.socket;

import java.io.IOException;
import java.io.OutputStream;

public interface SocketWriter {
    void write(OutputStream writer) throws IOException;
}
