/*
 * Stand-in for the GML4J library, which no registry serves, written from this project's calls.
 */
package com.gmlcentral.gml4j.gml.infoset;

/**
 * A property of a feature: its text, and the geometry it holds, if any.
 */
public class Property extends GMLConstruct {

  private String value;

  public Property(String localName, String value) {
    super(localName);
    this.value = value;
  }

  public String getValue() {
    return value;
  }

}
