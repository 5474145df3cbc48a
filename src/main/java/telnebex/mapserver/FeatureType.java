/*
 * Holds the first Name child's text and the texts of all SRS children, in document order with
 * duplicates kept, for one FeatureType element.
 */
package telnebex.mapserver;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One FeatureType of a FeatureTypeList: its Name and the texts of its SRS children.
 */
public class FeatureType {

  private String name;
  private ArrayList srs = new ArrayList();

  public FeatureType(Element parent, FeatureTypeList featureTypeList) {
    NodeList nodes = MapServer.getChildNodesByName(parent,"Name");
    // Without a Name child the name stays null.
    if (nodes != null) name = nodes.item(0).getTextContent();
    nodes = MapServer.getChildNodesByName(parent,"SRS");
    for (int i = 0; nodes != null && i < nodes.getLength(); i++)
      srs.add(nodes.item(i).getTextContent());
  }

  public String getName() {
    return name;
  }

  public ArrayList getSRS() {
    // The live list, not a copy.
    return srs;
  }

}
