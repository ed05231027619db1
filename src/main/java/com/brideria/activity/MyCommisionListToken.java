/*
 * TypeToken subclass giving Gson the List<MyCommisionBean> type so a JSON array parses into typed
 * beans.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.MyCommisionBean;

import java.util.List;

class MyCommisionListToken extends TypeToken<List<MyCommisionBean>> {

    final MyCommisionActivity activity;

    MyCommisionListToken(MyCommisionActivity activity) {
        this.activity = activity;
    }
}
