/*
 * Checks the capabilities classes against small inline XML documents. parse reads them without
 * namespace awareness, and GmlFeatureTest uses it too. Each test builds objects straight from an
 * element and compares what their getters return.
 */
package telnebex.mapserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class CapabilitiesTest {

  static Element parse(String xml) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
  }

  /**
   * Both Get and Post carry an OnlineResource, so the expected Get address shows which one the WMS
   * operations read.
   */
  static final String WMS_GET = "<DCPType><HTTP><Get><OnlineResource"
      + " xmlns:xlink=\"http://www.w3.org/1999/xlink\" xlink:href=\"http://wms?\"/></Get>"
      + "<Post><OnlineResource xmlns:xlink=\"http://www.w3.org/1999/xlink\""
      + " xlink:href=\"http://post?\"/></Post></HTTP></DCPType>";

  @Test
  public void featureTypeList() throws Exception {
    // Operations appears at list level and inside lakes; only the list-level one should be
    // returned, and regions names EPSG:4326 twice.
    FeatureTypeList list = new FeatureTypeList(parse("<FeatureTypeList>"
        + "<Operations><Query/><Insert/></Operations>"
        + "<FeatureType><Name>lakes</Name><SRS>EPSG:31467</SRS>"
        + "<Operations><Delete/></Operations></FeatureType>"
        + "<FeatureType><Name>regions</Name><SRS>EPSG:4326</SRS><SRS>EPSG:4326</SRS></FeatureType>"
        + "</FeatureTypeList>"));
    // List.equals compares order as well as content, so the names must come back as Query then
    // Insert.
    assertEquals(Arrays.asList("Query", "Insert"), list.getOperations().getNames());
    assertEquals(2, list.getFeatureTypes().size());
    FeatureType regions = list.getFeatureByName("regions");
    assertEquals("regions", regions.getName());
    assertNull(list.getFeatureByName("rivers"));
    Collection bySrs = list.getFeatureBySRS("EPSG:4326");
    // Regions counts once although its SRS is listed twice, and lakes, with EPSG:31467 only, is
    // left out.
    assertEquals(1, bySrs.size());
    assertSame(regions, bySrs.iterator().next());
  }

  @Test
  public void getFeatureOp() throws Exception {
    // The line breaks leave text nodes between elements, and the first DCPType has only Post, so
    // the Get address must come from the second; &amp; reads back as &.
    GetFeatureOp op = new GetFeatureOp(parse("<GetFeature>\n  <ResultFormat>\n    <GML2/>\n"
        + "  </ResultFormat>\n  <DCPType><HTTP><Post onlineResource=\"http://post?\"/></HTTP></DCPType>\n"
        + "  <DCPType><HTTP><Get onlineResource=\"http://wfs?service=WFS&amp;\"/></HTTP></DCPType>\n"
        + "</GetFeature>"));
    assertEquals("GML2", op.getResultFormat());
    assertEquals("http://wfs?service=WFS&", op.getGetUrl());
  }

  @Test
  public void wmsOperations() throws Exception {
    // All four WMS operations go through the same Operation constructor and share one fixture.
    assertEquals("http://wms?", new GetMap(parse("<GetMap>" + WMS_GET + "</GetMap>")).getGetUrl());
    assertEquals("http://wms?",
        new GetFeatureInfo(parse("<GetFeatureInfo>" + WMS_GET + "</GetFeatureInfo>")).getGetUrl());
    assertEquals("http://wms?",
        new GetLegendGraphic(parse("<GetLegendGraphic>" + WMS_GET + "</GetLegendGraphic>"))
        .getGetUrl());
    assertEquals("http://wms?",
        new GetStyles(parse("<GetStyles>" + WMS_GET + "</GetStyles>")).getGetUrl());
  }

  @Test
  public void identifierAndLatLonBoundingBox() throws Exception {
    Identifier identifier = new Identifier(parse("<Identifier authority=\"telnebex\">regions</Identifier>"));
    assertEquals("telnebex", identifier.getAuthority());
    assertEquals("regions", identifier.getContent());
    // An empty authority attribute reads as null.
    assertNull(new Identifier(parse("<Identifier authority=\"\">regions</Identifier>")).getAuthority());

    // "10.000000" must parse to exactly 10, as the zero deltas below require.
    LatLonBoundingBox box = new LatLonBoundingBox(parse("<LatLonBoundingBox minx=\"0.5\""
        + " miny=\"-1\" maxx=\"10.000000\" maxy=\"12\" />"));
    assertEquals(0.5, box.getMinX(), 0);
    assertEquals(-1, box.getMinY(), 0);
    assertEquals(10, box.getMaxX(), 0);
    assertEquals(12, box.getMaxY(), 0);
  }

}
