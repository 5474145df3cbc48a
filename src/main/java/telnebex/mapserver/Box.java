package telnebex.mapserver;

import org.w3c.dom.Element;

/**
 * A box read from the minx, miny, maxx and maxy attributes of an element.
 */
public class Box {

  private double minX;
  private double minY;
  private double maxX;
  private double maxY;

  /**
   * A missing attribute makes parseDouble throw, so all four are required. "10.000000" reads as
   * 10.
   */
  public Box(Element parent) {
    minX = Double.parseDouble(parent.getAttribute("minx"));
    minY = Double.parseDouble(parent.getAttribute("miny"));
    maxX = Double.parseDouble(parent.getAttribute("maxx"));
    maxY = Double.parseDouble(parent.getAttribute("maxy"));
  }

  public double getMinX() {
    return minX;
  }

  public double getMinY() {
    return minY;
  }

  public double getMaxX() {
    return maxX;
  }

  public double getMaxY() {
    return maxY;
  }

}
