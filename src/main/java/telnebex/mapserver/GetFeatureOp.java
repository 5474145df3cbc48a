package telnebex.mapserver;

import com.gmlcentral.gml4j.xml.XMLException;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.dom.DeferredTextImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * GetFeature operation; also records the name of the result format element.
 */
public class GetFeatureOp extends Operation {

  private String resultFormat = null;

  /**
   * @return the resultFormat
   */
  public String getResultFormat() {
    return resultFormat;
  }

  public GetFeatureOp(Element parent) {
    super(parent);
    NodeList nodes = MapServer.getChildNodesByName(parent,"ResultFormat");
    // Exactly one ResultFormat child is expected; assertions check this only when enabled.
    assert nodes!=null;
    assert nodes.getLength()==1;
    Element node = (Element)nodes.item(0);
    Node firstChild = node.getFirstChild();
    // skip a leading text node to reach the format element
    if (firstChild instanceof DeferredTextImpl) {
      // Only one leading text node is skipped; the format is the name of the element after it, for
      // example GML2.
      firstChild = firstChild.getNextSibling();
    }
    assert firstChild!=null;
    // Without assertions, a missing format element leaves resultFormat null instead of throwing.
    resultFormat = (firstChild!=null)?firstChild.getNodeName():null;
  }

  @Override
  protected String getOperationUrl() {
    return getGetUrl();
  }

  /**
   * Create a GmlFeatureCollection object for the given feature type from the
   * GetFeature operation url.
   *
   * @param featuretype FeatureType
   * @throws XMLException
   * @throws IOException
   * @throws ParserConfigurationException
   * @throws SAXException
   */
  public GmlFeatureCollection getFeatureCollection(FeatureType featuretype) throws
      XMLException, IOException, ParserConfigurationException, SAXException {
    // Each call fetches and parses the feature collection again; nothing is cached.
    return new GmlFeatureCollection(featuretype,getOperationUrl());
  }

}
