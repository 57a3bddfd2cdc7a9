/*
 * Lists text styles, heading levels and indentation markers for editor nodes.
 */
package com.github.quatavex.models;

public enum EditorTextStyle
{
    BOLD,
    ITALIC,
    ___UnderLined,
    ___Overlined,
    H1,
    H2,
    H3,
    NORMAL,
    BOLDITALIC,
    INDENT,
    OUTDENT,
    BLOCKQUOTE
}
