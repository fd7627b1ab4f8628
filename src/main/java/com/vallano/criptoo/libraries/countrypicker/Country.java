package com.vallano.criptoo.libraries.countrypicker;

/**
 * A country the picker offers: its ISO 3166 code (e.g. "ES"), its name in the device language and
 * its international dial code with the plus sign (e.g. "+34").
 */
public class Country
{
    private final String code;
    private final String name;
    private final String dialCode;

    public Country(String code, String name, String dialCode)
    {
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
    }

    public String getCode()
    {
        return code;
    }

    public String getName()
    {
        return name;
    }

    public String getDialCode()
    {
        return dialCode;
    }
}
