/*
 * One editor tree node: its type, text content with styles, macro settings, text settings and
 * nested child nodes.
 */
package com.github.quatavex.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Node
{
    public EditorType type;
    public ArrayList<String> content;
    public List<EditorTextStyle> contentStyles;
    public Map<String, Object> macroSettings;
    public ArrayList<Node> childs;
    public TextSettings textSettings;

}
