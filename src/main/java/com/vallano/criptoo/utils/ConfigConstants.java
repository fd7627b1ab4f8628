/*
 * Holds string constants for the premium product id and storage location.
 */
package com.vallano.criptoo.utils;

public class ConfigConstants {

    public static final String PRODUCTS_PREMIUM = "criptoo_premium";
    public static final String STORAGE_URL = "gs://your-project-id.appspot.com";
}
