/*
 * Sells coin packs through in-app billing and lets the user turn owned coins into a cash
 * redemption request. View creation starts a billing connection, whose setup callback calls
 * getSKU; getSKU builds one buy button per product and then calls queryCoins, which credits each
 * acknowledged owned purchase and acknowledges the rest. A buy click launches the purchase flow
 * for the button's tagged product, and later updates arrive in onPurchasesUpdated. Confirming the
 * redeem dialog consumes every listed purchase, and the last consume callback posts the collected
 * order ids with the entered details.
 */
package app.quiz;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import c.a.a.a.a0;
import c.a.a.a.b0;
import c.a.a.a.s;
import c.a.a.a.t;
import c.a.a.a.u;
import c.a.a.a.v;
import c.a.a.a.w;
import c.a.a.a.x;
import c.a.a.a.y;
import c.a.a.a.z;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.tordevio.guessmychoice.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Serves as the click listener for every generated buy button and is passed to the billing client
 * constructor, so purchase updates reach onPurchasesUpdated here.
 */
public class CoinFragment extends Fragment implements z, View.OnClickListener {

    /**
     * Each id here is a key of coinHashMap, and that key set is the product list sent in getSKU.
     */
    public static final String coins25 = "upi_coin";
    public static final String coins20 = "20_coins";
    public static final String coins30 = "30_coins";
    public static final String coins50 = "50_coins";
    public static final String coins100 = "100_coins";
    public static final String coins250 = "250_coins";

    /**
     * Maps a product id to the coins it adds; for example an owned 50_coins purchase makes
     * setCoinBalance add 50.
     */
    public HashMap<String, Integer> coinHashMap;
    /**
     * Rebuilt on each successful details response; onClick looks up the tapped button's tag here.
     */
    public HashMap<String, a0> skuHashMap;
    /**
     * Lets an owned product's button be disabled, and re-enabled once that purchase is consumed.
     */
    public HashMap<String, Button> skuBtnHash;
    public c.a.a.a.d billingClient;
    /**
     * Latest purchases from the owned query or from onPurchasesUpdated; redeeming consumes exactly
     * this list, and callbacks remove items from it.
     */
    public List<y> purchaseList;
    /**
     * Order ids of purchases whose consume returned code 0 during one redemption; reset when a
     * redemption starts.
     */
    public ArrayList<String> orderIdList;
    public Button btnRedeem;
    public TextView tvCoinBalance;
    public ProgressBar progressBar;
    public LinearLayout btnLayout;
    /**
     * Running balance shown in tvCoinBalance; only setCoinBalance changes it.
     */
    public int coin;
    /**
     * Set together with paymentAddress from the redeem dialog result, just before consuming.
     */
    public String commAddress;
    public String paymentAddress;

    public CoinFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the billing client, maps and
        // balance are not rebuilt with the activity.
        setRetainInstance(true);
        coin = 0;

        coinHashMap = new HashMap<>();
        coinHashMap.put(coins20, 20);
        coinHashMap.put(coins25, 25);
        coinHashMap.put(coins30, 30);
        coinHashMap.put(coins50, 50);
        coinHashMap.put(coins100, 100);
        coinHashMap.put(coins250, 250);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coin, container, false);

        btnRedeem = view.findViewById(R.id.btnRedeem);
        tvCoinBalance = view.findViewById(R.id.tvCoinBalance);
        progressBar = view.findViewById(R.id.progressbar);
        btnLayout = view.findViewById(R.id.btnLayout);
        // The dialog's answer comes back through onActivityResult, which starts consumption.
        btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coinDialog( );
            }
        });
        Button btnContact = view.findViewById(R.id.btnContact );
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent( Intent.ACTION_SENDTO ) ;
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent .putExtra( Intent.EXTRA_EMAIL, new String[] {getString(R.string.developer_email)});
                intent.putExtra( Intent.EXTRA_SUBJECT, "GuessMyChoice Coin Related Query");
                // resolveActivity is null when no installed app handles mailto, so the toast
                // replaces a chooser that would be empty.
                if (intent. resolveActivity( getActivity ().getPackageManager()) != null) {
                    startActivity( Intent.createChooser( intent, getString( R.string.intent_chooser_mail_title)));
                } else {
                    Toast.makeText(getActivity(), getString(R.string. error_email), Toast. LENGTH_LONG).show();
                }
            }
        });
        // Setup leads to getSKU and queryCoins, which write to the views found above, so this call
        // must come after the findViewById lines.
        purchaseConnection( );
        return view;
    }

    /**
     * Requests in-app details for every id in coinHashMap; on success it replaces all buttons in
     * btnLayout with one per returned product, then queries owned purchases.
     */
    private void getSKU() {

        List<String> skuList = new ArrayList<>(coinHashMap.keySet());
        b0 onSkuDetailsResponseListener = new b0() {
            @Override
            public void onSkuDetailsResponse(u billingResult, List<a0> list) {
                // Any other code, or a null list, leaves the old buttons and the progress bar as
                // they are; both direct calls further down pass a null list and end here.
                if (billingResult.a == 0 && list != null) {
                    skuBtnHash = new HashMap<>();
                    skuHashMap = new HashMap<>();
                    btnLayout.removeAllViews();

                    // One dp in pixels is cut to a whole number before multiplying by 250; at
                    // density 2.0 that gives 2 × 250 = 500 px.
                    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getActivity().getResources().getDisplayMetrics()) * 250;
                    for (final a0 skuDetails : list) {
                        final Button button = new Button(getActivity());
                        button.setLayoutParams(new ViewGroup.LayoutParams(width,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        // The tag carries the product id so onClick can find the details in
                        // skuHashMap.
                        button.setTag(skuDetails.a());
                        // Keeps the title text before the first "(", so a title "Coin pack (App)"
                        // yields "Buy Coin pack  for " followed by the price.
                        button.setText("Buy " + skuDetails.b.optString("title").split("\\(")[0] + " for " + skuDetails.b.optString("price"));
                        button.setOnClickListener(CoinFragment.this);
                        btnLayout.addView(button);
                        skuBtnHash.put(skuDetails.a(), button);
                        skuHashMap.put(skuDetails.a(), skuDetails);

                    }
                    // Owned purchases are queried only after the buttons exist, because
                    // handlePurchase disables entries of skuBtnHash.
                    progressBar.setVisibility(View.GONE);
                    queryCoins();
                }
            }
        };

        c.a.a.a.n billingClientImpl = (c.a.a.a.n) billingClient;
        // When billingClientImpl.b() is false the listener runs at once with v.m and a null list,
        // so no buttons are built.
        if (!billingClientImpl.b()) {
            onSkuDetailsResponseListener.onSkuDetailsResponse(v.m, null);
            return;
        }
        // A 30000 ms limit applies, with a second object built from the same listener; a null
        // future makes the listener run with billingClientImpl.c() and a null list.
        Future<?> future = billingClientImpl.a(new c.a.a.a.f(billingClientImpl,
                "inapp", skuList, onSkuDetailsResponseListener), 30000L,   new c.a.a.a.g(onSkuDetailsResponseListener));
        if (null == future) {
            u result = billingClientImpl.c();
            onSkuDetailsResponseListener.onSkuDetailsResponse(result, null);
        }
    }

    /**
     * The setup listener calls getSKU for every result reported to it, so every path below ends in
     * getSKU, either at once or after the bind completes.
     */
    private void purchaseConnection() {

        progressBar.setVisibility(View.VISIBLE);
        final Context activity = getActivity();
        // The fragment must be attached; a detached fragment has no activity and cannot build the
        // client.
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }

        // Each call stores a new client in billingClient, and the state checks below apply to that
        // new object.
        billingClient = new c.a.a.a.n(activity, 0, 0, true, CoinFragment.this);
        s onBillingClientSetupFinishedListener = new s() {
            @Override
            public void onBillingSetupFinished(u billingResult) {
                CoinFragment.this.getSKU();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        };
        c.a.a.a.n billingClientImpl = (c.a.a.a.n) billingClient;
        // Each early return still reports to the setup listener, so getSKU runs and its own b()
        // check decides whether details are requested.
        if (billingClientImpl.b()) {
            c.a.a.b.a_2.a("BillingClient", "Service connection is valid. No need to re-initialize.");
            onBillingClientSetupFinishedListener.onBillingSetupFinished(v.l);
            return;
        }

        // Values 1 and 3 of billingClientImpl.a end setup early, with the log text stating the
        // reason.
        if (billingClientImpl.a == 1) {
            c.a.a.b.a_2.b("BillingClient", "Client is already in the process of connecting to billing service.");
            onBillingClientSetupFinishedListener.onBillingSetupFinished(v.d);
            return;
        }

        if (billingClientImpl.a == 3) {
            c.a.a.b.a_2.b("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            onBillingClientSetupFinishedListener.onBillingSetupFinished(v.m);
            return;
        }

        // Set to 1 before binding so a call arriving meanwhile takes the early return above; set
        // back to 0 further down when no bind succeeds.
        billingClientImpl.a = 1;
        c.a.a.a.c_2 purchasesUpdatedListenerProxy = billingClientImpl.d;
        c.a.a.a.c_2.b_2 receiver = purchasesUpdatedListenerProxy.b;
        Context context = purchasesUpdatedListenerProxy.a;

        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // receiver.b guards registerReceiver, so the purchases-updated receiver is registered at
        // most once per receiver object.
        if (!receiver.b) {
            context.registerReceiver(receiver, filter);
            receiver.b = true;
        }
        c.a.a.b.a_2.a("BillingClient", "Starting in-app billing setup.");
        // This connection object wraps the setup listener; after a successful bind the return
        // below leaves reporting to it.
        billingClientImpl.i = billingClientImpl.new f(onBillingClientSetupFinishedListener);
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // Only the first resolved service is tried, and only if it belongs to com.android.vending
        // and has a class name.
        List<ResolveInfo> intentServices = billingClientImpl.e.getPackageManager().queryIntentServices(intent, 0);
        if (intentServices != null && !intentServices.isEmpty()) {
            ResolveInfo resolveInfo = intentServices.get(0);
            if (resolveInfo.serviceInfo != null) {
                String packageName = resolveInfo.serviceInfo.packageName;
                String name = resolveInfo.serviceInfo.name;
                String message;
                if ("com.android.vending".equals(packageName) && name != null) {
                    ComponentName componentName = new ComponentName(packageName, name);
                    Intent intent2 = new Intent(intent);
                    intent2.setComponent(componentName);
                    intent2.putExtra("playBillingLibraryVersion", billingClientImpl.b);
                    // BIND_AUTO_CREATE has the system start the service if needed for as long as
                    // the binding lasts.
                    if (billingClientImpl.e.bindService(intent2, billingClientImpl.i, Context.BIND_AUTO_CREATE)) {
                        c.a.a.b.a_2.a("BillingClient", "Service was bonded successfully.");
                        return;
                    }
                    message = "Connection to Billing service is blocked.";
                } else {
                    message = "The device doesn't have valid Play Store.";
                }
                c.a.a.b.a_2.b("BillingClient", message);
            }
        }

        // Reached when no service resolves, its info is null, the package check fails, or
        // bindService returns false; the listener still gets v.c_4, so getSKU runs.
        billingClientImpl.a = 0;
        c.a.a.b.a_2.a("BillingClient", "Billing service unavailable on device.");
        onBillingClientSetupFinishedListener.onBillingSetupFinished(v.c_4);
    }
    /**
     * Resets the balance to 0 first so re-counting does not double credit, then waits up to 5000
     * ms on the calling thread for owned in-app purchases and hands them to handlePurchases.
     */
    private void queryCoins() {
        setCoinBalance(-1);
        c.a.a.a.n billingClientImpl = (c.a.a.a.n) billingClient;
        y.a_2 result;
        if (!billingClientImpl.b()) {
            result = new y.a_2(v.m, null);
        } else {
            Future future = billingClientImpl.a(new c.a.a.a.r(billingClientImpl, "inapp"), 5000L, null);
            try {
                // A timeout or cancellation becomes v.n and any other exception v.i, each with a
                // null list.
                result = (y.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException timeoutException) {
                result = new y.a_2(v.n, null);
            } catch (Exception exception) {
                result = new y.a_2(v.i, null);
            }
        }
        if (result != null) {
            purchaseList = result.a;
            handlePurchases(purchaseList);
        }
    }

    /**
     * Synchronized on this fragment, so the owned query and onPurchasesUpdated never handle lists
     * at the same time; if b() is false it reconnects instead, and that setup path ends in a fresh
     * owned query.
     */
    private synchronized void handlePurchases(List<y> purchaseList) {
        QuizManager.log("coin in purchases" + purchaseList.size());
        this.purchaseList = purchaseList;
        if (!billingClient.b()) {
            purchaseConnection();
            return;
        }
        // An empty list leaves the balance and buttons untouched.
        boolean hasData = purchaseList.size() >= 1;
        if (hasData) {
            for (y purchase : purchaseList) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Pending purchases change nothing; a purchased one is acknowledged first when needed, and
     * only an acknowledged one adds coins, enables redeem and disables its buy button. The
     * acknowledge callback applies the same updates later.
     */
    private void handlePurchase(y purchase) {
        QuizManager.log("coin in purchase");
        progressBar.setVisibility(View.GONE);
        // purchase state 4 means pending, anything else counts as purchased
        int state = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
        if (state == 1) {
            // A missing acknowledged flag defaults to true, so such a purchase is credited without
            // an acknowledge call.
            if (!purchase.c.optBoolean("acknowledged", true)) {
                acknowledgePurchase(purchase);
            } else {
                btnRedeem.setEnabled(true);
                QuizManager.log("in else of purchase coin");
                // Amounts accumulate: owning 20_coins and 50_coins yields 70 after both pass here.
                setCoinBalance(coinHashMap.get(purchase.b()));
                btnRedeem.setText("Redeem into " + coin + "Rs Cash");
                skuBtnHash.get(purchase.b()).setEnabled(false);
            }
        }
    }

    /**
     * -1 resets the balance to 0 and any other value is added, so a caller re-counting purchases
     * must pass -1 first; a balance of 20 followed by setCoinBalance(30) shows "50 coins".
     */
    private void setCoinBalance(int coin) {
        if (coin == -1) {
            this.coin = 0;
        } else {
            this.coin = this.coin + coin;
        }
        tvCoinBalance.setText(this.coin + " coins");
    }
    /**
     * Code 0 and code 7 with a non-null list both reach handlePurchases, which stores the list
     * itself; code 7 also hides the progress bar, and every other case only hides it.
     */
    @Override
    public void onPurchasesUpdated(u billingResult, List<y> purchases) {
        if (billingResult.a == 0 && purchases != null) {
            QuizManager.log("in coin updated ok");
            purchaseList = purchases;
        } else if (billingResult.a == 7 && purchases != null) {
            // the item is already owned
            QuizManager.log("in coin updated owned");
            progressBar.setVisibility(View.GONE);

        } else {

            progressBar.setVisibility(View.GONE);
            return;
        }

        handlePurchases(purchases);
    }

    /**
     * Builds flow parameters holding only the product details, checks them against the client's
     * flags, waits up to 5000 ms for a buy-intent bundle and starts ProxyBillingActivity with it.
     * Each failure path logs, passes a matching v value to billingClientImpl.a and returns.
     */
    private void launchBillingFlow(a0 skuDetails) {

        // Only field a gets a value; with b, d and g null, e false and f 0, both isSkuUpdate and
        // hasExtraParams below come out false.
        t flowParams = new t();
        flowParams.a = skuDetails;
        String sku = null;
        flowParams.b = null;
        flowParams.c = null;
        flowParams.d = null;
        flowParams.e = false;
        flowParams.f = 0;
        flowParams.g = null;
        Activity activity = CoinFragment.this.getActivity();
        c.a.a.a.n billingClientImpl = (c.a.a.a.n) billingClient;
        if (!billingClientImpl.b()) {
            billingClientImpl.a(v.m);
            return;
        } else {
            String skuType;
            if (flowParams.a == null) {
                skuType = null;
            } else {
                // optString returns an empty string when "type" is absent, which passes the null
                // check below.
                skuType = flowParams.a.b.optString("type");
            }

            if (flowParams.a != null) {
                sku = flowParams.a.a();
            }

            a0 details = flowParams.a;
            boolean hasRewardToken = details != null && details.b.has("rewardToken");

            boolean hasExtraParams;
            if (!flowParams.e && flowParams.d == null && flowParams.g == null && flowParams.f == 0) {
                hasExtraParams = false;
            } else {
                hasExtraParams = true;
            }

            boolean isSkuUpdate;
            if (flowParams.b == null) {
                isSkuUpdate = false;
            } else {
                isSkuUpdate = true;
            }

            if (sku == null) {
                c.a.a.b.a_2.b("BillingClient", "Please fix the input params. SKU can't be null.");
                billingClientImpl.a(v.j);
                return;
            }

            if (skuType == null) {
                c.a.a.b.a_2.b("BillingClient", "Please fix the input params. SkuType can't be null.");
                billingClientImpl.a(v.k);
                return;
            }

            if (skuType.equals("subs") && !billingClientImpl.j) {
                c.a.a.b.a_2.b("BillingClient", "Current client doesn't support subscriptions.");
                billingClientImpl.a(v.o);
                return;
            }

            if (isSkuUpdate && !billingClientImpl.k) {
                c.a.a.b.a_2.b("BillingClient", "Current client doesn't support subscriptions update.");
                billingClientImpl.a(v.p);
                return;
            }

            // With the fixed parameters above, only a rewardToken in the details can reach this
            // check.
            if (hasExtraParams && !billingClientImpl.l || hasRewardToken && !billingClientImpl.l) {
                c.a.a.b.a_2.b("BillingClient", "Current client doesn't support extra params for buy intent.");
                billingClientImpl.a(v.g);
                return;
            }

            c.a.a.b.a_2.a("BillingClient", "Constructing buy intent for " + sku + ", item type: " + skuType);
            Future future;
            Callable<Bundle> callable;
            // When l is set the request carries an extras Bundle; otherwise one of two plainer
            // callables is chosen by isSkuUpdate.
            if (billingClientImpl.l) {
                boolean apiFlag = billingClientImpl.n;
                boolean pendingFlag = billingClientImpl.p;
                String libraryVersion = billingClientImpl.b;
                Bundle extraParams = new Bundle();
                extraParams.putString("playBillingLibraryVersion", libraryVersion);
                // Each extra below is added only when its source is non-zero, non-empty or true.
                if (flowParams.d() != 0) {
                    extraParams.putInt("prorationMode", flowParams.d());
                }

                if (!TextUtils.isEmpty(flowParams.a())) {
                    extraParams.putString("accountId", flowParams.a());
                }

                if (flowParams.e()) {
                    extraParams.putBoolean("vr", true);
                }

                if (!TextUtils.isEmpty(flowParams.b)) {
                    extraParams.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{flowParams.b})));
                }

                if (!TextUtils.isEmpty(flowParams.c())) {
                    extraParams.putString("oldSkuPurchaseToken", flowParams.c());
                }

                if (!TextUtils.isEmpty(flowParams.b())) {
                    extraParams.putString("developerId", flowParams.b());
                }

                if (apiFlag && pendingFlag) {
                    extraParams.putBoolean("enablePendingPurchases", true);
                }

                if (!details.b().isEmpty()) {
                    extraParams.putString("skuDetailsToken", details.b());
                }

                if (hasRewardToken) {
                    extraParams.putString("rewardToken", details.b.optString("rewardToken"));
                    // childDirected and underAgeOfConsent are sent only when non-zero, and only
                    // alongside a rewardToken.
                    int childDirected = billingClientImpl.f_2;
                    if (childDirected != 0) {
                        extraParams.putInt("childDirected", childDirected);
                    }

                    int underAgeOfConsent = billingClientImpl.g;
                    if (underAgeOfConsent != 0) {
                        extraParams.putInt("underAgeOfConsent", underAgeOfConsent);
                    }
                }

                // 9 when n is set, else 7 when flowParams.e() is true, else 6.
                int requestVersion = billingClientImpl.n ? 9 : flowParams.e() ? 7 : 6;
                callable = new c.a.a.a.o(billingClientImpl, requestVersion, sku, skuType, extraParams);
                future = billingClientImpl.a(callable, 5000L, null);
            } else if (isSkuUpdate) {
                future = billingClientImpl.a(new c.a.a.a.p(billingClientImpl, flowParams, sku), 5000L, null);
            } else {
                callable = new c.a.a.a.q(billingClientImpl, sku, skuType);
                future = billingClientImpl.a(callable, 5000L, null);
            }

            try {
                // Waits up to 5000 ms; a non-zero response code is rebuilt into a result and
                // delivered to the onPurchasesUpdated of the listener held by d, with a null list.
                Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                int responseCode = c.a.a.b.a_2.b(buyIntentBundle, "BillingClient");
                String debugMessage = c.a.a.b.a_2.a(buyIntentBundle, "BillingClient");
                if (responseCode != 0) {
                    c.a.a.b.a_2.b("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                    u.b_2 resultBuilder = u.a();
                    resultBuilder.a = responseCode;
                    resultBuilder.b = debugMessage;
                    u billingResult = resultBuilder.a();
                    billingClientImpl.d.b().onPurchasesUpdated(billingResult, null);
                    return;
                }

                // The purchase outcome arrives later through the result receiver, not as a return
                // from this method.
                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                intent.putExtra("result_receiver", billingClientImpl.r);
                intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                activity.startActivity(intent);
            } catch (TimeoutException | CancellationException timeoutException) {

                // A timeout or cancellation reports v.n; any other exception reports v.m.
                c.a.a.b.a_2.b("BillingClient", "Time out while launching billing flow: ; for sku: " + sku + "; try to reconnect");
                billingClientImpl.a(v.n);
            } catch (Exception exception) {

                c.a.a.b.a_2.b("BillingClient", "Exception while launching billing flow: ; for sku: " + sku + "; try to reconnect");
                billingClientImpl.a(v.m);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The tag set in getSKU is the product id, which keys into skuHashMap.
        launchBillingFlow(skuHashMap.get(view.getTag()));
    }
    /**
     * Sends the purchase token for acknowledgement; the listener credits coins on code 0,
     * otherwise it drops the purchase from purchaseList so a redeem does not consume it. Unless
     * the request is queued, the listener runs right here with a result picked by the checks
     * below.
     */
    private void acknowledgePurchase(final y purchase) {
        QuizManager.log("in coin ack");
        progressBar.setVisibility(View.VISIBLE);
        String purchaseToken = purchase.a();

        c.a.a.a.a_2 acknowledgePurchaseParams = new c.a.a.a.a_2();
        acknowledgePurchaseParams.a = null;
        acknowledgePurchaseParams.b = purchaseToken;
        c.a.a.a.b_2 listener = new c.a.a.a.b_2 () {

            @Override
            public void onAcknowledgePurchaseResponse(u billingResult) {
                QuizManager.log("in coin ack response");
                progressBar.setVisibility(View.GONE);
                if (billingResult.a == 0) {
                    QuizManager.log("in coin ack response in if");
                    setCoinBalance(coinHashMap.get(purchase.b()));
                    btnRedeem.setText("Redeem into " + coin + "Rs Cash");
                    skuBtnHash.get(purchase.b()).setEnabled(false);
                    btnRedeem.setEnabled(true);
                } else {
                    QuizManager.log("in coin ack response in else");
                    purchaseList.remove(purchase);
                }

            }
        };
        c.a.a.a.n billingClientImpl = (c.a.a.a.n) billingClient;
        u result;
        if (!billingClientImpl.b()) {
            result = v.m;
        } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a())) {
            c.a.a.b.a_2.b("BillingClient", "Please provide a valid purchase token.");
            result = v.h;
        } else if (!billingClientImpl.n) {
            result = v.b;
        } else {
            // A non-null future means the request was queued and the listener runs later; a null
            // one falls through to report billingClientImpl.c().
            Future future = billingClientImpl.a(new c.a.a.a.l(billingClientImpl, acknowledgePurchaseParams, listener), 30000L , new c.a.a.a.m(listener));
            if (future != null) {
                return;
            }

            result = billingClientImpl.c();
        }

        listener.onAcknowledgePurchaseResponse(result);
    }

    /**
     * Zeroes the balance, disables redeem, then consumes each given purchase. Each callback
     * removes its purchase from the shared list and records the order id on success; the callback
     * that empties the list calls redeemCash with all collected ids.
     */
    private void consumePurchase(final List<y> purchases, final String paymentAddress, final String commAddress) {
        orderIdList =  new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        setCoinBalance(-1);
        btnRedeem.setEnabled(false);
        for (final y purchase : purchases) {
            String purchaseToken = purchase.a();
            w consumeParams = new w();
            consumeParams.a = purchaseToken;
            consumeParams.b = null;
            x onConsumeListener = new x () {

                @Override
                public void onConsumeResponse(u billingResult, String token) {
                    progressBar.setVisibility(View.GONE);
                    if (billingResult.a == 0) {
                        orderIdList.add(  purchase.c.optString("orderId"));
                        // Re-enables the buy button so the consumed product can be bought again.
                        skuBtnHash.get(purchase.b()).setEnabled(true);
                    }

                    purchases.remove(purchase);
                    // Failed consumes still empty the list, so redemption proceeds with only the
                    // successful ids; three purchases with one failure send two ids.
                    if (purchases.size() == 0) {
                        redeemCash(orderIdList , paymentAddress,commAddress);
                    }


                }
            };
            c.a.a.a.n billingClientImpl = (c.a.a.a.n) billingClient;

            u result;
            Future future;
            if (!billingClientImpl.b()) {
                result = v.m;

            } else {
                future = billingClientImpl.a(new c.a.a.a.h(billingClientImpl, consumeParams, onConsumeListener), 30000L, new c.a.a.a.i(onConsumeListener));
                // A queued request reports later, so the loop moves on; otherwise the callback
                // runs now with v.m or billingClientImpl.c().
                if (future != null) {
                    continue;
                }

                result = billingClientImpl.c();
            }

            onConsumeListener.onConsumeResponse(result, null);
        }
    }

    private void coinDialog() {
        RedeemDialog fragmentDialog = new RedeemDialog();
        // Setting this fragment as target with EXTRA_RC routes the dialog's result to
        // onActivityResult below.
        fragmentDialog.setTargetFragment( this, RedeemDialog.EXTRA_RC);
        fragmentDialog.show(getActivity().getSupportFragmentManager(), "12");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the redeem dialog proceeds; both addresses are stored and the
        // whole purchaseList is consumed.
        if (requestCode == RedeemDialog.EXTRA_RC) {
            if (resultCode == Activity.RESULT_OK) {
                 commAddress = data.getStringExtra(RedeemDialog.EXTRA_COMM);
                  paymentAddress = data. getStringExtra (RedeemDialog.EXTRA_PAYMENT);
                consumePurchase (purchaseList, paymentAddress,commAddress);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Joins the order ids, each preceded by a space, so ids A and B give " A B", and posts them
     * with the payment and contact strings as form fields. Success shows a snackbar; any error
     * opens an email to the developer with the same details, or a toast naming the address when no
     * mail app resolves.
     */
    private void redeemCash ( final List<String> orderIdList ,final String paymentAddress ,final String comm) {

        progressBar.setVisibility(View.VISIBLE);
        String finalOrders = "";
        for ( String order : orderIdList) {
            finalOrders =  finalOrders + " " + order;
        }
        final String finalOrders1 = finalOrders;
        // A new queue is made on each call and its cache cleared before the request is added.
        RequestQueue myRequestQueue = Volley.newRequestQueue( getActivity());
        myRequestQueue.getCache().clear();
        StringRequest gMCResponseRequest = new StringRequest (Request.Method.POST,
                "https://orders.example/gmcorder.php",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        popSuccessSnack(  );
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse( VolleyError  error) {
                        progressBar.setVisibility(View.GONE);
                        Intent intent = new Intent( Intent.ACTION_SENDTO ) ;
                        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                        intent .putExtra( Intent.EXTRA_EMAIL, new String[] {getString( R.string.developer_email)});
                        intent.putExtra( Intent.EXTRA_SUBJECT, "user facing redemption issue " + comm + "- " + paymentAddress);
                        intent.putExtra( Intent.EXTRA_TEXT, "For these orders "+ finalOrders1 + ". My payment address is " + paymentAddress+
                                ". My communication detail is " + comm);

                        if (intent. resolveActivity( getActivity ().getPackageManager()) != null) {
                            startActivity( Intent.createChooser( intent, "Email Redemption Issue to developer"));
                        } else {
                            Toast.makeText(getActivity(), getString(R.string. error_email) + "Send email to developer- " +getString(R.string.developer_email), Toast. LENGTH_LONG).show();
                        }
                    }
                }

        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("orderid", finalOrders1);
                params.put("payment", paymentAddress );
                params.put("comm", comm );
                return params;
            }
        };

        myRequestQueue.add(gMCResponseRequest);
    }

    private void popSuccessSnack() {
        // LENGTH_INDEFINITE keeps the message until dismissed; tapping the OK action dismisses it,
        // so its empty handler needs no code.
        Snackbar snackbar = Snackbar
                .make(getView(), "Success, You'll get Cash within 7 days", Snackbar.LENGTH_INDEFINITE)
                .setAction("OK",new View.OnClickListener() {
                    @Override
                    public void onClick(View view ) {

                    }
                });

        snackbar .show();
    }
    @Override
    public void onDestroy() {
        // Called before the fragment is destroyed; with setRetainInstance(true) this runs when the
        // host activity finishes for good, not on rotation.
        billingClient.a ();

        super.onDestroy();
    }

}
