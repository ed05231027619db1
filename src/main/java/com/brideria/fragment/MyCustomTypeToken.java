/*
 * Gson type token whose subclass captures List<MyCustomBean>, so getType() gives the list type
 * Gson needs to build customer-trade beans.
 */
package com.brideria.fragment;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.MyCustomBean;

import java.util.List;

class MyCustomTypeToken extends TypeToken<List<MyCustomBean>> {
    final CustomListFragment outer;

    MyCustomTypeToken(CustomListFragment customListFragment) {
        outer = customListFragment;
    }
}
