package com.github.quatavex.models;

import org.jsoup.nodes.Element;

public class HtmlElement
{
    public HtmlElement(String tagNam, Element jealement)
    {
        this.TagName = tagNam;
        this._Element = jealement;
    }

    public String TagName;
    public Element _Element;
}
