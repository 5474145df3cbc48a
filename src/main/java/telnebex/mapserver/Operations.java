package telnebex.mapserver;

import java.util.ArrayList;
import java.util.Collection;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The Operations element of a FeatureTypeList: the names of its child elements, such as Query.
 */
public class Operations {

  private Collection names = new ArrayList();

  public Operations(Element parent) {
    // Every child element is kept, whatever its name, in order and with duplicates. For Query and
    // Insert this gives [Query, Insert].
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
      if (child.getNodeType() == Node.ELEMENT_NODE)
        names.add(child.getNodeName());
  }

  public Collection getNames() {
    return names;
  }

}
