/*
 * Stand-in for the GML4J library, which no registry serves, written from this project's calls.
 */
package com.gmlcentral.gml4j.gml.infoset;

import java.util.List;

/**
 * A GML feature, with its properties.
 */
public class Feature extends GMLConstruct {

  public Feature(String localName) {
    super(localName);
  }

  public List getProperties() {
    return getChildren(PROPERTY);
  }

}
