/*
 * Parses an element's "Operations" child and its "FeatureType" children into objects, then looks
 * up the parsed feature types by name or by supported SRS. Each FeatureType is built with a
 * reference back to this list.
 */
package telnebex.mapserver;

import java.util.ArrayList;
import java.util.Collection;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FeatureTypeList {

  public Operations operations;
  /**
   * Stays null when no FeatureType children are found, so getFeatureTypes can return null; both
   * lookup methods check for this first.
   */
  private Collection featureType = null;

  public FeatureTypeList(Element parent) {

    NodeList nodes = MapServer.getChildNodesByName(parent,"Operations");
    // Only the first Operations child is used; operations stays null when none is found.
    if (nodes != null) operations = new Operations((Element)nodes.item(0));

    /* look for the FeatureType */
    nodes = MapServer.getChildNodesByName(parent,"FeatureType");
    if (nodes != null) {
      featureType = new ArrayList();
      for (int i = 0; i < nodes.getLength(); i++)
        featureType.add(new FeatureType((Element)nodes.item(i),this));
    }
  }

  public Operations getOperations() {
    return operations;
  }

  public Collection getFeatureTypes() {
    return featureType;
  }

  public FeatureType getFeatureByName(String name) {
    if (featureType == null) return null;
    ArrayList types = (ArrayList) featureType;
    for (int i = 0; i < types.size(); i++)
      if (((FeatureType)types.get(i)).getName().equals(name))
        return (FeatureType)types.get(i);

    return null;
  }

  /**
   * Returns the types that list srs, each at most once because the inner loop stops at the first
   * match; returns an empty list, never null, when none match.
   */
  public Collection getFeatureBySRS(String srs) {
    Collection list = new ArrayList();
    FeatureType type = null;
    if (featureType == null) return list;
    ArrayList types = (ArrayList) featureType;
    for (int i = 0; i < types.size(); i++) {
      type = (FeatureType)types.get(i);
      ArrayList srses = (ArrayList) type.getSRS();
      if (srses != null) {
        for (int j = 0; j < srses.size(); j++)
          if (srses.get(j).equals(srs)) {
            list.add(type);
            break;
          }
      }
    }
    return list;
  }

}
