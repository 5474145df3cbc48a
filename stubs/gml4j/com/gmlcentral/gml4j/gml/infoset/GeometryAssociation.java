/*
 * Stand-in for the GML4J library, which no registry serves, written from this project's calls.
 */
package com.gmlcentral.gml4j.gml.infoset;

/**
 * An element that holds a geometry, such as gml:polygonMember or gml:outerBoundaryIs.
 */
public class GeometryAssociation extends GMLConstruct {

  public GeometryAssociation(String localName) {
    super(localName);
  }

}
