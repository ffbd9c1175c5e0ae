/*
 * Stand-in for the unserved library ru.tinkoff.acquiring (card acquiring SDK, a billing service): a plain
 * stand-in that lets the code run. It pays nothing and attaches no card: its forms answer
 * cancelled, and its card list and card removal work on the cards it holds in memory.
 */
package ru.tinkoff.acquiring.sdk;

import android.app.Activity;
import android.content.Intent;

public class PayFormStarter {

    private final Intent intent = new Intent();

    PayFormStarter(String terminalKey) {
        intent.putExtra(PayFormActivity.EXTRA_TERMINAL_KEY, terminalKey);
    }

    public PayFormStarter prepare(String orderId, Money amount, String title, String description, String cardId,
                                  String email, boolean recurrentPayment, boolean useCustomKeyboard) {
        intent.putExtra(PayFormActivity.EXTRA_ORDER_ID, orderId);
        intent.putExtra(PayFormActivity.EXTRA_AMOUNT, amount.toString());
        intent.putExtra(PayFormActivity.EXTRA_CARD_ID, cardId);
        return this;
    }

    public PayFormStarter setCustomerKey(String customerKey) {
        intent.putExtra(PayFormActivity.EXTRA_CUSTOMER_KEY, customerKey);
        return this;
    }

    public void startActivityForResult(Activity activity, int requestCode) {
        intent.setClass(activity, PayFormActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
