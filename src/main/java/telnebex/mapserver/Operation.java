package telnebex.mapserver;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An operation of a capabilities document, with the HTTP Get address of its DCPType.
 */
public abstract class Operation {

  private String getUrl;

  /**
   * Reads DCPType/HTTP/Get: its onlineResource attribute (WFS 1.0.0), or the xlink:href of its
   * OnlineResource child (WMS 1.1.1).
   */
  public Operation(Element parent) {
    NodeList dcpTypes = MapServer.getChildNodesByName(parent,"DCPType");
    // The loop stops at the first DCPType that has HTTP/Get. A DCPType with only Post, as in
    // CapabilitiesTest, is skipped.
    for (int i = 0; dcpTypes != null && getUrl == null && i < dcpTypes.getLength(); i++) {
      NodeList http = MapServer.getChildNodesByName((Element)dcpTypes.item(i),"HTTP");
      // Only the first HTTP of each DCPType is looked at.
      NodeList get = (http != null)?MapServer.getChildNodesByName((Element)http.item(0),"Get"):null;
      if (get != null) {
        Element node = (Element)get.item(0);
        NodeList resource = MapServer.getChildNodesByName(node,"OnlineResource");
        // The attribute is matched by its qualified name, so the prefix must be exactly "xlink".
        getUrl = (resource != null)?((Element)resource.item(0)).getAttribute("xlink:href")
            :node.getAttribute("onlineResource");
      }
    }
  }

  protected abstract String getOperationUrl();

  public String getGetUrl() {
    // Null when no DCPType has HTTP/Get.
    return getUrl;
  }

}
