/*
 * Stand-in for the GML4J library, which no registry serves, written from this project's calls.
 */
package com.gmlcentral.gml4j.gml.infoset;

/**
 * A GML geometry collection, such as gml:MultiPolygon.
 */
public class GeometryCollection extends Geometry {

  public GeometryCollection(String localName) {
    super(localName);
  }

}
