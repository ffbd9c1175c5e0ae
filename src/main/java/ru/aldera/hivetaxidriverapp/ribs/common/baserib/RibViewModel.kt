/*
 * Marker type bounding the view models that RIB views and presenters take.
 */
package ru.aldera.hivetaxidriverapp.ribs.common.baserib

interface RibViewModel
