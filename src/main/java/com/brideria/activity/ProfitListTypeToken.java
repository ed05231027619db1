/*
 * Gson type token whose subclass captures List<Profitbean>, so JSON arrays can be deserialized
 * into that generic list.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.Profitbean;

import java.util.List;

class ProfitListTypeToken extends TypeToken<List<Profitbean>> {
    final NewProductDetailActivity activity;

    ProfitListTypeToken(NewProductDetailActivity activity) {
        this.activity = activity;
    }
}
