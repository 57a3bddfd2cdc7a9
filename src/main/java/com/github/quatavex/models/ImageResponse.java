/*
 * Holds an image result: its URI, HTTP status code and message.
 */
package com.github.quatavex.models;

public class ImageResponse
{
    public String Uri;
    public int HttpStatusCode;
    public String Message;
}
