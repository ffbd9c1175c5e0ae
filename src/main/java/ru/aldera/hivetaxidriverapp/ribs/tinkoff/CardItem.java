package ru.aldera.hivetaxidriverapp.ribs.tinkoff;

import android.view.View;

import ru.tinkoff.acquiring.sdk.f_2;

/**
 * Pairs a card with its check mark view. The visibility of that mark is the only record of which
 * card is selected.
 */
final class CardItem {
    final f_2 payCard;
    final View selectedMark;

    CardItem(f_2 payCard, View selectedMark) {
        this.payCard = payCard;
        this.selectedMark = selectedMark;
    }
}
