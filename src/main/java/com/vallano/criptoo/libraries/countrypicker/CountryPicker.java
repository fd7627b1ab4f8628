package com.vallano.criptoo.libraries.countrypicker;

import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.vallano.criptoo.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Country picker: a list dialog of countries with their dial codes, plus lookups by SIM, locale
 * and ISO code. The countries are the ISO countries of java.util.Locale that have a dial code in
 * the table below, named in the device language and sorted by name.
 */
public class CountryPicker
{
    /**
     * ISO 3166 code and international dial code. Countries missing here are not offered.
     */
    private static final String[][] DIAL_CODES = {
            {"AD", "+376"}, {"AE", "+971"}, {"AL", "+355"}, {"AM", "+374"}, {"AO", "+244"},
            {"AR", "+54"}, {"AT", "+43"}, {"AU", "+61"}, {"BA", "+387"}, {"BE", "+32"},
            {"BG", "+359"}, {"BO", "+591"}, {"BR", "+55"}, {"BY", "+375"}, {"CA", "+1"},
            {"CH", "+41"}, {"CI", "+225"}, {"CL", "+56"}, {"CM", "+237"}, {"CN", "+86"},
            {"CO", "+57"}, {"CR", "+506"}, {"CU", "+53"}, {"CY", "+357"}, {"CZ", "+420"},
            {"DE", "+49"}, {"DK", "+45"}, {"DO", "+1"}, {"DZ", "+213"}, {"EC", "+593"},
            {"EE", "+372"}, {"EG", "+20"}, {"ES", "+34"}, {"FI", "+358"}, {"FR", "+33"},
            {"GB", "+44"}, {"GE", "+995"}, {"GH", "+233"}, {"GQ", "+240"}, {"GR", "+30"},
            {"GT", "+502"}, {"HK", "+852"}, {"HN", "+504"}, {"HR", "+385"}, {"HU", "+36"},
            {"ID", "+62"}, {"IE", "+353"}, {"IL", "+972"}, {"IN", "+91"}, {"IS", "+354"},
            {"IT", "+39"}, {"JO", "+962"}, {"JP", "+81"}, {"KE", "+254"}, {"KR", "+82"},
            {"KW", "+965"}, {"KZ", "+7"}, {"LB", "+961"}, {"LI", "+423"}, {"LT", "+370"},
            {"LU", "+352"}, {"LV", "+371"}, {"MA", "+212"}, {"MC", "+377"}, {"MD", "+373"},
            {"ME", "+382"}, {"MK", "+389"}, {"MT", "+356"}, {"MX", "+52"}, {"MY", "+60"},
            {"NG", "+234"}, {"NI", "+505"}, {"NL", "+31"}, {"NO", "+47"}, {"NZ", "+64"},
            {"PA", "+507"}, {"PE", "+51"}, {"PH", "+63"}, {"PK", "+92"}, {"PL", "+48"},
            {"PR", "+1"}, {"PT", "+351"}, {"PY", "+595"}, {"QA", "+974"}, {"RO", "+40"},
            {"RS", "+381"}, {"RU", "+7"}, {"SA", "+966"}, {"SE", "+46"}, {"SG", "+65"},
            {"SI", "+386"}, {"SK", "+421"}, {"SM", "+378"}, {"SN", "+221"}, {"SV", "+503"},
            {"TH", "+66"}, {"TN", "+216"}, {"TR", "+90"}, {"TW", "+886"}, {"UA", "+380"},
            {"US", "+1"}, {"UY", "+598"}, {"VE", "+58"}, {"VN", "+84"}, {"ZA", "+27"}
    };

    private final Context context;
    private final OnCountryPickerListener onCountryPickerListener;
    private final List<Country> countries;

    private CountryPicker(Builder builder)
    {
        context = builder.context;
        onCountryPickerListener = builder.onCountryPickerListener;
        countries = loadCountries();
    }

    private static List<Country> loadCountries()
    {
        Map<String, String> dialCodes = new HashMap<>();
        for (String[] entry : DIAL_CODES) {
            dialCodes.put(entry[0], entry[1]);
        }
        List<Country> list = new ArrayList<>();
        for (String iso : Locale.getISOCountries()) {
            String dialCode = dialCodes.get(iso);
            if (dialCode != null) {
                list.add(new Country(iso, new Locale("", iso).getDisplayCountry(), dialCode));
            }
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(list, new Comparator<Country>()
        {
            @Override
            public int compare(Country c1, Country c2)
            {
                return collator.compare(c1.getName(), c2.getName());
            }
        });
        return list;
    }

    /**
     * Shows the list; picking a country hands it to the listener and closes the dialog.
     */
    public void showDialog(FragmentActivity activity)
    {
        String[] names = new String[countries.size()];
        for (int i = 0; i < countries.size(); i++) {
            names[i] = countries.get(i).getName() + " (" + countries.get(i).getDialCode() + ")";
        }
        new AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                .setTitle(R.string.txt_countrypicker_title)
                .setItems(names, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (onCountryPickerListener != null) {
                            onCountryPickerListener.onSelectCountry(countries.get(which));
                        }
                    }
                })
                .show();
    }

    /**
     * The country of the SIM card, or null without a SIM or for a country not in the list.
     */
    public Country getCountryFromSIM()
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
            return getCountryByISO(telephonyManager.getSimCountryIso());
        }
        return null;
    }

    /**
     * The country of the locale's region, or null when the locale names none in the list.
     */
    public Country getCountryByLocale(Locale locale)
    {
        if (locale == null) {
            return null;
        }
        return getCountryByISO(locale.getCountry());
    }

    /**
     * Case-insensitive lookup by ISO 3166 code; null when the code is empty or not in the list.
     */
    public Country getCountryByISO(String countryIsoCode)
    {
        if (TextUtils.isEmpty(countryIsoCode)) {
            return null;
        }
        for (Country country : countries) {
            if (country.getCode().equalsIgnoreCase(countryIsoCode)) {
                return country;
            }
        }
        return null;
    }

    public static class Builder
    {
        private Context context;
        private OnCountryPickerListener onCountryPickerListener;

        public Builder with(Context context)
        {
            this.context = context;
            return this;
        }

        public Builder listener(OnCountryPickerListener onCountryPickerListener)
        {
            this.onCountryPickerListener = onCountryPickerListener;
            return this;
        }

        public CountryPicker build()
        {
            return new CountryPicker(this);
        }
    }
}
