package com.vallano.criptoo.newdesign.aux;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher whose subclasses implement three protected hooks instead of the public callbacks.
 * Each callback is passed on unchanged to its hook.
 */
public abstract class CustomTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeTextChange(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChange(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        afterTextChange(s);
    }

    protected abstract void beforeTextChange(CharSequence s, int start, int count, int after);

    protected abstract void onTextChange(CharSequence s, int start, int before, int count);

    protected abstract void afterTextChange(Editable s);
}
