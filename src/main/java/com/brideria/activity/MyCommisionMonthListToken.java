/*
 * TypeToken subclass giving Gson the List<MonthBean> type so a JSON array parses into a typed
 * month list.
 */
package com.brideria.activity;

import com.example.library.MonthBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MyCommisionMonthListToken extends TypeToken<List<MonthBean>> {

    final MyCommisionActivity activity;

    MyCommisionMonthListToken(MyCommisionActivity activity) {
        this.activity = activity;
    }
}
