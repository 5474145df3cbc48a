/*
 * Fetches a GetFeature response for one feature type and exposes the parsed result. The
 * constructor builds the request URL, and GmlParser fetches and parses it right away. Every other
 * method reads the parser's structure root: the collection itself, features by fid, feature
 * members, GmlFeature wrappers and the collection's bounding box.
 */
package telnebex.mapserver;

import com.gmlcentral.gml4j.gml.infoset.Feature;
import com.gmlcentral.gml4j.gml.infoset.FeatureCollection;
import com.gmlcentral.gml4j.gml.infoset.GMLConstruct;
import com.gmlcentral.gml4j.gml.infoset.Geometry;
import com.gmlcentral.gml4j.gml.infoset.impl.CoordinatesImpl;
import com.gmlcentral.gml4j.gml.util.CoordinateTuple;
import com.gmlcentral.gml4j.xml.XMLException;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import telnebex.mapserver.gml.GmlParser;

import org.xml.sax.SAXException;

/**
 * Represents a FeatureCollection fetched with a GetFeature request for a
 * feature type and parsed into a document structure.
 */
public class GmlFeatureCollection {
	private FeatureType featuretype;
	private GmlParser gmlParser;

	/**
	 *
	 * @param featuretype FeatureType
	 * @param operationUrl String
	 * @throws IOException
	 * @throws XMLException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	public GmlFeatureCollection(FeatureType featuretype,
			String operationUrl) throws IOException, XMLException,
			ParserConfigurationException, SAXException {

		this.featuretype = featuretype;

		// The operation URL is appended to as-is, so it must already end in "?" or "&"; the name
		// is not encoded. "X?" and "roads" give "X?typeName=roads&request=GetFeature".
		StringBuffer link = new StringBuffer(operationUrl);
		link.append("typeName=");
		link.append(featuretype.getName());
		link.append("&request=GetFeature");

		// Fetching and parsing both happen here, which is why the constructor throws IO, XML,
		// parser and SAX exceptions.
		gmlParser = new GmlParser(new URL(link.toString()));
	}

	public FeatureCollection getFeatureCollection() {
		return gmlParser.getStructureRoot();
	}

	/**
	 * Looks up a feature by its fid.
	 *
	 * @param fid String
	 * @return Feature
	 */
	public Feature getFeatureById(String fid) {
		return gmlParser.getFeatureById(fid);
	}

	public FeatureType getFeatureType() {
		return featuretype;
	}

	/**
	 * Builds new GmlFeature wrappers on every call, so their cached rings and boxes are not shared
	 * between calls.
	 */
	public List getAllFeatures() {
		List result = new Vector();

		List members = getAllFeatureMembers();
		for (int i = 0; i < members.size(); i++) {
			GMLConstruct gmlConstruct = (GMLConstruct) members.get(i);
			List children = gmlConstruct.getChildren(GMLConstruct.FEATURE);
			for (int j = 0; j < children.size(); j++) {
				Feature feature = (Feature) children.get(j);
				result.add(new GmlFeature(feature));
			}

		}
		return result;
	}

	public List getAllFeatureMembers() {
		return gmlParser.getStructureRoot().getChildren(GMLConstruct.FEATURE_ASSOCIATION);
	}


	/**
	 * Returns the corner points of the collection's bounding box, each as {x, y}.
	 */
	public double[][] getBoundingBox() {
		// Reads the root's boundedBy geometry and expects a single Coordinates element in it.
		Geometry geom = gmlParser.getStructureRoot().getBoundedByGeometry();
		List coords = geom.getCoordinates();
		double[][] result = new double[2][2];
		assert coords.size() == 1;

		{
			CoordinatesImpl coord = (CoordinatesImpl) coords.get(0);
			Iterator iterator = coord.getCoordinateTupleIterator();
			int counter = 0;
			// The first tuple fills row 0 and the second fills row 1; rows stay 0 when tuples are
			// missing. GmlFeature uses row 0's x and row 1's y as its AWT origin.
			while (iterator.hasNext()) {
				CoordinateTuple tup = (CoordinateTuple) iterator.next();
				result[counter][0] = tup.getX().getValue().doubleValue();
				result[counter][1] = tup.getY().getValue().doubleValue();
				counter++;
			}
		}

		return result;
	}

	public void getAllPolygons() {

	}

}
