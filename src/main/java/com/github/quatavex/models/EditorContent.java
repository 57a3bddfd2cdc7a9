/*
 * Wraps the list of nodes that make up editor content.
 */
package com.github.quatavex.models;

import java.util.List;

public class EditorContent
{
    public List<Node> nodes;   
}
