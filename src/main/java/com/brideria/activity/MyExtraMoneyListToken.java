/*
 * TypeToken subclass keeping List<ExtraMoneyDetail> at runtime so Gson can parse a JSON array into
 * it.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.ExtraMoneyDetail;

import java.util.List;

class MyExtraMoneyListToken extends TypeToken<List<ExtraMoneyDetail>> {

    final MyExtraMoney activity;

    MyExtraMoneyListToken(MyExtraMoney activity) {
        this.activity = activity;
    }
}
