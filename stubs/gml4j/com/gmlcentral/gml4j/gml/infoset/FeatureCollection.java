/*
 * Stand-in for the GML4J library, which no registry serves, written from this project's calls.
 */
package com.gmlcentral.gml4j.gml.infoset;

import java.util.List;

/**
 * A GML feature collection: its feature members are its children of type FEATURE_ASSOCIATION.
 */
public class FeatureCollection extends Feature {

  public FeatureCollection(String localName) {
    super(localName);
  }

  /**
   * The geometry of the boundedBy property, or null when there is none.
   */
  public Geometry getBoundedByGeometry() {
    List properties = getProperties();
    for (int i = 0; i < properties.size(); i++) {
      Property property = (Property) properties.get(i);
      if (property.getLocalName().equals("boundedBy"))
        return (Geometry) property.getChildren(GEOMETRY).get(0);
    }
    return null;
  }

}
