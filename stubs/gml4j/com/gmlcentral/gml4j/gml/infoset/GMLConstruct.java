/*
 * Stand-in for the GML4J library, which no registry serves, written from this project's calls.
 */
package com.gmlcentral.gml4j.gml.infoset;

import java.util.ArrayList;
import java.util.List;

/**
 * A construct of the GML infoset: an element, with its children kept by type.
 */
public class GMLConstruct {

  public static final int FEATURE = 0;
  public static final int FEATURE_COLLECTION = 1;
  public static final int FEATURE_ASSOCIATION = 2;
  public static final int GEOMETRY = 3;
  public static final int GEOMETRY_COLLECTION = 4;
  public static final int GEOMETRY_ASSOCIATION = 5;
  public static final int PROPERTY = 6;
  public static final int COORDINATES = 7;

  private String localName;
  private List types = new ArrayList();
  private List children = new ArrayList();

  public GMLConstruct(String localName) {
    this.localName = localName;
  }

  public String getLocalName() {
    return localName;
  }

  public void addChild(int type, Object child) {
    types.add(Integer.valueOf(type));
    children.add(child);
  }

  /**
   * The children of the given type, in document order.
   */
  public List getChildren(int type) {
    List result = new ArrayList();
    for (int i = 0; i < children.size(); i++)
      if (((Integer)types.get(i)).intValue() == type)
        result.add(children.get(i));
    return result;
  }

}
