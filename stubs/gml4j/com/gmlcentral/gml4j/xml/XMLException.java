/*
 * Stand-in for the GML4J library, which no registry serves, written from this project's calls.
 */
package com.gmlcentral.gml4j.xml;

/**
 * A document that could not be read as GML.
 */
public class XMLException extends Exception {

  public XMLException(String message) {
    super(message);
  }

}
