/*
 * Static text helpers: string and file encryption passed to AES256Cipher with two fixed key
 * constants, a generator of random filler text of a given length drawn from character sets picked
 * by an option code, and phone number cleanup. The string cipher methods catch the cipher
 * exceptions, log them through Print and return their input unchanged. Option "12" of the
 * generator reads custom words saved through SharedPrefUtil.
 */
package com.vallano.criptoo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vallano.criptoo.libraries.security.AES256Cipher;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class StringUtils {


    private static final String TAG = StringUtils.class.getSimpleName();

    /**
     * encodeString and decodeString both use STRING_KEY and the file methods both use FILE_KEY, so
     * each pair must keep the same key for stored values to round-trip.
     */
    private static final String STRING_KEY = "<string-cipher-key-placeholder>";
    private static final String FILE_KEY = "<file-cipher-key-placeholder>";

    /**
     * On any listed exception the input comes back as is, so a failed decode looks the same as
     * text that was never encoded.
     */
    public static String decodeString(String encrypted) {
        String decodeString = encrypted;
        try {
            decodeString = AES256Cipher.AES_Decode(encrypted, STRING_KEY);
        } catch (IllegalArgumentException | NoSuchAlgorithmException |
                NoSuchPaddingException | InvalidAlgorithmParameterException |
                IllegalBlockSizeException | InvalidKeyException |
                BadPaddingException | UnsupportedEncodingException ex) {

            Print.logException(TAG, ex);
        }
        return decodeString;
    }

    /**
     * Same fallback as decodeString: on failure the plain input is returned.
     */
    public static String encodeString(String unEncryptedString) {
        String encodeString = unEncryptedString;
        try {
            encodeString = AES256Cipher.AES_Encode(unEncryptedString, STRING_KEY);
        } catch (IllegalArgumentException | UnsupportedEncodingException |
                NoSuchPaddingException | NoSuchAlgorithmException |
                InvalidAlgorithmParameterException | InvalidKeyException |
                BadPaddingException | IllegalBlockSizeException ex) {

            Print.logException(TAG, ex);
        }
        return encodeString;
    }

    /**
     * No exception handling here, so whatever AES_EncodeToFile returns or throws reaches the
     * caller directly.
     */
    public static byte[] encodeFile(File file) {

        byte[] encodeByte = AES256Cipher.AES_EncodeToFile(file, FILE_KEY);

        return encodeByte;
    }

    public static byte[] decodeFile(byte[] fileBytes) {

        byte[] decodeByte = AES256Cipher.AES_DecodeFile(fileBytes, FILE_KEY);

        return decodeByte;
    }

    private static final String cMediumRandomWord = " ";

    /**
     * Builds pLength positions: character options fill vReturnValue, word options ("3", "11",
     * "12") fill listMediumWord, and the second switch picks which one to return. Example: option
     * "1" with length 4 gives four characters drawn from cOptionBinary; option "3" with length 2
     * gives two music entries each followed by U+FE0E, so the String can be longer than pLength.
     * An unknown option yields pLength spaces, 0 an empty string, and a negative length throws
     * NegativeArraySizeException.
     */
    public static String getEncryptedStringWithLength(int pLength, String pCurrentEncryptOption,
                                                      Context context) {
        char[] vReturnValue = new char[pLength];
        ArrayList<String> listMediumWord = new ArrayList<>();

        for (int vCounter = 0; vCounter < pLength; vCounter++) {

            char vLetter = ' ';
            String vMediumWord = cMediumRandomWord;
            switch (pCurrentEncryptOption) {

                case "1":

                    vLetter = Constants.cOptionBinary[new Random().nextInt(Constants.cOptionBinary.length)];
                    break;

                case "2":

                    vLetter = Constants.cOptionCurrencies[new Random().nextInt(Constants.cOptionCurrencies.length)];
                    break;

                case "3":
                    // U+FE0E is the Unicode text-presentation selector, asking for the symbol to
                    // be drawn as text rather than as an emoji.
                    vMediumWord = Constants.cOptionMusic[new Random().nextInt(Constants.cOptionMusic.length)] + "\ufe0e";
                    break;

                case "4":

                    vLetter = Constants.cOptionLatin[new Random().nextInt(Constants.cOptionLatin.length)];
                    break;

                case "5":
                    // Always the first entry, so every position holds the same character; option
                    // "6" works the same way.
                    vLetter = Constants.cOptionBlank[0];
                    break;

                case "6":

                    vLetter = Constants.cOptionDots[0];
                    break;

                case "7":

                    vLetter = Constants.cOptionSymbols[new Random().nextInt(Constants.cOptionSymbols.length)];
                    break;

                case "8":

                    vLetter = Constants.cOptionChinese[new Random().nextInt(Constants.cOptionChinese.length)];

                    break;

                case "9":

                    vLetter = Constants.cOptionGreek[new Random().nextInt(Constants.cOptionGreek.length)];
                    break;

                case "10":

                    vLetter = Constants.cOptionArabic[new Random().nextInt(Constants.cOptionArabic.length)];
                    break;

                case "11":
                    vMediumWord = Constants.cOptionEgyptian[new Random().nextInt(Constants.cOptionEgyptian.length)];
                    break;

                case "12": {
                    // custom words are stored as a single "@"-separated preference value
                    String customKey = new SharedPrefUtil(context).getString("custom_encrypt_key", "-1");
                    // Example: a stored value "sun@moon" splits into two words and each position
                    // picks one, so length 3 might give "moonsunsun". With no stored value every
                    // position stays a space.
                    if (!customKey.equals("-1")) {
                        String[] customEncryptArray = customKey.split("@");
                        vMediumWord = customEncryptArray[new Random().nextInt(customEncryptArray.length)];
                    }
                    break;
                }

                default:
                    break;
            }
            vReturnValue[vCounter] = vLetter;
            listMediumWord.add(vMediumWord);
        }

        // Must list exactly the options that set vMediumWord; a word option added to the first
        // switch but not here would return all spaces.
        switch (pCurrentEncryptOption) {

            case "3":
            case "11":
            case "12":
                return TextUtils.join("", listMediumWord);

            default:
                return new String(vReturnValue);
        }
    }

    /**
     * Strips the listed punctuation and turns "+" into the "00" international prefix; spaces, and
     * letters other than uppercase "N", stay. Example: "+12 (34) 5-6" becomes "0012 34 56". A null
     * input throws NullPointerException.
     */
    public static String cleanPhoneNumber(String unPhoneNumberInput) {
        unPhoneNumberInput = unPhoneNumberInput
                .replace("-", "")
                .replace("(", "")
                .replace(")", "")
                .replace("+", "00")
                .replace("N", "")
                .replace(",", "")
                .replace(";", "")
                .replace("@", "")
                .replace(".", "")
                .replace("/", "")
                .replace("#", "")
                .replace("$", "")
                .replace("[", "")
                .replace("]", "");
        return unPhoneNumberInput;
    }

}
