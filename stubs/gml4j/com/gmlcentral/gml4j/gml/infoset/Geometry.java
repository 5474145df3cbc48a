/*
 * Stand-in for the GML4J library, which no registry serves, written from this project's calls.
 */
package com.gmlcentral.gml4j.gml.infoset;

import java.util.List;

/**
 * A GML geometry: its coordinates, and its boundaries or members as geometry associations.
 */
public class Geometry extends GMLConstruct {

  public Geometry(String localName) {
    super(localName);
  }

  public List getCoordinates() {
    return getChildren(COORDINATES);
  }

}
