/*
 * Parses an XML asset catalogue, taken from a classpath resource or from a given string, into a
 * DOM and answers XPath queries against it. Each constructor parses first and then creates the
 * XPath instance; I/O and parse errors are logged rather than thrown. Compiled expressions are
 * memoized by their string. Results are memoized per expression and context node, so a repeated
 * query returns the first result it found.
 */
package com.belbeno.asset.assessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AssetManagerCatalog
{
	public AssetManagerCatalog()
	{
		try
		{
			loadCatalogue();
			cacheXpathHelpers();
		}
		catch (IOException | SAXException e)
		{
			ms_logger.error("Problem loading or parsing catalogue", e);
		}
	} // AssetManagerCatalog()

	/**
	 * Package-private form that parses the catalogue text passed in.
	 */
	AssetManagerCatalog(String xml)
	{
		try
		{
			loadCatalogue(xml);
			cacheXpathHelpers();
		}
		catch (IOException | SAXException e)
		{
			ms_logger.error("Problem parsing catalogue", e);
		}	    	
	} // AssetManagerCatalog()

	public String findCatalogVersion()
	{
		String result;
		try
		{
			// The root's version attribute; if it is absent, `findNodeString` throws and
			// "undetected" is returned.
			result = findNodeString("/assetModelCatalogue/@version");
		}
		catch (XPathExpressionException e)
		{
			// Used when the expression fails to evaluate or matches no node.
			result = "undetected";
		}
		return result;
	} // findCatalogVersion()

	public String findAntivirusSoftwareMatchForDisplay()
	{
		String result = m_antivirusSoftwareMatchForDisplay;
		
		if (result == null)
		{
			String pattern = findAntivirusSoftwareMatch();

			// Replaces the literal regex text "(2012 )?" with "2012 ".
			pattern = pattern.replaceAll("\\(2012 \\)\\?", "2012 ");
			
			if (pattern != null)
			{
				// Splits on ^, $ and |, skips empty pieces and joins the rest with ", ". For
				// example, "^A|B$" gives "", "A" and "B", which become "A, B".
				String[] items = pattern.split("\\^|\\$|\\|");

				// Sized for the pattern plus one extra character per item.
				StringBuilder buf = new StringBuilder(pattern.length() + items.length);

				for (String item : items)
				{
					if (!item.isEmpty())
					{
						if (buf.length() > 0)
						{
							buf.append(", ");
						}

						buf.append(item);
					}
				} // for

				result = buf.toString();
			}
		}
		
		return result;
	}
	
	public String findAntivirusSoftwareMatch()
	{
		String result;
		try
		{
			result = findNodeString("/assetModelCatalogue/asset[@type='COMPUTER']/assetElement[@type='OS']/assetElement[@type='AV_SOFTWARE']/select/matches/text()");
		}
		catch (XPathExpressionException e)
		{
			// Used when the expression fails to evaluate or matches no node.
			result = "Antivirus software";
		}
		return result;
	} // findAntivirusSoftwareMatch()

	/**
	 * Returns the value of the first node matching xpath, and throws when none matches.
	 */
	public String findNodeString(String xpath)
	throws XPathExpressionException
	{
		XPathExpression expression = locateExpression(xpath);
		Node node = findNode(m_catalogueDocument, expression);
		if (node == null)
		{
			throw new XPathExpressionException("No node matches " + xpath);
		}
		// For an element node `getNodeValue` is null, so callers' expressions should end in an
		// attribute or a text() step.
		return node.getNodeValue();
	}

	/**
	 * Unlike `findNodeString`, this returns an empty list when no node matches instead of
	 * throwing.
	 */
	public List<String> findNodeStringList(String xpath)
	throws XPathExpressionException
	{
		XPathExpression expression = locateExpression(xpath);
		NodeList list = findNodeList(m_catalogueDocument, expression);
		List<String> values = new ArrayList<String>(list.getLength());
		for (int i = 0; i < list.getLength(); i++)
		{
			values.add(list.item(i).getNodeValue());
		}
		return values;
	}

	private void loadCatalogue()
	throws IOException, SAXException
	{
		// try-with-resources closes the resource stream once parsing finishes.
		try (InputStream is = getClass().getResourceAsStream("/com/belbeno/asset/hierarchy/catalog.xml"))
		{
			InputSource src = new InputSource(is);
			parseCatalog(src);
		}
	} // loadCatalogue()

	private void loadCatalogue(String xml) 
	throws IOException, SAXException
	{
		InputSource src = new InputSource(new StringReader(xml));
		parseCatalog(src);
	}

	private void parseCatalog(InputSource src) 
	throws IOException, SAXException
	{
		// The encoding applies to the resource's byte stream; text from a StringReader is already
		// characters.
		src.setEncoding("UTF-8");

		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// The external DTD is not loaded and external entities are not resolved, so parsing
			// reads only the supplied input.
			factory.setValidating(false);
			factory.setAttribute("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			m_catalogueDocument = builder.parse(src);
		}
		catch (ParserConfigurationException e)
		{
			// A parser configuration problem is rethrown unchecked, so it is not caught by the
			// constructors' I/O and parse handlers.
			throw new RuntimeException(e);
		}		
	}

	private void cacheXpathHelpers() throws IOException
	{
		// cache the XPath instance for compiling expressions
		XPathFactory xFactory = XPathFactory.newInstance();			
		m_xpath = xFactory.newXPath();
	}

	/**
	 * Compiles each distinct expression string only once and reuses it on later calls.
	 */
	private XPathExpression locateExpression(String xpath)
	throws XPathExpressionException
	{
		XPathExpression expression = m_xpathExprMap.get(xpath);
		if (expression == null)
		{
			expression = m_xpath.compile(xpath);
			m_xpathExprMap.put(xpath, expression);
		}
		return expression;
	}

	private NodeList findNodeList(Node context, XPathExpression expression) throws XPathExpressionException
	{
		// The inner map is created on first use of an expression and then keyed by context node.
		Map<Node, NodeList> map = m_xpathToNodeList.get(expression);
		if (map == null)
		{
			map = new HashMap<Node, NodeList>();
			m_xpathToNodeList.put(expression, map);
		}

		NodeList list = map.get(context);
		if (list == null)
		{
			list = (NodeList) expression.evaluate(context, XPathConstants.NODESET);
			map.put(context, list);
		}

		return list;		
	}

	private Node findNode(Node context, XPathExpression expression) throws XPathExpressionException
	{
		Map<Node, Node> map = m_xpathToNode.get(expression);
		if (map == null)
		{
			map = new HashMap<Node, Node>();
			m_xpathToNode.put(expression, map);
		}

		Node node = map.get(context);
		// A no-match result is stored as null, which reads back as a miss, so queries that match
		// nothing are evaluated again on every call.
		if (node == null)
		{
			node = (Node) expression.evaluate(context, XPathConstants.NODE);
			map.put(context, node);
		}

		return node;		
	}

	private static final Logger ms_logger = LoggerFactory.getLogger("com.belbeno.asset.assessor");

	private Document m_catalogueDocument;
	private XPath m_xpath;
	private Map<String,XPathExpression> m_xpathExprMap = new HashMap<String,XPathExpression>();
	private Map<XPathExpression,Map<Node, NodeList>> m_xpathToNodeList = new HashMap<XPathExpression,Map<Node, NodeList>>();
	private Map<XPathExpression,Map<Node, Node>> m_xpathToNode = new HashMap<XPathExpression,Map<Node, Node>>();

	private String m_antivirusSoftwareMatchForDisplay = null;
} // AssetManagerCatalog
