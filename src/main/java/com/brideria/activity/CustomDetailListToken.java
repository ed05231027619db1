/*
 * Captures the generic type List<CustomDetailBean> so Gson can turn a JSON array into a typed list
 * of those beans.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.CustomDetailBean;

import java.util.List;

class CustomDetailListToken extends TypeToken<List<CustomDetailBean>> {

    final MyCustomDetailActivity activity;

    CustomDetailListToken(MyCustomDetailActivity activity) {
        this.activity = activity;
    }
}
