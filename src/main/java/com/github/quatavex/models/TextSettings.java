/*
 * Declares an empty model class with no fields or methods.
 */
package com.github.quatavex.models;

public class TextSettings {
}
