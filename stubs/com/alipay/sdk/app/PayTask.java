// Stand-in for Alipay's payment SDK (billing), which no registry serves. No payment is ever made:
// pay() always answers with the "not paid" outcome (status 6001, the payer left without paying),
// in the result string form resultStatus={...};memo={...};result={...} that the app parses.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String NOT_PAID =
            "resultStatus={6001};memo={payment not made};result={}";

    public PayTask(Activity activity) {
    }

    /** Runs the payment for an order; called off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        return NOT_PAID;
    }
}
