/*
 * Stand-in for the GML4J library, which no registry serves, written from this project's calls.
 */
package com.gmlcentral.gml4j.gml.util;

/**
 * One tuple of a gml:coordinates.
 */
public class CoordinateTuple {

  private Ordinate x;
  private Ordinate y;

  public CoordinateTuple(double x, double y) {
    this.x = new Ordinate(x);
    this.y = new Ordinate(y);
  }

  public Ordinate getX() {
    return x;
  }

  public Ordinate getY() {
    return y;
  }

  /**
   * One ordinate of a tuple.
   */
  public static class Ordinate {

    private Double value;

    public Ordinate(double value) {
      this.value = Double.valueOf(value);
    }

    public Number getValue() {
      return value;
    }

  }

}
