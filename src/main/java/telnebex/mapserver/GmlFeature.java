/*
 * Wraps a gml4j Feature for client use. The ID and NAME properties are read at construction. On
 * first need, the linear rings under the "the_geom" geometry collection are gathered into
 * geometryResults. From these rings the class derives a cached bounding box, optionally
 * Douglas-Peucker simplified JTS polygons, AWT polygons scaled against a GmlFeatureCollection's
 * box, and DDI XML fragments. AWT conversion multiplies by multip, shifts by the collection's
 * corner, flips y and integer-divides by divider.
 */
package telnebex.mapserver;

import com.gmlcentral.gml4j.gml.infoset.Coordinates;
import com.gmlcentral.gml4j.gml.infoset.Feature;
import com.gmlcentral.gml4j.gml.infoset.GMLConstruct;
import com.gmlcentral.gml4j.gml.infoset.Geometry;
import com.gmlcentral.gml4j.gml.infoset.GeometryAssociation;
import com.gmlcentral.gml4j.gml.infoset.GeometryCollection;
import com.gmlcentral.gml4j.gml.infoset.Property;
import com.gmlcentral.gml4j.gml.util.CoordinateTuple;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.DefaultCoordinateSequenceFactory;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.simplify.DouglasPeuckerSimplifier;

import java.awt.Polygon;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <code>GmlFeature</code> is a client representation of a single GML feature
 * of a feature collection, giving access to its id, name and polygons.
 */
public class GmlFeature {
  private Feature feature;
  private String id;
  private String name;
  /**
   * Filled only while empty, so the first getAllPoints call fixes the ring list; with no
   * "the_geom" property it stays empty and every call rescans the properties.
   */
  private List geometryResults = new Vector();
  /**
   * Cached as {{minX, maxY}, {maxX, minY}}; null until getPolygonBoundingBox first runs, and never
   * recomputed afterwards.
   */
  private double[][] polygonBoundingBox;

  /**
   * AWT scale factor and divisor. For example, a shifted value of 4.5 becomes 450 and then 450 / 9
   * = 50 in integer arithmetic.
   */
  private int multip = 100;
  private int divider = 9;

  /**
   * to create a <code>GmlFeature</code>
   */
  public GmlFeature(Feature feature) {
    this.feature = feature;
    setNameAndId();
  }

  private void setNameAndId() {
    List properties = feature.getProperties();
    for (int i = 0; i < properties.size(); i++) {
      Property property = (Property) properties.get(i);
      // Other properties are ignored; if ID or NAME repeats, the last value wins, and a missing
      // one leaves its field null.
      if (property.getLocalName().equals("ID"))
        id = property.getValue();
      else if (property.getLocalName().equals("NAME"))
        name = property.getValue();
    }
  }

  /**
   * Gets the ID property of the feature.
   *
   * @return
   *        null if the feature has no ID property.
   */
  public String getID() {
    return id;
  }

  public String getName() {
    return name;
  }

  /**
   * Collects the linear rings of the polygons of this Feature, once, into
   * geometryResults.
   */
  private List getAllPoints() {

    if (geometryResults.isEmpty()) {

      List list = feature.getProperties();
      /*
      * Find the property which contains the polygons for this Feature.
      */
      for (int i = 0; i < list.size(); i++) {
        Property property = (Property) list.get(i);
        // Every property with this local name contributes rings, in property order.
        if (property.getLocalName().equals("the_geom")) {
          List geomColl = property.getChildren(GMLConstruct.GEOMETRY_COLLECTION);
          assert geomColl.size() == 1;
          GeometryCollection theCollection = (GeometryCollection) geomColl.get(0);

          List polygonMembers = theCollection.getChildren(GMLConstruct.GEOMETRY_ASSOCIATION);
          for (int j = 0; j < polygonMembers.size(); j++) {
            GeometryAssociation association = (GeometryAssociation) polygonMembers.
                get(j);
            List polygon = association.getChildren(GMLConstruct.GEOMETRY);
            assert polygon.size() == 1;
            for (int k = 0; k < polygon.size(); k++) {
              Geometry geometry = (Geometry) polygon.get(k);
              List bondaries = geometry.getChildren(GMLConstruct.GEOMETRY_ASSOCIATION);
              // If a polygon has an outerBoundaryIs association, only that association's rings are
              // kept and its other boundaries are skipped; otherwise the rings of every boundary
              // association are added.
              GeometryAssociation outer = getOuterBoundary(bondaries);
              if (outer != null) {
                List linearRings = outer.getChildren(GMLConstruct.GEOMETRY);
                assert linearRings.size() == 1;
                getLinearRings(linearRings, geometryResults);
              }
              else {
                for (int l = 0; l < bondaries.size(); l++) {// boundary
                  GeometryAssociation geometryAssociation = (GeometryAssociation)
                      bondaries.
                      get(l);
                  List linearRings = geometryAssociation.getChildren(GMLConstruct.GEOMETRY);
                  getLinearRings(linearRings, geometryResults);
                }
              }
            }
          }
        }
      }
    }
    return geometryResults;
  }


  /**
   * Returns the bounding box of the collected polygons as two points, each in
   * the form {x, y}:<BR>
   * result[0]={min x, max y}<BR>
   * result[1]={max x, min y}
   * @return double[2][2]
   */
  public double[][] getPolygonBoundingBox() {

    // The box is computed once and cached, from the rings collected first.
    if (polygonBoundingBox == null) {
      // Makes sure the rings are collected before the scan below.
      getAllPoints();

      // Starting at the infinities means that with no rings the box is {{+Inf, -Inf}, {-Inf,
      // +Inf}}. Points (1,2) and (3,5) give {{1,5},{3,2}}.
      double minX = Double.POSITIVE_INFINITY;
      double maxX = Double.NEGATIVE_INFINITY;
      double minY = Double.POSITIVE_INFINITY;
      double maxY = Double.NEGATIVE_INFINITY;

      for (int i = 0; i < geometryResults.size(); i++) {
        Geometry geometry = (Geometry) geometryResults.get(i);
        List coordinates = geometry.getCoordinates();

        for (int j = 0; j < coordinates.size(); j++) {
          Coordinates coordinate = (Coordinates) coordinates.get(j);
          Iterator iterator = coordinate.getCoordinateTupleIterator();
          while (iterator.hasNext()) {
            CoordinateTuple tuple = (CoordinateTuple) iterator.next();
            double x = tuple.getX().getValue().doubleValue();
            double y = tuple.getY().getValue().doubleValue();

            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
          }
        }
      }

      polygonBoundingBox = new double[][] {
          {
          minX, maxY}
          , {
          maxX, minY}
      };

    }
    return polygonBoundingBox;
  }

  /**
   * Returns the first association named outerBoundaryIs, or null if there is none.
   */
  private GeometryAssociation getOuterBoundary(List bondaries) {
    for (int i = 0; i < bondaries.size(); i++) {
      GeometryAssociation geometryAssociation = (GeometryAssociation) bondaries.
          get(i);
      if (geometryAssociation.getLocalName().equals("outerBoundaryIs")) {
        return geometryAssociation;
      }
    }
    return null;
  }

  /**
   * Appends every geometry from linearRings to result, in order and without filtering.
   */
  private void getLinearRings(List linearRings, List result) {
    for (int l = 0; l < linearRings.size(); l++) {
      Geometry linearRing = (Geometry) linearRings.get(l);
      result.add(linearRing);
    }

  }

  /**
   * Gets all seperate polygons for this GmlFeature.
   * @return
   *        a list of all the polygons as <Code>Geometry</Code> elements.
   *
   */
  public List getPolygons() {
    // Returns the cached list itself, so a caller that changes it also changes what later calls
    // see.
    getAllPoints();
    return geometryResults;
  }


  /**
   * Flattens the x and y of each tuple of each Coordinates element, in order, into an n-by-2
   * array.
   */
  public double[][] getPoints(Geometry theGeometry) {
    List coordinates = theGeometry.getCoordinates();
    List result = new Vector();

    for (int j = 0; j < coordinates.size(); j++) {
      Coordinates coordinate = (Coordinates) coordinates.get(j);
      Iterator iterator = coordinate.getCoordinateTupleIterator();
      while (iterator.hasNext()) {
        CoordinateTuple tuple = (CoordinateTuple) iterator.next();
        double x = tuple.getX().getValue().doubleValue();
        double y = tuple.getY().getValue().doubleValue();
        result.add(new double[]{x,y});
      }
    }

    double[][] tuple = new double[result.size()][2];
    for (int i=0;i<result.size();i++) {
      tuple[i] = (double[])result.get(i);
    }

    return tuple;
  }


  /**
   * Gets the polygons of this feature, simplified with the Douglas-Peucker
   * algorithm unless the distance is 0.
   * @param distance
   *          simplification tolerance. Distance equal to 0 returns the original
   *          polygons as <code>Geometry</code>, any other value returns
   *          <code>com.vividsolutions.jts.geom.Geometry</code> elements.
   * @return
   *        all the polygons in this <code>GmlFeature</code>
   */
  public List getPolygons(double distance) {
    List poly = getPolygons();
    // With a distance of 0 the list holds gml4j Geometry rings; otherwise it holds JTS geometries,
    // so callers must test the type, as getAWTPolygons and toString(double) do.
    if (distance == 0)
      return poly;

    return getSimplifyPolygons(poly, distance);
  }

  public List getAWTPolygons(double distance,GmlFeatureCollection collectionGml) {
    List polygons = new Vector();
    List poly = getPolygons(distance);


    for (int j = 0; j < poly.size(); j++) {
      double[][] points;

      // The instanceof test separates unsimplified gml4j rings from JTS results of
      // getSimplifyPolygons.
      if (poly.get(j) instanceof Geometry) {
        Geometry geometry = (Geometry)poly.get(j);
        points = getPoints(geometry);
      } else {
        com.vividsolutions.jts.geom.Geometry geometry = (com.vividsolutions.jts.geom.Geometry)poly.get(j);
        points = getPoints(geometry,j);
      }
      polygons.add(new Polygon(getPoints(points, 0,collectionGml), getPoints(points, 1,collectionGml),
                                         points.length));
    }

    return polygons;
  }


  /**
   * Copies the JTS coordinates into {x, y} pairs, then overwrites the last pair with the first so
   * the ring ends where it starts. For a 5-point result, row 4 becomes a copy of row 0.
   */
  private double[][] getPoints(com.vividsolutions.jts.geom.Geometry simplifiedGeometry,int counter) {
    Coordinate[] coordinates = simplifiedGeometry.getCoordinates();
    assert coordinates.length > 4;
    double[][] result = new double[coordinates.length][2];
    for (int i = 0; i < coordinates.length; i++) {
      Coordinate coordinate = coordinates[i];
      result[i][0] = coordinate.x;
      result[i][1] = coordinate.y;
    }

    /* close the ring: the last point is set equal to the first point */
    if (coordinates != null && coordinates.length > 1) {
      result[coordinates.length - 1][0] = result[0][0];
      result[coordinates.length - 1][1] = result[0][1];
    }

    return result;
  }

  /* converts one coordinate axis of the points to AWT coordinates relative to the collection's bounding box */
  private int[] getPoints(double[][] points, int index,GmlFeatureCollection collectionGml) {
    // Index 0 converts x and index 1 converts y. With a collection x corner of 4, x 4.5 gives 450
    // - 400 = 50, then 50 / 9 = 5. With a y corner of 52, y 50.2 gives -5020 + 5200 = 180, then
    // 20. Larger y gives smaller screen values.
    double[][] bounds = collectionGml.getBoundingBox();
    int[] result = new int[points.length];

    for (int i = 0; i < points.length; i++) {
      double[] point = points[i];
      int thepoint = (int) ( (point[index] * multip));
      if (index == 0)
        thepoint -=(int)bounds[0][0] * multip;
      else
        thepoint =(thepoint  * -1) + ((int)bounds[1][1] * multip);

      result[i] = thepoint / divider;
    }
    return result;
  }


  /**
   * Returns the four edges of this GmlFeature's bounding box in AWT coordinates.
   * For i = 0,...3, x1 = bbox[i][0], y1 = bbox[i][1], x2 = bbox[i][2] and
   * y2 = bbox[i][3] define the i-th edge of the rectangle.
   * @return int[4][4]
   */
  public int[][] getAwtBoundingBox(GmlFeatureCollection collectionGml) {

    int[][] result = new int[4][4];

    // Uses the collection corner with the same int cast and scaling as getPoints(double[][], int,
    // GmlFeatureCollection), so these edges line up with the AWT polygons.
    int x = (int)collectionGml.getBoundingBox()[0][0] * multip;
    int y = (int)collectionGml.getBoundingBox()[1][1] * multip;

    double[][] bound = getPolygonBoundingBox();
    // Edges are stored in this order: top (minX to maxX at maxY), right (maxY to minY at maxX),
    // bottom (at minY), left (at minX).
    int x1 = ((int) (bound[0][0] * multip)-x ) / divider;
    int x2 = ((int) (bound[1][0] * multip)-x ) / divider;
    int y1 = ((int) ( (bound[0][1] * -1) * multip)+y) / divider;
    int y2 = ((int) ( (bound[0][1] * -1) * multip)+y) / divider;
    result[0] = new int[] {
        x1, y1, x2, y2}
    ;

    x1 = ((int) (bound[1][0] * multip)-x ) / divider;
    x2 = ((int) (bound[1][0] * multip)-x ) / divider;
    y1 = ((int) ( (bound[0][1] * -1) * multip)+y) / divider;
    y2 = ((int) ( (bound[1][1] * -1) * multip)+y) / divider;
    result[1] = new int[] {
        x1, y1, x2, y2}
    ;

    x1 = ((int) (bound[0][0] * multip)-x ) / divider;
    x2 = ((int) (bound[1][0] * multip)-x ) / divider;
    y1 = ((int) ( (bound[1][1] * -1) * multip)+y) / divider;
    y2 = ((int) ( (bound[1][1] * -1) * multip)+y) / divider;
    result[2] = new int[] {
        x1, y1, x2, y2}
    ;

    x1 = ((int) (bound[0][0] * multip)-x ) / divider;
    x2 = ((int) (bound[0][0] * multip)-x) / divider;
    y1 = ((int) ( (bound[0][1] * -1) * multip)+y) / divider;
    y2 = ((int) ( (bound[1][1] * -1) * multip)+y ) / divider;
    result[3] = new int[] {
        x1, y1, x2, y2}
    ;

    return result;
  }

  /**
   * Rebuilds each gml4j ring as a hole-free JTS Polygon from its flattened points, then simplifies
   * it with distance as the Douglas-Peucker tolerance.
   */
  private List getSimplifyPolygons(List polygons, double distance) {
    List simplified = new Vector();
    for (int j = 0; j < polygons.size(); j++) {
      Geometry gemometry = (Geometry) polygons.get(j);
      GeometryFactory ff = new GeometryFactory();

      com.vividsolutions.jts.geom.Polygon polygon = new com.vividsolutions.jts.
          geom.Polygon(
          new LinearRing(DefaultCoordinateSequenceFactory.
                                                     instance().create(
          getCoordinates(getPoints(gemometry))), ff), null, ff);

      com.vividsolutions.jts.geom.Geometry result = DouglasPeuckerSimplifier.
          simplify(polygon, distance);
      simplified.add(result);

    }

    return simplified;
  }

  private Coordinate[] getCoordinates(double[][] points) {
    Coordinate[] coordinate = new Coordinate[points.length];
    for (int i = 0; i < coordinate.length; i++) {
      coordinate[i] = new Coordinate(points[i][0], points[i][1]);
    }

    return coordinate;
  }


  /**
   * DDI String representation of the feature's name and bounding box:
   * <BR><geogCover>name</geogCover>
   * <BR><geoBndBox>
   * <BR>      <westBL>1</westBL>
   * <BR>      <northBL>1.5</northBL>
   * <BR>      <eastBL>2.5</eastBL>
   * <BR>      <southBL>2</southBL>
   * <BR></geoBndBox>
   * @return the DDI fragment
   */
  @Override
  public String toString() {
    // Triggers only the ring collection; the unsimplified rings also drive getPolygonBoundingBox
    // below.
    getPolygons(0);

    StringBuffer ddi = new StringBuffer();
    ddi.append("<geogCover>");
    ddi.append(getName());
    ddi.append("</geogCover>");

    ddi.append("<geoBndBox>");
    double[][] bounds = getPolygonBoundingBox();

    // The box rows give west = minX, east = maxX, north = maxY and south = minY. With no rings
    // these hold the infinities described in getPolygonBoundingBox.
    double west = bounds[0][0];
    double east = bounds[1][0];
    double north = bounds[0][1];
    double south = bounds[1][1];

    ddi.append("<westBL>");
    ddi.append(west);
    ddi.append("</westBL>");

    ddi.append("<northBL>");
    ddi.append(north);
    ddi.append("</northBL>");

    ddi.append("<eastBL>");
    ddi.append(east);
    ddi.append("</eastBL>");

    ddi.append("<southBL>");
    ddi.append(south);

    ddi.append("</southBL>");
    ddi.append("</geoBndBox>");

    return ddi.toString();
  }

  public String toString(double distance) {
    // Collecting the polygons first also fills geometryResults, so the box below reflects the
    // unsimplified rings even when distance is not 0.
    List polygons = getPolygons(distance);

    StringBuffer ddi = new StringBuffer();
    ddi.append("<geogCover>");
    ddi.append(getName());
    ddi.append("</geogCover>");

    ddi.append("<geoBndBox>");
    double[][] bounds = getPolygonBoundingBox();
    double west = bounds[0][0];
    double east = bounds[1][0];
    double north = bounds[0][1];
    double south = bounds[1][1];

    ddi.append("<westBL>");
    ddi.append(west);
    ddi.append("</westBL>");

    ddi.append("<northBL>");
    ddi.append(north);
    ddi.append("</northBL>");

    ddi.append("<eastBL>");
    ddi.append(east);
    ddi.append("</eastBL>");

    ddi.append("<southBL>");
    ddi.append(south);

    ddi.append("</southBL>");
    ddi.append("</geoBndBox>");

    // The boundPoly element is written only when polygons exist. Each ring becomes a polygon
    // element, and each point is written as gringLon (x) and gringLat (y).
    if (polygons != null && polygons.size() > 0) {
      ddi.append("<boundPoly>");
      for (int i = 0; i < polygons.size(); i++) {
        double[][] points;

        if (polygons.get(i) instanceof Geometry) {
          Geometry geometry = (Geometry)polygons.get(i);
          points = getPoints(geometry);
        } else {
          com.vividsolutions.jts.geom.Geometry geometry = (com.vividsolutions.jts.geom.Geometry)polygons.get(i);
          points = getPoints(geometry,i);
        }

        if (points != null && points.length > 0) {
          ddi.append("<polygon>");

          for (int j = 0; j < points.length; j++) {
            double[] point = points[j];
            ddi.append("<point>");
            ddi.append("<gringLon>");
            ddi.append(point[0]);
            ddi.append("</gringLon>");

            ddi.append("<gringLat>");
            ddi.append(point[1]);
            ddi.append("</gringLat>");
            ddi.append("</point>");
          }
          ddi.append("</polygon>");
        }
      }

      ddi.append("</boundPoly>");
    }

    return ddi.toString();

  }

}
