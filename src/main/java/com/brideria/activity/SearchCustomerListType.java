/*
 * Gson TypeToken subclass that captures List<MyCustomBean> so the element type is kept for
 * deserialization.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.MyCustomBean;

import java.util.List;

class SearchCustomerListType extends TypeToken<List<MyCustomBean>> {

    private SearchCustomerActivity activity;

    SearchCustomerListType(SearchCustomerActivity activity) {
        this.activity = activity;
    }

}
