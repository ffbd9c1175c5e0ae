/*
 * Lists the four GPS status values that the drawer's status flow emits.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

enum class GpsStatus {
    OK,
    BAD_ACCURACY,
    FAKE_GPS,
    ERROR;
}
