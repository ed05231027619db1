/*
 * Captures the generic type List<MyAppointmentBean> for Gson, which needs a TypeToken subclass to
 * keep the element type at runtime.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.MyAppointmentBean;

import java.util.List;

class MyTranBeanListToken extends TypeToken<List<MyAppointmentBean>> {
    final MyTranActivity activity;

    MyTranBeanListToken(MyTranActivity myTranActivity) {
        this.activity = myTranActivity;
    }
}
