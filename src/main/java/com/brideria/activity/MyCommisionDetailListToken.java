/*
 * Holds the runtime generic type List<MyCommisionDetailBean> through a TypeToken subclass, letting
 * Gson build a typed list from a JSON array.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.MyCommisionDetailBean;

import java.util.List;

class MyCommisionDetailListToken extends TypeToken<List<MyCommisionDetailBean>> {

    final MyCommisionDetailActivity activity;

    MyCommisionDetailListToken(MyCommisionDetailActivity activity) {
        this.activity = activity;
    }
}
