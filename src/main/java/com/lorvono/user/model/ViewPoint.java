/*
 * Empty class with no fields or methods.
 */
package com.lorvono.user.model;

public class ViewPoint {
}
