package ru.aldera.hivetaxidriverapp.geometry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_GeometryConditions;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_GeometryProperties;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_GeometryRequestResult;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSTariffGetGeometry;

/**
 * Polygons loaded by id; a concurrent map lets loading and lookups run on different threads.
 */
public final class PolygonIndex {

  private final ConcurrentHashMap<Long, Polygon2> polygons = new ConcurrentHashMap<>();

  /**
   * Найти id условия ценообразования, полигон которого содержит точку.
   * @param x координата x точки.
   * @param y координата y точки.
   * @param conditions условия ценообразования, может быть null
   * @return id условия для найденного полигона или 0, если ничего не найдено
   */
  public long findZoneId(float x, float y, WS_GeometryConditions[] conditions) {

    if (conditions == null) {
      return 0;
    }

    // Ids keep the order of the conditions; duplicates are kept too.
    List<Long> polygonIds = new ArrayList<>();
    for(WS_GeometryConditions c : conditions)
    {
      polygonIds.add(c.props.polygonId);
    }

    long foundPolygonId = findClosestPolygon(x, y, polygonIds);
    if(foundPolygonId == 0) {
      return 0;
    }

    // The first condition that names the winning polygon supplies the returned id.
    for(WS_GeometryConditions c : conditions)
    {
      WS_GeometryProperties p = c.props;
      if(p.polygonId == foundPolygonId) {
        return p.id;
      }
    }

    return 0;
  }

  /**
   * Из списка, возвращает id полигона с минимальным приоритетом (меньше 1000), содержащего заданную точку.
   * @param x координата x искомой точки.
   * @param y координата y искомой точки.
   * @param polygons список идентификаторов полигонов.
   * @return идентификатор подходящего полигона или 0, если ничего не найдено
   */
  private long findClosestPolygon(float x, float y, List<Long> polygons) {

    // Starting at 1000 excludes polygons with priority 1000 or more. On equal priority the earlier
    // id wins because the comparison is strict.
    int priority = 1000;
    long result = 0;

    for (Long polygonId : polygons) {
      Polygon2 polygon = this.polygons.get(polygonId);
      // Polygons whose geometry has not been loaded yet are skipped.
      if(polygon == null) continue;

      // Priority is checked first so the containment test runs only for better candidates.
      if (polygon.priority < priority && polygon.contains(new Point(x, y))) {
        priority = polygon.priority;
        result = polygonId;
      }
    }

    return result;
  }

  /**
   * Запросить геометрию указанного полигона.
   * @param polygonId идентификатор, полученный из условия ценообразования, см {@link #findZoneId(float, float, WS_GeometryConditions[] list)}
   */
  public void requestGeometry(long polygonId) {
    WSTariffGetGeometry.request(polygonId);
  }

  @SuppressWarnings("WeakerAccess")
  public void loadPolygons(List<WS_GeometryRequestResult> data) {
    for(WS_GeometryRequestResult g : data) {
      long polygonId = g.properties.polygonId;
      Polygon2.PolygonBuilder builder = new Polygon2.PolygonBuilder();
      // Only the first ring is read. Each pair is stored swapped: its second value becomes x and
      // its first becomes y, so callers must pass coordinates in that order.
      for(List<Double> arr : g.geometry.coordinates.get(0)) {
        builder.add(new Point(arr.get(1).floatValue(), arr.get(0).floatValue()));
      }
      Polygon2 polygon = builder.build();
      polygon.priority = g.properties.priority;
      // Loading an id again replaces the earlier polygon.
      this.polygons.put(polygonId, polygon);
    }
  }
}
