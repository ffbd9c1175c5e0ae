/*
 * Stand-in for the unserved library ru.tinkoff.acquiring (card acquiring SDK, a billing service): a plain
 * stand-in that lets the code run. It pays nothing and attaches no card: its forms answer
 * cancelled, and its card list and card removal work on the cards it holds in memory.
 */
package ru.tinkoff.acquiring.sdk;

public final class Money {

    private final long coins;

    private Money(long coins) {
        this.coins = coins;
    }

    public static Money ofRubles(double rubles) {
        return new Money(Math.round(rubles * 100));
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%d.%02d", coins / 100, Math.abs(coins % 100));
    }
}
