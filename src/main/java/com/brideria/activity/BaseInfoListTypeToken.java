/*
 * Gson type token whose anonymous-style subclass captures List<BaseInfobean>, so JSON arrays can
 * be deserialized into that generic list.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.BaseInfobean;

import java.util.List;

class BaseInfoListTypeToken extends TypeToken<List<BaseInfobean>> {
    final NewProductDetailActivity activity;

    BaseInfoListTypeToken(NewProductDetailActivity activity) {
        this.activity = activity;
    }
}
