/*
 * Stand-in for the unserved library ru.tinkoff.acquiring (card acquiring SDK, a billing service): a plain
 * stand-in that lets the code run. It pays nothing and attaches no card: its forms answer
 * cancelled, and its card list and card removal work on the cards it holds in memory.
 * The pay form closes at once with RESULT_CANCELED: no payment is ever made.
 */
package ru.tinkoff.acquiring.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayFormActivity extends Activity {

    static final String EXTRA_TERMINAL_KEY = "terminal_key";
    static final String EXTRA_ORDER_ID = "order_id";
    static final String EXTRA_AMOUNT = "amount";
    static final String EXTRA_CARD_ID = "card_id";
    static final String EXTRA_CUSTOMER_KEY = "customer_key";

    public static PayFormStarter init(String terminalKey, String password, String publicKey) {
        return new PayFormStarter(terminalKey);
    }

    /** Reports the form's answer: always cancelled, i.e. not paid. */
    public static void dispatchResult(int resultCode, Intent data, OnPaymentListener listener) {
        listener.onCancelled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        Journal.log("Payment of " + intent.getStringExtra(EXTRA_AMOUNT) + " for order "
                + intent.getStringExtra(EXTRA_ORDER_ID) + " with card " + intent.getStringExtra(EXTRA_CARD_ID)
                + " of " + intent.getStringExtra(EXTRA_CUSTOMER_KEY) + " not made");
        setResult(RESULT_CANCELED);
        finish();
    }
}
