/*
 * Request sent with SubType.SubNone. getSender builds its JSender on the first call and returns
 * the same one after that, and the sender's toString names this request.
 */
package com.raltarel.quote.socket;

import com.raltarel.quote.protobuf.RaltarelServiceProto;

/**
 * 功能说明：行情的请求，对应SubType#SubNone
 */
public class JOneShotRequest extends JRequest {

    public JOneShotRequest(long reqID, RaltarelServiceProto.ServiceType type, String objs, ExtraParam... extraParams) {
        super(reqID, type, objs, extraParams);
    }

    public JSender getSender() {
        // The first call builds the message and later calls reuse it, so the message is fixed by
        // the fields as they stood at that time.
        if (null == sender) {
            sender = new JSender(buildMsg(RaltarelServiceProto.SubType.SubNone)) {
                @Override
                public String toString() {
                    return "sender of" + JOneShotRequest.this.toString();
                }
            };
        }
        return sender;
    }
}
