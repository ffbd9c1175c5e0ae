/*
 * Gives a switch over these enums lookup tables of case numbers, so it does not switch on raw
 * ordinals. Both arrays are filled once when the class initializes, and a switch reads
 * array[value.ordinal()] to pick its case.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer;

import ru.aldera.hivetaxidriverapp.ribs.offer.model.PaymentType;
import ru.aldera.hivetaxidriverapp.ribs.offer.model.OfferPrice;

/**
 * Maps enum ordinals to 1-based case numbers for switches over PaymentType and OfferPrice.PriceType.
 * Ordinals of constants not assigned here stay 0.
 */
public final class OfferSwitchMaps {
    public static final int[] $SwitchMap$ru$aldera$hivetaxidriverapp$ribs$offer$model$PaymentType = new int[PaymentType.values().length];
    /**
     * Assigned in the static block and sized there to the PriceType constant count. A constant
     * added later still indexes in range, but it maps to 0 and reaches the default branch.
     */
    public static final int[] $SwitchMap$ru$aldera$hivetaxidriverapp$ribs$offer$model$Price$Type;

    static {
        $SwitchMap$ru$aldera$hivetaxidriverapp$ribs$offer$model$PaymentType[PaymentType.CASH.ordinal()] = 1;
        $SwitchMap$ru$aldera$hivetaxidriverapp$ribs$offer$model$PaymentType[PaymentType.CARD.ordinal()] = 2;
        $SwitchMap$ru$aldera$hivetaxidriverapp$ribs$offer$model$PaymentType[PaymentType.CONTRACTOR.ordinal()] = 3;
        $SwitchMap$ru$aldera$hivetaxidriverapp$ribs$offer$model$Price$Type = new int[OfferPrice.PriceType.values().length];
        $SwitchMap$ru$aldera$hivetaxidriverapp$ribs$offer$model$Price$Type[OfferPrice.PriceType.FIXED.ordinal()] = 1;
        $SwitchMap$ru$aldera$hivetaxidriverapp$ribs$offer$model$Price$Type[OfferPrice.PriceType.MINIMUM.ordinal()] = 2;
        $SwitchMap$ru$aldera$hivetaxidriverapp$ribs$offer$model$Price$Type[OfferPrice.PriceType.APPROXIMATE.ordinal()] = 3;
        $SwitchMap$ru$aldera$hivetaxidriverapp$ribs$offer$model$Price$Type[OfferPrice.PriceType.NONE.ordinal()] = 4;
    }
}
