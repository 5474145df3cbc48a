package telnebex.mapserver;

import org.w3c.dom.Element;

/**
 * GetStyles operation; no request URL is built for it yet.
 */
public class GetStyles extends Operation {

  private String operationUrl;

  @Override
  protected String getOperationUrl() {
     return null;  //TODO:Implement
  }

   /**
   * Creates an instance of GetStyles from the given element.
   * @param parent the element
   */
  public GetStyles(Element parent) {
     super(parent);
  }

}
