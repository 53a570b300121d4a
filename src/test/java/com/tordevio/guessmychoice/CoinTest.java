/*
 * Drives the coin screen, opened from MainActivity's menu, against a billing service registered
 * with the shadow package manager. It checks the pack buttons, the balance, purchase
 * acknowledgement, redeeming and the contact mail. storeAnswers must run before openCoins so that
 * the service exists when the fragment connects; without it no packs appear. Replies arrive from
 * other threads, so tests wait with await. The After hook clears the static SKUs and purchases
 * held by BillingStore.
 */
package com.tordevio.guessmychoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import app.quiz.CoinFragment;
import app.quiz.RedeemDialog;

import c.a.a.a.n;

import com.android.billingclient.api.BillingStore;
import com.android.billingclient.api.ProxyBillingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The coin screen from MainActivity's menu, its billing, purchases and redeeming. */
public class CoinTest extends AppTestBase {

    /**
     * Kept so that a test can later pause, stop and destroy the activity and watch the billing
     * connection end.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void clearStore() {
        BillingStore.clear();
    }

    private CoinFragment openCoins() {
        saveUser("ann", "Ann");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        // Clicking the coin menu item puts the CoinFragment into fragmentContiner, which is then
        // returned.
        shadowOf(activity).clickMenuItem(R.id.menu_coin);
        idle();
        return (CoinFragment) shown(activity, R.id.fragmentContiner);
    }

    /** Runs the main looper until the billing stand-in's or Volley's threads have posted the awaited. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times, sleeping 50 ms and then idling each round, so it waits about
        // five seconds before the final assert fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Registers Play Store's billing service with two coin packs and the given purchases. */
    private static void storeAnswers(String... purchases) {
        // The package manager must know the service and resolve its BIND action; a bind to that
        // component then receives a BillingStore.
        ComponentName cn = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app().getPackageManager()).addServiceIfNotPresent(cn);
        shadowOf(app().getPackageManager()).addIntentFilterForService(cn, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(app()).setComponentNameAndServiceForBindService(cn, new BillingStore());
        BillingStore.addSku("{\"productId\":\"20_coins\",\"type\":\"inapp\",\"title\":\"20 Coins (Quiz)\",\"price\":\"$1\",\"skuDetailsToken\":\"skt\"}");
        BillingStore.addSku("{\"productId\":\"50_coins\",\"type\":\"inapp\",\"title\":\"50 Coins (Quiz)\",\"price\":\"$2\",\"skuDetailsToken\":\"skt\"}");
        for (String purchase : purchases) {
            BillingStore.addPurchase(purchase);
        }
    }

    /**
     * Already acknowledged, so it only adds 20 to the balance.
     */
    private static final String OWNED_20 = "{\"orderId\":\"o1\",\"productId\":\"20_coins\",\"purchaseToken\":\"t1\",\"purchaseState\":0,\"acknowledged\":true}";
    /**
     * Not yet acknowledged, so loading purchases acknowledges it; together with OWNED_20 the
     * balance comes to 20 + 50 = 70.
     */
    private static final String NEW_50 = "{\"orderId\":\"o2\",\"productId\":\"50_coins\",\"purchaseToken\":\"t2\",\"purchaseState\":0,\"acknowledged\":false}";

    private static void addEmailApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "mail.example";
        info.activityInfo.name = "mail.example.Compose";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), info);
    }

    @Test
    public void onThisHostBillingIsUnavailableAndContactStillWorks() {
        CoinFragment coins = openCoins();
        // No billing service is registered in this test, so no pack buttons are added, the balance
        // stays 0 and redeem is disabled.
        assertFalse(coins.billingClient.b());
        assertEquals(0, coins.btnLayout.getChildCount());
        assertEquals("0 coins", coins.tvCoinBalance.getText().toString());
        assertFalse(coins.btnRedeem.isEnabled());

        View contact = coins.getView().findViewById(R.id.btnContact);
        contact.performClick();
        // While no app resolves a mailto SENDTO, the contact button only toasts. Once one is
        // added, it starts a chooser whose EXTRA_INTENT carries the mail.
        assertEquals("No email app found.", ShadowToast.getTextOfLatestToast());

        addEmailApp();
        contact.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("GuessMyChoice Coin Related Query", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void packsAreListedAndBuyingComesBackUnpaidThenDestroyEndsTheConnection() throws Exception {
        storeAnswers();
        CoinFragment coins = openCoins();
        // There is one button per SKU. The text drops the title's "(Quiz)" but keeps the space
        // before it, which gives the double space before "for".
        await(() -> coins.btnLayout.getChildCount() == 2);
        Button pack = (Button) coins.btnLayout.getChildAt(0);
        assertEquals("Buy 20 Coins  for $1", pack.getText().toString());
        assertEquals("Buy 50 Coins  for $2", ((Button) coins.btnLayout.getChildAt(1)).getText().toString());

        pack.performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), buy.getComponent().getClassName());
        // Running the proxy activity this way ends the flow without a purchase: the spinner hides,
        // the balance stays 0 and the store holds no purchase.
        Robolectric.buildActivity(ProxyBillingActivity.class, buy).setup();
        idle();
        assertEquals(View.GONE, coins.progressBar.getVisibility());
        assertEquals("0 coins", coins.tvCoinBalance.getText().toString());
        assertTrue(BillingStore.purchases.isEmpty());
        assertFalse(coins.btnRedeem.isEnabled());

        // The client's ServiceConnection is taken before destroy so that it can then be found
        // among the unbound connections.
        ServiceConnection connection = ((n) coins.billingClient).i;
        controller.pause().stop().destroy();
        assertFalse(coins.billingClient.b());
        assertTrue(shadowOf(app()).getUnboundServiceConnections().contains(connection));
    }

    @Test
    public void purchasesGiveTheBalanceAndNewOnesAreAcknowledgedFirst() throws Exception {
        storeAnswers(OWNED_20, NEW_50);
        CoinFragment coins = openCoins();
        await(() -> coins.tvCoinBalance.getText().toString().equals("70 coins"));
        assertEquals("Redeem into 70Rs Cash", coins.btnRedeem.getText().toString());
        assertTrue(coins.btnRedeem.isEnabled());
        // Index 1 is NEW_50, now stored as acknowledged, and both pack buttons end up disabled.
        assertTrue(BillingStore.purchases.get(1).contains("\"acknowledged\":true"));
        assertFalse(coins.btnLayout.getChildAt(0).isEnabled());
        assertFalse(coins.btnLayout.getChildAt(1).isEnabled());
    }

    @Test
    public void redeemChecksFieldsConsumesAndMailsTheOrderWhenTheServerFails() throws Exception {
        storeAnswers(OWNED_20, NEW_50);
        CoinFragment coins = openCoins();
        await(() -> coins.btnRedeem.getText().toString().contains("70"));
        addEmailApp();

        // Redeem opens a RedeemDialog under tag "12". With only the contact field filled, it
        // toasts, stays open and consumes nothing.
        coins.btnRedeem.performClick();
        idle();
        RedeemDialog dialog = (RedeemDialog) activity.getSupportFragmentManager().findFragmentByTag("12");
        View ok = dialog.getDialog().findViewById(R.id.btnOk);
        dialog.etComm.setText("ann@mail.example");
        ok.performClick();
        assertEquals("Fields can't be empty.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(2, BillingStore.purchases.size());

        // With both fields filled, the dialog closes and both purchases are consumed. The mail
        // then started carries the contact and payment details in its subject and the order ids in
        // its text.
        dialog.etPayment.setText("ann@upi");
        ok.performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("12"));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(BillingStore.purchases.isEmpty());
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("user facing redemption issue ann@mail.example- ann@upi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // the two consumes answer from their own threads, in either order; each order id once
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).matches(
                "For these orders  (o1 o2|o2 o1)\\. My payment address is ann@upi\\. My communication detail is ann@mail\\.example"));
        // After consuming, no purchases remain, so the balance reads 0 coins.
        assertEquals("0 coins", coins.tvCoinBalance.getText().toString());
    }
}
