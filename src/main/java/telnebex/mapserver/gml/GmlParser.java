/*
 * Builds a tree of GML infoset constructs from a feature collection fetched from a URL, and
 * indexes its features by fid. The constructor rejects any root other than FeatureCollection and
 * hands the root to the recursive addChildren. addChildren picks each child's construct kind from
 * its parent's kind and its own local name. The index is filled during that walk, so
 * getFeatureById answers only after construction.
 */
package telnebex.mapserver.gml;

import com.gmlcentral.gml4j.gml.infoset.Feature;
import com.gmlcentral.gml4j.gml.infoset.FeatureCollection;
import com.gmlcentral.gml4j.gml.infoset.GMLConstruct;
import com.gmlcentral.gml4j.gml.infoset.Geometry;
import com.gmlcentral.gml4j.gml.infoset.GeometryAssociation;
import com.gmlcentral.gml4j.gml.infoset.GeometryCollection;
import com.gmlcentral.gml4j.gml.infoset.Property;
import com.gmlcentral.gml4j.gml.infoset.impl.CoordinatesImpl;
import com.gmlcentral.gml4j.xml.XMLException;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads a GML 2 feature collection (a WFS 1.0.0 GetFeature answer) into the GML4J structure.
 */
public class GmlParser {

  private FeatureCollection structureRoot;
  private Map featuresById = new HashMap();

  /**
   * Fetches and parses the document at the url.
   *
   * @throws XMLException when its root is not a FeatureCollection, with the text of the answer
   */
  public GmlParser(URL url) throws IOException, XMLException,
      ParserConfigurationException, SAXException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Without namespace awareness getLocalName returns null, and the name tests below would throw
    // NullPointerException on gml: prefixed elements.
    factory.setNamespaceAware(true);
    Element root = factory.newDocumentBuilder().parse(url.toString()).getDocumentElement();
    // A WFS service exception ends here; its trimmed text, such as "TYPENAME 'rivers' doesn't
    // exist", becomes the message.
    if (!root.getLocalName().equals("FeatureCollection"))
      throw new XMLException(root.getTextContent().trim());
    structureRoot = new FeatureCollection(root.getLocalName());
    addChildren(structureRoot, root);
  }

  public FeatureCollection getStructureRoot() {
    return structureRoot;
  }

  /**
   * @return the feature with that fid, or null
   */
  public Feature getFeatureById(String fid) {
    return (Feature) featuresById.get(fid);
  }

  /**
   * Adds a construct to parent for each child element of element, by what parent is.
   */
  private void addChildren(GMLConstruct parent, Element element) {
    for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node.getNodeType() != Node.ELEMENT_NODE) continue;
      Element child = (Element) node;
      String name = child.getLocalName();
      GMLConstruct construct;
      int type;
      // Branch order matters: a FeatureCollection is itself a Feature, so featureMember must be
      // tested before the property branch, and coordinates before the geometry branch.
      if (parent instanceof Feature && name.equals("featureMember")) {
        construct = new GMLConstruct(name);
        type = GMLConstruct.FEATURE_ASSOCIATION;
      } else if (parent instanceof Feature) {
        // The value is the text of the whole subtree, so a geometry property's value also holds
        // its coordinate text.
        construct = new Property(name, child.getTextContent());
        type = GMLConstruct.PROPERTY;
      } else if (parent.getLocalName().equals("featureMember")) {
        // A featureMember's child is the feature itself; a later element with the same fid
        // replaces the earlier one in the index.
        construct = new Feature(name);
        type = GMLConstruct.FEATURE;
        featuresById.put(child.getAttribute("fid"), construct);
      } else if (name.equals("coordinates")) {
        // Coordinates are attached as leaves and not walked further.
        parent.addChild(GMLConstruct.COORDINATES, new CoordinatesImpl(child.getTextContent()));
        continue;
      } else if (parent instanceof Geometry) {
        // Children of a geometry, such as polygonMember or outerBoundaryIs, become associations;
        // the geometry inside one falls to the last branch, as does the Box under a boundedBy
        // property.
        construct = new GeometryAssociation(name);
        type = GMLConstruct.GEOMETRY_ASSOCIATION;
      } else if (name.startsWith("Multi")) {
        construct = new GeometryCollection(name);
        type = GMLConstruct.GEOMETRY_COLLECTION;
      } else {
        construct = new Geometry(name);
        type = GMLConstruct.GEOMETRY;
      }
      // The subtree is built first, then attached, so every parent gets its children in document
      // order.
      addChildren(construct, child);
      parent.addChild(type, construct);
    }
  }

}
