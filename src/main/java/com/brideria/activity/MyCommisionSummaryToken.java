/*
 * TypeToken subclass keeping List<MyCommisionBean> at runtime so Gson can fill a typed list from
 * JSON.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.MyCommisionBean;

import java.util.List;

class MyCommisionSummaryToken extends TypeToken<List<MyCommisionBean>> {

    final MyCommisionActivity activity;

    MyCommisionSummaryToken(MyCommisionActivity activity) {
        this.activity = activity;
    }
}
