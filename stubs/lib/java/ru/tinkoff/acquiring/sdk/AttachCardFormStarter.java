/*
 * Stand-in for the unserved library ru.tinkoff.acquiring (card acquiring SDK, a billing service): a plain
 * stand-in that lets the code run. It pays nothing and attaches no card: its forms answer
 * cancelled, and its card list and card removal work on the cards it holds in memory.
 */
package ru.tinkoff.acquiring.sdk;

import android.app.Activity;
import android.content.Intent;

import ru.tinkoff.acquiring.sdk.inflate.attach.AttachCellType;

public class AttachCardFormStarter {

    private final Intent intent = new Intent();

    AttachCardFormStarter(String terminalKey) {
        intent.putExtra(AttachCardFormActivity.EXTRA_TERMINAL_KEY, terminalKey);
    }

    public AttachCardFormStarter prepare(String customerKey, CheckType checkType, boolean useCustomKeyboard, String email) {
        intent.putExtra(AttachCardFormActivity.EXTRA_CUSTOMER_KEY, customerKey);
        intent.putExtra(AttachCardFormActivity.EXTRA_CHECK_TYPE, checkType.name());
        return this;
    }

    public AttachCardFormStarter setDesignConfiguration(AttachCellType... cellTypes) {
        final String[] names = new String[cellTypes.length];
        for (int i = 0; i < cellTypes.length; i++) names[i] = cellTypes[i].name();
        intent.putExtra(AttachCardFormActivity.EXTRA_DESIGN, names);
        return this;
    }

    public AttachCardFormStarter setTheme(int themeResId) {
        intent.putExtra(AttachCardFormActivity.EXTRA_THEME, themeResId);
        return this;
    }

    public void startActivityForResult(Activity activity, int requestCode) {
        intent.setClass(activity, AttachCardFormActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
