/*
 * Sends two capabilities requests and one GetFeature request to the server given as the first
 * argument, and prints what the reading classes return. The WFS capabilities feed FeatureTypeList
 * and GetFeatureOp. The feature type named by the second argument is then fetched as a
 * GmlFeatureCollection, and each feature is printed as text and as AWT polygons. The WMS
 * capabilities then feed the four WMS operation classes and the Identifier and LatLonBoundingBox
 * of the first nested Layer.
 */
import java.awt.Polygon;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import telnebex.mapserver.FeatureType;
import telnebex.mapserver.FeatureTypeList;
import telnebex.mapserver.GetFeatureInfo;
import telnebex.mapserver.GetFeatureOp;
import telnebex.mapserver.GetLegendGraphic;
import telnebex.mapserver.GetMap;
import telnebex.mapserver.GetStyles;
import telnebex.mapserver.GmlFeature;
import telnebex.mapserver.GmlFeatureCollection;
import telnebex.mapserver.Identifier;
import telnebex.mapserver.LatLonBoundingBox;
import telnebex.mapserver.MapServer;

/**
 * Reads a map server's WFS 1.0.0 and WMS 1.1.1 capabilities and the features of one feature type.
 * Arguments: the server's address and the feature type's name.
 */
public class MapServerExample {

  public static void main(String[] args) throws Exception {
    String server = args[0];
    Element wfs = parse(server + "?service=WFS&version=1.0.0&request=GetCapabilities");
    FeatureTypeList list = new FeatureTypeList(child(wfs, "FeatureTypeList"));
    // Operation reads the address that getGetUrl prints below from DCPType/HTTP/Get.
    GetFeatureOp getFeature = new GetFeatureOp(child(child(child(wfs, "Capability"), "Request"),
        "GetFeature"));
    for (Iterator i = list.getFeatureTypes().iterator(); i.hasNext();) {
      FeatureType type = (FeatureType) i.next();
      System.out.println("feature type " + type.getName() + ", SRS " + type.getSRS());
    }
    System.out.println("GetFeature: result format " + getFeature.getResultFormat() + ", Get "
        + getFeature.getGetUrl());

    // A name that no feature type has gives null, so the run ends before any GetFeature request is
    // sent.
    FeatureType type = list.getFeatureByName(args[1]);
    if (type == null) {
      System.out.println("no feature type " + args[1] + " at " + server);
      return;
    }
    // An answer whose root is not a FeatureCollection, such as a service exception, leaves main as
    // an XMLException carrying the report's text.
    GmlFeatureCollection collection = getFeature.getFeatureCollection(type);
    // Two coordinate pairs; for the test data they are 1,1 and 9,8, printed as "1.0,1.0 9.0,8.0".
    double[][] box = collection.getBoundingBox();
    System.out.println("bounding box " + box[0][0] + "," + box[0][1] + " " + box[1][0] + ","
        + box[1][1]);
    List features = collection.getAllFeatures();
    for (int i = 0; i < features.size(); i++) {
      GmlFeature feature = (GmlFeature) features.get(i);
      System.out.println("feature ID " + feature.getID() + ", NAME " + feature.getName());
      // 0.5 acts as the simplification tolerance: with a positive value the text gains a boundPoly
      // of the simplified ring, and a feature without polygons gets none.
      System.out.println("  DDI " + feature.toString(0.5));
      List polygons = feature.getAWTPolygons(0.5, collection);
      for (int j = 0; j < polygons.size(); j++) {
        Polygon polygon = (Polygon) polygons.get(j);
        StringBuffer points = new StringBuffer("  AWT polygon");
        for (int k = 0; k < polygon.npoints; k++)
          points.append(" " + polygon.xpoints[k] + "," + polygon.ypoints[k]);
        System.out.println(points);
      }
    }

    Element wms = parse(server + "?service=WMS&version=1.1.1&request=GetCapabilities");
    Element request = child(child(wms, "Capability"), "Request");
    System.out.println("GetMap: Get " + new GetMap(child(request, "GetMap")).getGetUrl());
    System.out.println("GetFeatureInfo: Get "
        + new GetFeatureInfo(child(request, "GetFeatureInfo")).getGetUrl());
    System.out.println("GetLegendGraphic: Get "
        + new GetLegendGraphic(child(request, "GetLegendGraphic")).getGetUrl());
    System.out.println("GetStyles: Get " + new GetStyles(child(request, "GetStyles")).getGetUrl());
    // Capability/Layer/Layer is the first Layer nested in the first top-level Layer, since child
    // takes item 0.
    Element layer = child(child(child(wms, "Capability"), "Layer"), "Layer");
    Identifier identifier = new Identifier(child(layer, "Identifier"));
    System.out.println("layer Identifier: authority " + identifier.getAuthority() + ", content "
        + identifier.getContent());
    LatLonBoundingBox latLon = new LatLonBoundingBox(child(layer, "LatLonBoundingBox"));
    System.out.println("layer LatLonBoundingBox " + latLon.getMinX() + "," + latLon.getMinY() + " "
        + latLon.getMaxX() + "," + latLon.getMaxY());
  }

  /** Parses a capabilities document; the external DTD that WMS names is not loaded. */
  private static Element parse(String url) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    // The factory is not namespace-aware, so child matches element names exactly as written,
    // prefix included.
    return factory.newDocumentBuilder().parse(url).getDocumentElement();
  }

  private static Element child(Element parent, String name) {
    // getChildNodesByName returns null rather than an empty list when nothing matches, so every
    // element named along a path must exist or this throws NullPointerException.
    return (Element) MapServer.getChildNodesByName(parent, name).item(0);
  }

}
