/*
 * Lists the kinds of editor nodes, including list items and macros.
 */
package com.github.quatavex.models;

public enum EditorType
{
    hr, ul, ol, UL_LI, OL_LI,
    img,IMG_SUB,INPUT,map, macro,
}
