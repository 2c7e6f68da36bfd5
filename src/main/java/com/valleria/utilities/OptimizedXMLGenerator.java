/*
 * Builds an XML document as text by appending straight to a buffer. addElement with
 * parentOwnsElement false opens an element and leaves it open on a stack until finalizeElement
 * closes it, while its children are written and closed in full by recursion. toString returns the
 * text written so far, starting with the XML declaration.
 */
package com.valleria.utilities;

import java.util.Map;
import java.util.Stack;

import net.lantafen.datahandling.DataTools;
import net.lantafen.datahandling.XmlElement;

public class OptimizedXMLGenerator
{
	private final Stack<XmlElement> stack = new Stack<>();
	private final StringBuilder output = new StringBuilder();

	public OptimizedXMLGenerator()
	{
		output.append("<?xml version=\"1.0\"?>\n");
	}

	public void addElement(XmlElement element, boolean parentOwnsElement)
	{
		output.append("<");
		output.append(element.getName());

		for (Map.Entry<String, String> kvp : element.getAttributes().entrySet())
		{
			output.append(
				String.format(" %s=\"%s\"", kvp.getKey(), DataTools.encodeSpecialCharacters(kvp.getValue())));
		}

		// An owned element with no value and no children is self-closed, for example <item
		// id="1"/>.
		if (parentOwnsElement && element.getValue().isEmpty() && element.getChilds().isEmpty())
		{
			output.append("/>\n");
			return;
		}
		else if (!parentOwnsElement)
		{
			stack.push(element);
		}

		output.append(">");

		String encoded = DataTools.encodeSpecialCharacters(element.getValue());
		output.append(encoded);

		if (!element.getChilds().isEmpty())
		{
			output.append("\n");
			for (XmlElement iter : element.getChilds())
			{
				addElement(iter, true);
			}
		}
		else if (encoded.isEmpty())
		{
			// Line break for an element with no children and no value
			output.append("\n");
		}

		if (parentOwnsElement)
		{
			// Finish off this element if it started it
			output.append("</");
			output.append(element.getName());
			output.append(">\n");
		}
	}

	public void finalizeElement(XmlElement element)
	{
		// Elements must be closed in reverse order of opening and with the same instance, since
		// the check compares references; an empty stack makes pop throw.
		XmlElement popped = stack.pop();
		if (popped != element)
		{
			throw new IllegalStateException(
				"Mismatch in element pairing, expected " + element.getName() + ", got " + popped.getName());
		}

		output.append("</");
		output.append(popped.getName());
		output.append(">\n");
	}

	@Override
	public String toString()
	{
		return output.toString();
	}
}
