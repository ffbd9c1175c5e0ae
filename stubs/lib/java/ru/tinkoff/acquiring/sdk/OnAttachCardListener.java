/*
 * Stand-in for the unserved library ru.tinkoff.acquiring (card acquiring SDK, a billing service): a plain
 * stand-in that lets the code run. It pays nothing and attaches no card: its forms answer
 * cancelled, and its card list and card removal work on the cards it holds in memory.
 */
package ru.tinkoff.acquiring.sdk;

public interface OnAttachCardListener {

    void onSuccess(String cardId);

    void onCancelled();

    void onError(Exception exception);
}
