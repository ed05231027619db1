/*
 * Keeps List<MyCommisionBean> as a runtime type for Gson via a TypeToken subclass tied to
 * MyCommisionActivity.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.MyCommisionBean;

import java.util.List;

class MyCommisionHistoryToken extends TypeToken<List<MyCommisionBean>> {

    final MyCommisionActivity activity;

    MyCommisionHistoryToken(MyCommisionActivity activity) {
        this.activity = activity;
    }
}
