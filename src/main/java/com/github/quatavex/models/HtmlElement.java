/*
 * Pairs a tag name with a jsoup Element; the constructor only stores both fields.
 */
package com.github.quatavex.models;

import org.jsoup.nodes.Element;

public class HtmlElement
{
    public HtmlElement(String tagName, Element element)
    {
        this.TagName = tagName;
        this._Element = element;
    }

    public String TagName;
    public Element _Element;
}
