/*
 * A Box built from the given element, adding no behaviour of its own.
 */
package telnebex.mapserver;

import org.w3c.dom.Element;

public class LatLonBoundingBox extends Box {

  public LatLonBoundingBox(Element parent) {
    super(parent);
  }

}
