// Stand-in for the in-house SDK's in-app purchase function (FunctionInnerBuy, no public artifact):
// checks the order and answers "not paid" through the fail callback. Only a test's own call
// (payNextOrder) makes the next order succeed. No key, no setting passes it.
package com.telmeno.core.base.services.function;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class FunctionInnerBuy {
    public static final int PAY_WECHAT = 1;
    public static final int PAY_ALIPAY = 2;

    /** What to buy. */
    public static class OrderConfig {
        public String commodityID;
        public int commodityNum;
    }

    /** Why an order was not paid. */
    public static class OrderError {
        public final int code;
        public final String message;

        public OrderError(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public interface OnOrderSuccess {
        void onSuccess();
    }

    public interface OnOrderFail {
        void onFail(OrderError error);
    }

    private static boolean payNext;

    /** For tests only: the next valid order is paid. */
    public static void payNextOrder() {
        payNext = true;
    }

    /** Places an order; the answer comes on the main thread. */
    public void orderWithCommodity(Activity activity, int payType, OrderConfig config, OnOrderSuccess success, OnOrderFail fail) {
        OrderError error = null;
        if (activity == null || activity.isFinishing()) {
            error = new OrderError(1, "没有可用的页面发起支付");
        } else if (payType != PAY_WECHAT && payType != PAY_ALIPAY) {
            error = new OrderError(2, "不支持的支付方式: " + payType);
        } else if (config == null || config.commodityID == null || config.commodityID.isEmpty() || config.commodityNum < 1) {
            error = new OrderError(3, "商品信息不完整");
        } else if (!payNext) {
            error = new OrderError(4, "支付未完成");
        }
        payNext = false;
        OrderError result = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == null) success.onSuccess();
            else fail.onFail(result);
        });
    }
}
