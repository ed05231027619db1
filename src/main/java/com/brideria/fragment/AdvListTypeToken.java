/*
 * Gson type token that captures List<AdvBean>, so a JSON array deserializes with its element type
 * kept.
 */
package com.brideria.fragment;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.AdvBean;

import java.util.List;

class AdvListTypeToken extends TypeToken<List<AdvBean>> {
    final HomeFragment outer;

    AdvListTypeToken(HomeFragment fragment) {
        super();
        outer = fragment;
    }
}
