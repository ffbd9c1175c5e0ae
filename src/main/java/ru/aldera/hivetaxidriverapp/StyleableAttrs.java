/*
 * Holds a public constant array of two int ids.
 */
package ru.aldera.hivetaxidriverapp;

public final class StyleableAttrs {

    public static final int[] attrIds = new int[]{2130969339, 2130969342};
}
