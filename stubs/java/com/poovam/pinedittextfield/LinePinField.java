// Small replacement for the pinedittextfield library's LinePinField, which no registry here serves:
// an EditText of a fixed number of fields that hands the code to its listener once all are filled.
package com.poovam.pinedittextfield;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class LinePinField extends EditText {
    public static final int NUMBER_OF_FIELDS = 6;

    private OnTextCompleteListener onTextCompleteListener;

    public LinePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(NUMBER_OF_FIELDS)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == NUMBER_OF_FIELDS && onTextCompleteListener != null
                        && onTextCompleteListener.onTextComplete(s.toString())) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindowToken(), 0);
                    }
                }
            }
        });
    }

    public void setOnTextCompleteListener(OnTextCompleteListener listener) {
        onTextCompleteListener = listener;
    }

    /** Returns true to close the keyboard once the code is complete. */
    public interface OnTextCompleteListener {
        boolean onTextComplete(String enteredText);
    }
}
