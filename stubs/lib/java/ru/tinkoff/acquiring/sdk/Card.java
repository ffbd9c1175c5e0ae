/*
 * Stand-in for the unserved library ru.tinkoff.acquiring (card acquiring SDK, a billing service): a plain
 * stand-in that lets the code run. It pays nothing and attaches no card: its forms answer
 * cancelled, and its card list and card removal work on the cards it holds in memory.
 */
package ru.tinkoff.acquiring.sdk;

public class Card {

    private final String cardId;
    private final String pan;
    private CardStatus status;

    Card(String cardId, String pan, CardStatus status) {
        this.cardId = cardId;
        this.pan = pan;
        this.status = status;
    }

    public String getCardId() {
        return cardId;
    }

    /** The masked card number. */
    public String getPan() {
        return pan;
    }

    public CardStatus getStatus() {
        return status;
    }

    void setStatus(CardStatus status) {
        this.status = status;
    }
}
