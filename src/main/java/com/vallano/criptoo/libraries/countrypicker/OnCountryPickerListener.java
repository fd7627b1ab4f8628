/*
 * Callback interface whose single method receives a selected Country object.
 */
package com.vallano.criptoo.libraries.countrypicker;

/**
 * Country picker listener
 */
public interface OnCountryPickerListener
{
    public void onSelectCountry(Country country);
}
