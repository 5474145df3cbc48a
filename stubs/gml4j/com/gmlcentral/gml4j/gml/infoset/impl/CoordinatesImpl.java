/*
 * Stand-in for the GML4J library, which no registry serves, written from this project's calls.
 */
package com.gmlcentral.gml4j.gml.infoset.impl;

import com.gmlcentral.gml4j.gml.infoset.Coordinates;
import com.gmlcentral.gml4j.gml.util.CoordinateTuple;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the text of a gml:coordinates with GML 2's default separators: ',' between ordinates and
 * white space between tuples.
 */
public class CoordinatesImpl implements Coordinates {

  private List tuples = new ArrayList();

  public CoordinatesImpl(String text) {
    String trimmed = text.trim();
    if (trimmed.length() == 0) return;
    String[] parts = trimmed.split("\\s+");
    for (int i = 0; i < parts.length; i++) {
      String[] ordinates = parts[i].split(",");
      tuples.add(new CoordinateTuple(Double.parseDouble(ordinates[0]),
          Double.parseDouble(ordinates[1])));
    }
  }

  public Iterator getCoordinateTupleIterator() {
    return tuples.iterator();
  }

}
