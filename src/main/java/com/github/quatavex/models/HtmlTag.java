/*
 * Lists HTML tag names as enum constants, from headings to blockquote.
 */
package com.github.quatavex.models;

public enum HtmlTag
{
    h1, h2, h3, ul, ol, br, img, hr, p, div,blockquote
}
