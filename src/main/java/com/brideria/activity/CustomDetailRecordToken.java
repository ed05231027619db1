/*
 * Gives Gson the full generic type List<CustomDetailBean>, kept by subclassing TypeToken, for
 * parsing a JSON array into beans.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.CustomDetailBean;

import java.util.List;

class CustomDetailRecordToken extends TypeToken<List<CustomDetailBean>> {

    final MyCustomDetailActivity activity;

    CustomDetailRecordToken(MyCustomDetailActivity activity) {
        this.activity = activity;
    }
}
