/*
 * Declares an empty class with no fields or methods.
 */
package com.vallano.criptoo.utils;

public class ActivityStateUtils {
}
