/*
 * Declares an empty class with no fields or methods.
 */
package com.util.model;

public class Placeholder {
}
