/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorvalia.fruitfantasy;

public class NoneClass {
}
