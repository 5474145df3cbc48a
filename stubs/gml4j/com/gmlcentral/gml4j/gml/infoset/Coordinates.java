/*
 * Stand-in for the GML4J library, which no registry serves, written from this project's calls.
 */
package com.gmlcentral.gml4j.gml.infoset;

import java.util.Iterator;

/**
 * The coordinate tuples of a gml:coordinates element.
 */
public interface Coordinates {

  Iterator getCoordinateTupleIterator();

}
