/*
 * Reads an element's authority attribute and its first child's value. An empty authority becomes
 * null, and content stays null when the first child is missing or its value is null or empty.
 */
package telnebex.mapserver;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Identifier {

  private String authority;
  private String content;

  public String getAuthority() {
    return authority;
  }

  public String getContent() {
    return content;
  }

  public Identifier(Element parent) {
	    authority=(parent.getAttribute("authority").length()>0)?parent.getAttribute("authority"):null;
	    Node text = parent.getFirstChild();
	    if(text!=null && text.getNodeValue()!=null && text.getNodeValue().length()>0)
	      content = text.getNodeValue();
	  }

}
