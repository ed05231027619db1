/*
 * Gson type token whose subclass captures List<CustomBean>, so getType() gives the list type Gson
 * needs to build due-customer beans.
 */
package com.brideria.fragment;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.CustomBean;

import java.util.List;

class DueCustomTypeToken extends TypeToken<List<CustomBean>> {
    final CustomListFragment outer;

    DueCustomTypeToken(CustomListFragment customListFragment) {
        outer = customListFragment;
    }
}
