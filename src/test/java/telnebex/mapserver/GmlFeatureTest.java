/*
 * Serves a GML 2 resource and a service exception from an HTTP server on a free loopback port,
 * then drives GetFeatureOp, GmlFeatureCollection and GmlFeature against them. The @BeforeClass
 * method starts the server and builds the GetFeature operation and feature type list from inline
 * XML. It fetches regions once and keeps its two features in static fields that the tests read.
 * The handler records each request's query, which is how the URL that GetFeatureOp builds is
 * checked.
 */
package telnebex.mapserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.gmlcentral.gml4j.gml.infoset.Geometry;
import com.gmlcentral.gml4j.xml.XMLException;
import com.sun.net.httpserver.HttpServer;
import com.vividsolutions.jts.geom.Coordinate;

import java.awt.Polygon;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Fetches a GML 2 answer, in the shape MapServer writes, from a server on loopback.
 */
public class GmlFeatureTest {

  static HttpServer server;
  /**
   * Overwritten by every request the handler receives.
   */
  static String query;
  static GetFeatureOp getFeature;
  static FeatureTypeList list;
  static GmlFeatureCollection collection;
  static GmlFeature north;
  static GmlFeature nowhere;

  @BeforeClass
  public static void fetch() throws Exception {
    // Port 0 lets the system choose a free port, read back into the address below; backlog 0 means
    // the system default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/wfs", exchange -> {
      query = exchange.getRequestURI().getQuery();
      byte[] body;
      // Only a regions GetFeature gets the GML resource; every other query gets a service
      // exception report.
      if (query.endsWith("typeName=regions&request=GetFeature")) {
        InputStream in = GmlFeatureTest.class.getResourceAsStream("/regions.xml");
        body = in.readAllBytes();
        in.close();
      } else {
        body = ("<ServiceExceptionReport><ServiceException>TYPENAME 'rivers' doesn't exist"
            + "</ServiceException></ServiceExceptionReport>").getBytes("UTF-8");
      }
      // Status 200 even for the exception, so failure must be detected from the root element, as
      // GmlParser does.
      exchange.sendResponseHeaders(200, body.length);
      OutputStream out = exchange.getResponseBody();
      out.write(body);
      out.close();
    });
    server.start();
    // &amp; is needed because the address goes inside an XML attribute; the parser turns it back
    // into &, giving the query checked in featureCollection.
    String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/wfs?service=WFS&amp;";
    getFeature = new GetFeatureOp(CapabilitiesTest.parse("<GetFeature><ResultFormat><GML2/>"
        + "</ResultFormat><DCPType><HTTP><Get onlineResource=\"" + address + "\"/></HTTP></DCPType>"
        + "</GetFeature>"));
    list = new FeatureTypeList(CapabilitiesTest.parse("<FeatureTypeList>"
        + "<FeatureType><Name>regions</Name></FeatureType>"
        + "<FeatureType><Name>rivers</Name></FeatureType></FeatureTypeList>"));
    collection = getFeature.getFeatureCollection(list.getFeatureByName("regions"));
    List features = collection.getAllFeatures();
    north = (GmlFeature) features.get(0);
    // The second feature has no polygon, which the ddi test relies on.
    nowhere = (GmlFeature) features.get(1);
  }

  @AfterClass
  public static void stop() {
    server.stop(0);
  }

  @Test
  public void featureCollection() throws Exception {
    // Holds in any test order, since every regions request sends this same query and the rivers
    // request comes only after this line.
    assertEquals("service=WFS&typeName=regions&request=GetFeature", query);
    assertEquals(2, collection.getAllFeatures().size());
    assertEquals(2, collection.getAllFeatureMembers().size());
    assertNotNull(collection.getFeatureById("regions.2"));
    assertNull(collection.getFeatureById("regions.3"));
    // The collection's corners, from boundedBy: 1,1 and 9,8.
    assertArrayEquals(new double[] {1, 1}, collection.getBoundingBox()[0], 0);
    assertArrayEquals(new double[] {9, 8}, collection.getBoundingBox()[1], 0);

    try {
      getFeature.getFeatureCollection(list.getFeatureByName("rivers"));
      fail();
    } catch (XMLException e) {
      // The message is the trimmed text of the exception report.
      assertEquals("TYPENAME 'rivers' doesn't exist", e.getMessage());
    }
  }

  @Test
  public void idNameAndPolygons() {
    assertEquals("1", north.getID());
    assertEquals("North", north.getName());
    // The outer boundary is taken, although the inner one comes first.
    List polygons = north.getPolygons();
    assertEquals(1, polygons.size());
    double[][] points = north.getPoints((Geometry) polygons.get(0));
    assertEquals(6, points.length);
    assertArrayEquals(new double[] {2.5, 1}, points[1], 0);
    // The polygon box pairs are west,north then east,south: 1,4 and 4,1, matching the DDI text
    // below.
    assertArrayEquals(new double[] {1, 4}, north.getPolygonBoundingBox()[0], 0);
    assertArrayEquals(new double[] {4, 1}, north.getPolygonBoundingBox()[1], 0);
  }

  @Test
  public void simplifiedPolygons() {
    // Tolerance 0 hands back the GML geometry; a positive one gives a JTS geometry.
    assertTrue(north.getPolygons(0).get(0) instanceof Geometry);
    Coordinate[] ring = ((com.vividsolutions.jts.geom.Geometry) north.getPolygons(0.1).get(0))
        .getCoordinates();
    // Simplifying with 0.1 turns the six points into a closed ring of five, first equal to last,
    // none with x 2.5.
    assertEquals(5, ring.length);
    assertEquals(ring[0], ring[4]);
    for (int i = 0; i < ring.length; i++)
      assertFalse(ring[i].x == 2.5);
  }

  @Test
  public void awtPolygons() throws Exception {
    Polygon polygon = (Polygon) north.getAWTPolygons(0, collection).get(0);
    assertArrayEquals(new int[] {0, 16, 33, 33, 0, 0}, polygon.xpoints);
    assertArrayEquals(new int[] {77, 77, 77, 44, 44, 77}, polygon.ypoints);
    // The box comes as four segments x1,y1,x2,y2: top from 0,44 to 33,44, right edge at x 33,
    // bottom at y 77, left edge at x 0.
    int[][] box = north.getAwtBoundingBox(collection);
    assertArrayEquals(new int[] {0, 44, 33, 44}, box[0]);
    assertArrayEquals(new int[] {33, 44, 33, 77}, box[1]);
    assertArrayEquals(new int[] {0, 77, 33, 77}, box[2]);
    assertArrayEquals(new int[] {0, 44, 0, 77}, box[3]);
    // A box asked for before the polygons holds the rings too.
    GmlFeature fresh = (GmlFeature) getFeature.getFeatureCollection(list.getFeatureByName("regions"))
        .getAllFeatures().get(0);
    // A new fetch gives a feature on which getAWTPolygons has never run.
    assertArrayEquals(box, fresh.getAwtBoundingBox(collection));
  }

  @Test
  public void ddi() {
    String box = "<geogCover>North</geogCover><geoBndBox><westBL>1.0</westBL><northBL>4.0</northBL>"
        + "<eastBL>4.0</eastBL><southBL>1.0</southBL></geoBndBox>";
    // With no tolerance only geogCover and geoBndBox are written.
    assertEquals(box, north.toString());
    String simplified = north.toString(0.1);
    assertTrue(simplified.startsWith(box + "<boundPoly><polygon><point>"));
    // Five point elements, one for each vertex of the simplified ring.
    assertEquals(5, simplified.split("<point>").length - 1);
    assertTrue(simplified.endsWith("</point></polygon></boundPoly>"));
    assertFalse(nowhere.toString(0.1).contains("boundPoly"));
  }

}
