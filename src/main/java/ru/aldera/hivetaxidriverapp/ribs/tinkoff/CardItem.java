/*
 * Pairs a saved payment card with the view whose visibility marks that card as the selected one.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff;

import android.view.View;

import ru.tinkoff.acquiring.sdk.Card;

final class CardItem {
    final Card payCard;
    final View selectedMark;

    CardItem(Card payCard, View selectedMark) {
        this.payCard = payCard;
        this.selectedMark = selectedMark;
    }
}
