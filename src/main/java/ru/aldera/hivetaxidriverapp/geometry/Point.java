package ru.aldera.hivetaxidriverapp.geometry;

/**
 * A point of a zone polygon: x is the latitude, y the longitude.
 */
public final class Point {
  public final float x;
  public final float y;

  public Point(float x, float y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
