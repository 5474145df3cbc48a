package telnebex.mapserver;

import org.w3c.dom.Element;

/**
 * GetMap operation; no request URL is built for it yet.
 */
public class GetMap extends Operation {

  private String operationUrl;
  public GetMap getMap_1;

  @Override
  protected String getOperationUrl() {
    return null;  //TODO:Implement
  }

   /**
   * Creates an instance of GetMap from the given element.
   * @param parent the element
   */
  public GetMap(Element parent) {
     super(parent);
  }

}
