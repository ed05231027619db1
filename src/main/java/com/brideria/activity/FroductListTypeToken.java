/*
 * Gson type token whose subclass captures List<FroductListBean>, so JSON arrays can be
 * deserialized into that generic list.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.FroductListBean;

import java.util.List;

class FroductListTypeToken extends TypeToken<List<FroductListBean>> {
    final ProductListActivity activity;

    FroductListTypeToken(ProductListActivity activity) {
        this.activity = activity;
    }
}
