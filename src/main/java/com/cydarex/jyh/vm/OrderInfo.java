/*
 * Loads an incubator order's detail by order id and account number and exposes it as the bindable
 * order property. load raises the busy flag only when asked to, and the finish handler always
 * lowers it. setOrder notifies BR.order so that bound views redraw with the new order.
 */
package com.cydarex.jyh.vm;

import com.cydarex.jyh.BR;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.domain.incubator.OrderDetailRes;
import com.valnolor.cpb.navigation.NavHost;

public class OrderInfo extends BaseViewModel {
    private OrderDetailRes.Body order;

    public OrderInfo(NavHost navHost) {
        super(navHost);
    }

    public void load(boolean instantly, String orderId, String orderAccountNo) {
        // With instantly=false the load runs without raising the busy flag, although the finish
        // handler still sets it to false.
        setBusy(instantly);
        ApiRequests.getIncubatorOrderDetail(orderId, orderAccountNo,
                new NetworkCallback<OrderDetailRes>(getAup()) {
                    @Override
                    public boolean onFinish(OrderDetailRes point) {
                        // Cleared before delegating, so the flag drops whatever the base class
                        // returns from onFinish.
                        setBusy(false);
                        return super.onFinish(point);
                    }

                    @Override
                    public void ok(OrderDetailRes res) {
                        // A response without a body leaves the previously shown order in place.
                        if (res.body != null) {
                            setOrder(res.body);
                        }
                    }
                });
    }

    public OrderDetailRes.Body getOrder() {
        return order;
    }

    public void setOrder(OrderDetailRes.Body order) {
        this.order = order;
        // data binding id of the order property
        notifyPropertyChanged(BR.order);
    }
}
