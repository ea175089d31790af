/*
 * Writes one BaseMsg to a stream as a 4-byte length from MyUtils.intToBytes, followed by the
 * serialized message. The length is worked out once at construction and used for every write.
 */
package com.raltarel.quote.socket;

import com.raltarel.quote.protobuf.RaltarelBaseProto;
import com.raltarel.quote.util.MyUtils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 功能说明：构造要发送的消息
 */
class JSender implements SocketWriter {

    private final RaltarelBaseProto.BaseMsg msg;
    private final transient int size;

    public JSender(RaltarelBaseProto.BaseMsg msg) {
        this.msg = msg;
        this.size = msg.getSerializedSize();
    }

    @Override
    public void write(OutputStream os) throws IOException {
        // 先写4字节的消息长度，再写消息体
        os.write(MyUtils.intToBytes(size, 4));
        msg.writeTo(os);
    }
}
