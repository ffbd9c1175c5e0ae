/*
 * Tests whether a point lies inside a polygon. PolygonBuilder collects points in order, makes an
 * edge from each consecutive pair and widens a bounding box, and build adds the closing edge from
 * the last point back to the first. contains rejects points outside the box, then walks the edge
 * start points, which cover each vertex once. It sums quadrant changes around the point into a
 * winding number.
 */
package ru.aldera.hivetaxidriverapp.geometry;

import java.util.ArrayList;
import java.util.List;

public final class Polygon2 {
  private final List<Edge> edges;
  private final BoundingBox bounds;

  // quadrant lookup table:
  // quadrant of an edge start point relative to the checked point
  // first index is 1 if y < 0, otherwise 0
  // second index is 1 if x < 0, otherwise 0
  //
  //   1 | 0
  //  -------
  //   2 | 3

  private boolean isInsideBounds(Point p) {
    if (p.x < bounds.minX || p.x > bounds.maxX) {
      return false;
    }

    if (p.y < bounds.minY || p.y > bounds.maxY) {
      return false;
    }

    return true;
  }

  /* @note: winding number test based on quadrant transitions of the vertices */
  public boolean contains(Point p) {
    if (!isInsideBounds(p)) {
      return false;
    }

    // With this table the quadrants run 0, 1, 2, 3 counterclockwise, so the border between 0 and 3
    // is the positive x axis.
    int[][] quadrant = new int[][]{
        {0, 1},
        {3, 2},
    };

    int prevQ = 0;
    int curQ;
    float prevX;
    float prevY;
    float curX;
    float curY;
    int loopSum = 0;

    if (edges.size() < 3) {
      return false;
    }
    /* @note: set start point for algorithm */
    prevX = this.edges.get(this.edges.size() - 1).getStart().x - p.x;
    prevY = this.edges.get(this.edges.size() - 1).getStart().y - p.y;
    prevQ = quadrant[prevY < 0 ? 1 : 0][prevX < 0 ? 1 : 0];

    for (Edge edge : edges) {
      curX = edge.getStart().x - p.x;
      curY = edge.getStart().y - p.y;
      curQ = quadrant[curY < 0 ? 1 : 0][curX < 0 ? 1 : 0];
      int diff = curQ - prevQ;

      /* @note: accumulate winding number */
      switch (diff) {
        // Only crossings of the positive x axis change the sum: 0 to 3 is a clockwise crossing and
        // 3 to 0 a counterclockwise one.
        case 3:
          loopSum--;
          break;
        case -3:
          loopSum++;
          break;
        // A jump of two skips a quadrant, so the sign of the cross product prevX*curY - prevY*curX
        // decides which way the side passed the point.
        case 2:
          if (!(prevX * curY >= prevY * curX)) {
            loopSum--;
          }
          break;
        case -2:
          if (prevX * curY >= prevY * curX) {
            loopSum++;
          }
      }

      prevX = curX;
      prevY = curY;
      prevQ = curQ;
    }

    // Example: a square around the point with vertices in quadrants 0, 1, 2, 3 starts from 3. The
    // step 3 to 0 adds one and the other steps add nothing, so the sum is 1 and the point is
    // inside.
    return loopSum != 0;
  }

  private Polygon2(List<Edge> edges, BoundingBox bounds) {
    this.edges = edges;
    this.bounds = bounds;
  }

  /**
   * PolygonIndex sets this after build and prefers the containing polygon with the lowest value
   * below 1000.
   */
  int priority;

  private static final class BoundingBox {
    float minX = Float.NEGATIVE_INFINITY;
    float maxX = Float.NEGATIVE_INFINITY;
    float minY = Float.NEGATIVE_INFINITY;
    float maxY = Float.NEGATIVE_INFINITY;
  }

  public static final class PolygonBuilder {
    private List<Point> points = new ArrayList<>();
    private final List<Edge> edges = new ArrayList<>();
    private BoundingBox bounds = null;
    private boolean first = true;
    private boolean closed = false;

    private void updateBounds(Point p) {
      if (first) {
        bounds = new BoundingBox();
        bounds.maxX = bounds.minX = p.x;
        bounds.maxY = bounds.minY = p.y;
        first = false;
      } else {
        if (p.x > bounds.maxX) {
          bounds.maxX = p.x;
        } else if (p.x < bounds.minX) {
          bounds.minX = p.x;
        }

        if (p.y > bounds.maxY) {
          bounds.maxY = p.y;
        } else if (p.y < bounds.minY) {
          bounds.minY = p.y;
        }
      }
    }

    private void validate() {
      if (points.size() < 3) {
        throw new RuntimeException("Polygon must have at least 3 points");
      }
    }

    PolygonBuilder add(Point p) {
      if (closed) { //begin new polygon
        points = new ArrayList<>();
        closed = false;
      }

      updateBounds(p);
      points.add(p);

      if (points.size() > 1) {
        Edge edge = new Edge(points.get(points.size() - 2), p);
        edges.add(edge);
      }

      return this;
    }

    public Polygon2 build() {
      validate();
      Edge edge;

      if (!closed) {
        edge = new Edge(points.get(points.size() - 1), points.get(0));
        edges.add(edge);
      }

      return new Polygon2(edges, bounds);
    }
  }
}
