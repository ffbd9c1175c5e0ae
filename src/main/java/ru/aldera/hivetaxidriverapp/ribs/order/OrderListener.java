/*
 * Receives how an order check ended: dismissed, completed, expired, or option toggled.
 */
package ru.aldera.hivetaxidriverapp.ribs.order;

public interface OrderListener {
    void onDismiss();
    void onComplete();
    void onExpired();
    void onOptionToggled(long option, boolean checked);
}
