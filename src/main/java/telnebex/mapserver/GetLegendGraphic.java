package telnebex.mapserver;

import org.w3c.dom.Element;

/**
 * GetLegendGraphic operation; no request URL is built for it yet.
 */
public class GetLegendGraphic extends Operation {

  private String operationUrl;

  @Override
  protected String getOperationUrl() {
    return null;  //TODO:Implement
  }

   /**
   * Creates an instance of GetLegendGraphic from the given element.
   * @param parent the element
   */
  public GetLegendGraphic(Element parent) {
     super(parent);
  }

}
