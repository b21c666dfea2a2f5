/*
 * Exercises the ad-free subscription screen against the billing stub, and the push message
 * service, under Robolectric. The subscription test taps Subscribe before and after
 * approvePurchaseForTest and checks the stored ADFREE flag and the status text. It then clears the
 * flag, relaunches the screen to see YES written again, and checks that RunningActivity starts no
 * ad load. The push tests build a messaging intent from key-value extras, run the service on it
 * and read back what the notification manager's shadow recorded. setUp first returns the shared
 * service session to idle.
 */
package com.dalravik.runtracker;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dalravik.runtracker.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The ad-free subscription and push messages. */
@RunWith(RobolectricTestRunner.class)
public class PushSubscriptionTest {

    @Before
    public void setUp() {
        resetSession();
    }

    @Test
    public void subscriptionIsUnpaidUntilAPurchaseAndThenRunningShowsNoAds() {
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        assertEquals("NO", storage().getValueString("ADFREE"));
        assertEquals("Not subscribed: ads are shown", text(root, R.id.txtStatus));

        withText(root, "Subscribe").performClick();
        // The billing stub posts the flow's outcome to the main looper, so without draining it the
        // toast and the stored flag would not change yet.
        idle();
        // Without an approval the stub ends the flow as cancelled with no purchase, and the screen
        // reports that as this toast.
        assertEquals("Subscription not completed", ShadowToast.getTextOfLatestToast());
        assertEquals("NO", storage().getValueString("ADFREE"));

        // An approval is used up by the first flow for that product, so only the next tap ends in
        // a purchase.
        BillingClient.approvePurchaseForTest(SubscriptionActivity.SKU_ADFREE);
        withText(root, "Subscribe").performClick();
        idle();
        assertEquals("YES", storage().getValueString("ADFREE"));
        assertEquals("Subscribed: no ads", text(root, R.id.txtStatus));

        // Clearing the stored flag proves that the next launch sets YES again from the billing
        // side, not from what was left in storage.
        storage().setValueString("ADFREE", "");
        Robolectric.buildActivity(SubscriptionActivity.class).setup();
        assertEquals("YES", storage().getValueString("ADFREE"));
        RunningActivity running = Robolectric.buildActivity(RunningActivity.class).setup().get();
        // The ad stub's isLoading turns true only inside loadAd, so false here means the running
        // screen never requested an ad.
        assertFalse(running.mInterstitialAd.isLoading());
    }

    /**
     * Extras come in key, value pairs; an odd count reads past the array end and throws.
     */
    private List<Notification> push(String... extras) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/global");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // The shadow returns every notification posted so far, including ones from earlier pushes
        // in the same test.
        return shadowOf(context().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The last intent of the stack the notification opens. */
    private Intent opened(Notification notification) {
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        // A notification may start a back stack of intents, and the last one is the screen the
        // user lands on.
        return intents[intents.length - 1];
    }

    @Test
    public void dataMessageBecomesNotificationOpeningTheApp() {
        List<Notification> posted = push("title", "New route", "message", "Try the park loop");
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("New route", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try the park loop", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), opened(notification).getComponent().getClassName());
    }

    @Test
    public void messageForMissingPackageOpensItsStorePageAndForInstalledOnePostsNothing() {
        Notification notification = push("title", "Offer", "message", "Get it", "package", "com.example.missing").get(0);
        // no store app here, so the web store page
        assertEquals("https://play.google.com/store/apps/details?id=com.example.missing", opened(notification).getDataString());

        // Clearing the posted notifications makes the next two empty checks reflect only what
        // those pushes post.
        context().getSystemService(NotificationManager.class).cancelAll();
        assertTrue(push("title", "Offer", "package", context().getPackageName()).isEmpty());
        // A push carrying only notification.* keys, with no title or message extras, posts nothing
        // here.
        assertTrue(push("notification.title", "Hello", "notification.body", "Only a notification").isEmpty());
    }
}
