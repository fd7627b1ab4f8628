package com.vallano.criptoo.data.contacts;

/**
 * A number from the phone's address book. phone is the number cleaned of formatting, and intPhone
 * is the same number in international "00" form.
 */
public class AndroidContactItem {

    public String userName;
    public String phone;
    public String intPhone;

    public AndroidContactItem(String userName, String phone, String intPhone) {
        this.userName = userName;
        this.phone = phone;
        this.intPhone = intPhone;
    }
}
