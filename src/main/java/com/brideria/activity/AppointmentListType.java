/*
 * Captures the generic type List<MyAppointmentBean> as a Gson TypeToken and keeps a reference to
 * its owning activity.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.MyAppointmentBean;

import java.util.List;

class AppointmentListType extends TypeToken<List<MyAppointmentBean>> {

    final MyTranOffineActivity activity;

    AppointmentListType(MyTranOffineActivity activity) {
        this.activity = activity;
    }
}
