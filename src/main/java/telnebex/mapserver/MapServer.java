package telnebex.mapserver;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the elements of a map server's capabilities document.
 */
public class MapServer {

  /**
   * The direct child elements of parent with the given node name, in order; null when there are
   * none.
   */
  public static NodeList getChildNodesByName(Element parent, String name) {
    // Only direct children are read, unlike getElementsByTagName, which searches all descendants.
    final ArrayList found = new ArrayList();
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
      if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name))
        found.add(child);
    // Callers must test for null, not for a length of 0.
    if (found.isEmpty()) return null;

    // A snapshot: later changes to the DOM do not show in it.
    return new NodeList() {
      public Node item(int index) {
        return (Node)found.get(index);
      }

      public int getLength() {
        return found.size();
      }
    };
  }

}
