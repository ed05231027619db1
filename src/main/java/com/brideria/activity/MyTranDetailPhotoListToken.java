/*
 * Captures the generic type List<PhotoBean> for Gson, which needs a TypeToken subclass to keep the
 * element type at runtime.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.PhotoBean;

import java.util.List;

class MyTranDetailPhotoListToken extends TypeToken<List<PhotoBean>> {
    final MyTranDetailActivity activity;

    MyTranDetailPhotoListToken(MyTranDetailActivity myTranDetailActivity) {
        this.activity = myTranDetailActivity;
    }
}
