/*
 * Identifies one continuous subscription and builds its on and off messages. Each sender is built
 * on first use and cached, so every call returns the same instance, which JService relies on to
 * match close senders in its pending set.
 */
package com.raltarel.quote.socket;

import com.raltarel.quote.protobuf.RaltarelServiceProto;

/**
 * 用于标识持续绑定订阅的一个订阅关系
 */
public class JSubscription extends JRequest {
    private transient JSender closeSender;

    public JSubscription(long reqID, RaltarelServiceProto.ServiceType type, String objs, ExtraParam... param) {
        super(reqID, type, objs, param);
    }

    public JSender getOpenSender() {
        if (sender == null) {
            // Stored in the sender field from JRequest; toString labels the sender in the send
            // thread's logs.
            sender = new JSender(buildMsg(RaltarelServiceProto.SubType.SubOn)) {
                @Override
                public String toString() {
                    return "open sender of " + JSubscription.this.toString();
                }
            };
        }
        return sender;
    }

    public JSender getCloseSender() {
        if (closeSender == null) {
            closeSender = new JSender(buildMsg(RaltarelServiceProto.SubType.SubOff)) {
                @Override
                public String toString() {
                    return "close sender of " + JSubscription.this.toString();
                }
            };
        }
        return closeSender;
    }

    @Override
    public String toString() {
        return "JSubscription{" +
                "objs='" + objs + '\'' +
                ", reqID=" + reqId +
                ", type=" + serviceType +
                '}';
    }
}
