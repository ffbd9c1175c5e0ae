/*
 * Stand-in for the unserved library ru.tinkoff.acquiring (card acquiring SDK, a billing service): a plain
 * stand-in that lets the code run. It pays nothing and attaches no card: its forms answer
 * cancelled, and its card list and card removal work on the cards it holds in memory.
 * Cards are kept per terminal and customer for the life of the process.
 */
package ru.tinkoff.acquiring.sdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcquiringSdk {

    private static final Map<String, List<Card>> cards = new HashMap<>();

    private final String terminalKey;

    public AcquiringSdk(String terminalKey, String password, String publicKey) {
        this.terminalKey = terminalKey;
    }

    /** The customer's cards, removed ones included with status DELETED; none for an unknown customer. */
    public Card[] getCardList(String customerKey) {
        synchronized (cards) {
            final List<Card> list = cards.get(key(customerKey));
            Journal.log("GetCardList " + customerKey + ": " + (list == null ? 0 : list.size()));
            return list == null ? new Card[0] : list.toArray(new Card[0]);
        }
    }

    /** Marks the card DELETED. Throws AcquiringSdkException when the customer has no such card. */
    public boolean removeCard(String customerKey, String cardId) {
        synchronized (cards) {
            final List<Card> list = cards.get(key(customerKey));
            if (list != null) {
                for (Card card : list) {
                    if (card.getCardId().equals(cardId) && card.getStatus() != CardStatus.DELETED) {
                        card.setStatus(CardStatus.DELETED);
                        Journal.log("RemoveCard " + customerKey + ": " + cardId);
                        return true;
                    }
                }
            }
        }
        throw new AcquiringSdkException("Card " + cardId + " not found for customer " + customerKey);
    }

    private String key(String customerKey) {
        return terminalKey + "/" + customerKey;
    }
}
