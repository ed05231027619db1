/*
 * Gson type token that captures List<HomeListBean>, so a JSON array deserializes into typed home
 * list items.
 */
package com.brideria.fragment;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.HomeListBean;

import java.util.List;

class HomeListTypeToken extends TypeToken<List<HomeListBean>> {
    final HomeFragment outer;

    HomeListTypeToken(HomeFragment fragment) {
        super();
        outer = fragment;
    }
}
