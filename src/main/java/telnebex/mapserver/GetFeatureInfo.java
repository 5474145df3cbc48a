package telnebex.mapserver;

import org.w3c.dom.Element;

/**
 * GetFeatureInfo operation; no request URL is built for it yet.
 */
public class GetFeatureInfo extends Operation {

  private String operationUrl;

  @Override
  protected String getOperationUrl() {
    return null;  //TODO:Implement
  }

  /**
   * Creates an instance of GetFeatureInfo from the given element.
   * @param parent the element
   */
  public GetFeatureInfo(Element parent) {
     super(parent);
  }

}
