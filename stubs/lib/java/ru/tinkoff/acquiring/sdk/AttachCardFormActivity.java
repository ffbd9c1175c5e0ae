/*
 * Stand-in for the unserved library ru.tinkoff.acquiring (card acquiring SDK, a billing service): a plain
 * stand-in that lets the code run. It pays nothing and attaches no card: its forms answer
 * cancelled, and its card list and card removal work on the cards it holds in memory.
 * The attach form takes the theme it is given and closes at once with RESULT_CANCELED: no card
 * is attached.
 */
package ru.tinkoff.acquiring.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;

public class AttachCardFormActivity extends Activity {

    static final String EXTRA_TERMINAL_KEY = "terminal_key";
    static final String EXTRA_CUSTOMER_KEY = "customer_key";
    static final String EXTRA_CHECK_TYPE = "check_type";
    static final String EXTRA_DESIGN = "design";
    static final String EXTRA_THEME = "theme";

    public static AttachCardFormStarter init(String terminalKey, String password, String publicKey) {
        return new AttachCardFormStarter(terminalKey);
    }

    /** Reports the form's answer: always cancelled, i.e. no card attached. */
    public static void dispatchResult(int resultCode, Intent data, OnAttachCardListener listener) {
        listener.onCancelled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        Journal.log("Card attach for " + intent.getStringExtra(EXTRA_CUSTOMER_KEY) + " (check "
                + intent.getStringExtra(EXTRA_CHECK_TYPE) + ", form "
                + Arrays.toString(intent.getStringArrayExtra(EXTRA_DESIGN)) + ") not made");
        setResult(RESULT_CANCELED);
        finish();
    }
}
