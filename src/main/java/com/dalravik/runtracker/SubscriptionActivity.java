/*
 * Keeps the stored ADFREE flag in step with the Play Billing subscription state and shows it on
 * screen. onCreate shows the last stored value first, then connects to billing. Once setup reports
 * OK, queryPurchases rewrites ADFREE and refreshes the text. subscribe opens the store's purchase
 * flow. Its outcome comes back later through onPurchasesUpdated, because this activity is the
 * client's listener. showStatus needs the layout set by setContentView, since it looks up
 * txtStatus.
 */
package com.dalravik.runtracker;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.dalravik.runtracker.helper.TLHelper;
import com.dalravik.runtracker.helper.TLStorage;

import java.util.List;

/**
 * The ad-free subscription. ADFREE is stored "YES" only when the store reports the subscription
 * as owned or a purchase completes; RunningActivity shows no ads then.
 */
public class SubscriptionActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    private static final String TAG = "BillingManager";
    public static final String SKU_ADFREE = "adfree";
    public Context mContext;
    BillingClient billingClient;
    TLStorage storage;
    TLHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        mContext = getApplicationContext();
        storage = new TLStorage(mContext);
        helper = new TLHelper(mContext);
        // Runs before billing connects, so the screen first shows whatever ADFREE held from
        // earlier runs.
        showStatus();

        // Passing this as listener routes every purchase result, including ones started by
        // subscribe, to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any other setup code skips the query and leaves ADFREE as last stored.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logs; later calls keep using the same disconnected client.
                Log.e(TAG, "Billing service disconnected");
            }
        });
    }

    /**
     * Stores whether the ad-free subscription is owned.
     */
    public void queryPurchases() {
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        // A failed query returns before writing, so an error never turns a stored YES into NO.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        // Starts at NO so that an empty purchase list stores NO; other subscriptions in the list
        // leave it unchanged.
        String adfree = "NO";
        for (Purchase purchase : result.getPurchasesList()) {
            if (purchase.getSku().equals(SKU_ADFREE)) {
                adfree = "YES";
            }
        }
        storage.setValueString("ADFREE", adfree);
        showStatus();
    }

    public void subscribe(View v) {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(SKU_ADFREE)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        // The result of the flow is not read here; it arrives asynchronously in
        // onPurchasesUpdated.
        billingClient.launchBillingFlow(this, params);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed flow, or an OK with a null list, skips the loop and ends in the
        // log and toast below.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(SKU_ADFREE)) {
                    storage.setValueString("ADFREE", "YES");
                    showStatus();
                    // Returning here skips the failure log and toast that follow the loop.
                    return;
                }
            }
        }
        // Also reached when the code is OK but no purchase in the list matches the ad-free SKU.
        Log.e(TAG, "Purchase not completed: " + billingResult.getResponseCode());
        helper.showToast("Subscription not completed");
    }

    public void showStatus() {
        if (storage.getValueString("ADFREE").equalsIgnoreCase("YES")) {
            ((TextView) findViewById(R.id.txtStatus)).setText("Subscribed: no ads");
        } else {
            ((TextView) findViewById(R.id.txtStatus)).setText("Not subscribed: ads are shown");
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the billing connection before the activity is torn down.
        billingClient.endConnection();
        super.onDestroy();
    }
}
