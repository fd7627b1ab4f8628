package com.vallano.criptoo.libraries.countrypicker;

/**
 * Event listener for clicking a country item
 */
public interface OnItemClickListener
{
    /**
     * Receives the country of the clicked item.
     */
    public void onItemClicked(Country country);
}
