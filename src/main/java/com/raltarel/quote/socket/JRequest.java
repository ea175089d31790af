/*
 * Base for quote requests: it holds a request id, service type, one object string and optional
 * ExtraParam modifiers. buildMsg puts the service, sub type and object into a Request, lets each
 * ExtraParam set its own field, and serializes the result into the body's msgData. It then wraps
 * that body with a head carrying reqId and Msg_Request. Subclasses choose the sub type and keep
 * the resulting JSender. equals and hashCode use only reqId, serviceType and objs, so extras and
 * sender do not affect them.
 */
package com.raltarel.quote.socket;

import com.raltarel.quote.protobuf.RaltarelBaseProto;
import com.raltarel.quote.protobuf.RaltarelMsgIDProto;
import com.raltarel.quote.protobuf.RaltarelServiceProto;

/**
 * 功能说明：构造请求
 */
public abstract class JRequest {

    public final long reqId;
    public final RaltarelServiceProto.ServiceType serviceType;
    public final String objs;
    /**
     * The array may be empty, or null if passed explicitly; applyExtras allows both.
     */
    private final ExtraParam[] extraParams;
    /**
     * Set by subclasses; transient, so it is not part of any serialized form.
     */
    protected transient JSender sender;

    public JRequest(long reqId, RaltarelServiceProto.ServiceType type, String objs, ExtraParam... extraParams) {
        this.reqId = reqId;
        this.serviceType = type;
        this.objs = objs;
        this.extraParams = extraParams;
    }

    /**
     * 按子类型构造请求消息
     *
     * @param sub sub
     */
    protected RaltarelBaseProto.BaseMsg buildMsg(RaltarelServiceProto.SubType sub) {
        // objs is added as a single entry, not split.
        RaltarelServiceProto.Request.Builder reqBuilder = RaltarelServiceProto.Request.newBuilder()
                .setService(serviceType).setSub(sub)
                .addObjs(objs);
        // Extras run in the order given before build; if two set the same field, the later value
        // replaces the earlier one.
        applyExtras(reqBuilder);
        RaltarelServiceProto.Request body = reqBuilder.build();

        RaltarelBaseProto.BaseHead head = RaltarelBaseProto.BaseHead.newBuilder()
                .setReqID(reqId)
                .setMsgID(RaltarelMsgIDProto.EnumMsgID.Msg_Request).build();

        // The Request travels as bytes inside msgData, so the receiver must parse msgData as a
        // Request once it has read the head.
        return RaltarelBaseProto.BaseMsg.newBuilder()
                .setBody(RaltarelBaseProto.BaseBody.newBuilder().setMsgData(body.toByteString()))
                .setHead(head).build();
    }

    protected void applyExtras(RaltarelServiceProto.Request.Builder request) {
        if (null != extraParams) {
            for (ExtraParam param : extraParams) {
                param.apply(request);
            }
        }
    }

    @Override
    public String toString() {
        return "JRequest{" +
                "objs='" + objs + '\'' +
                ", reqID=" + reqId +
                ", type=" + serviceType +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof check lets different subclasses equal each other when id, type and objs
        // match.
        if (o == null || !(o instanceof JRequest)) return false;

        JRequest jRequest = (JRequest) o;

        // objs must not be null, or equals and hashCode throw.
        return reqId == jRequest.reqId && serviceType == jRequest.serviceType && objs.equals(jRequest.objs);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves.
        int result = (int) (reqId ^ (reqId >>> 32));
        result = 31 * result + serviceType.hashCode();
        result = 31 * result + objs.hashCode();
        return result;
    }

    public static abstract class ExtraParam {

        /**
         * The private constructor keeps new kinds of parameters to the factories in this class.
         */
        private ExtraParam() {
        }

        public static ExtraParam forPeriod(final RaltarelServiceProto.PeriodType period) {
            return new ExtraParam() {
                @Override
                public void apply(RaltarelServiceProto.Request.Builder request) {
                    // A null period leaves the field unset, so the builder keeps its default.
                    if (null != period) {
                        request.setPeriod(period);
                    }
                }
            };
        }

        public static ExtraParam forStart(final long start) {
            return new ExtraParam() {
                @Override
                public void apply(RaltarelServiceProto.Request.Builder request) {
                    // Start and count are always set, even when they are 0.
                    request.setStart(start);
                }
            };
        }

        public static ExtraParam forCount(final long count) {
            return new ExtraParam() {
                @Override
                public void apply(RaltarelServiceProto.Request.Builder request) {
                    request.setCount(count);
                }
            };
        }

        public static ExtraParam forBeginTime(final long beginTime) {
            return new ExtraParam() {
                @Override
                public void apply(RaltarelServiceProto.Request.Builder request) {
                    // 仅在大于0时设置
                    if (beginTime > 0) {
                        request.setBegintime(beginTime);
                    }
                }
            };
        }

        public static ExtraParam forEndTime(final long endTime) {
            return new ExtraParam() {
                @Override
                public void apply(RaltarelServiceProto.Request.Builder request) {
                    // 仅在大于0时设置
                    if (endTime > 0) {
                        request.setEndtime(endTime);
                    }
                }
            };
        }

        public abstract void apply(RaltarelServiceProto.Request.Builder request);
    }
}
