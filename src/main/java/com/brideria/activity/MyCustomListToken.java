/*
 * TypeToken subclass giving Gson the List<MyCustomBean> type for parsing a JSON array into beans.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.MyCustomBean;

import java.util.List;

class MyCustomListToken extends TypeToken<List<MyCustomBean>> {

    final MyCustomActivity activity;

    MyCustomListToken(MyCustomActivity activity) {
        this.activity = activity;
    }
}
