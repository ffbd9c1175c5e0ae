/*
 * A directed segment between two points; other shown code reads only its start point, and toString
 * prints "start-end".
 */
package ru.aldera.hivetaxidriverapp.geometry;

public final class Edge {
  private final Point start;
  private final Point end;
  private float slope = Float.NaN; /* currently unused */

  Edge(Point start, Point end) {
    this.start = start;
    this.end = end;
    if (end.x - start.x != 0) {
      slope = (end.y - start.y) / (end.x - start.x);
    }
  }

  public Point getStart() {
    return start;
  }

  @Override
  public String toString()
  {
    return String.format("%s-%s", start.toString(), end.toString());
  }
}
