/*
 * Gson TypeToken subclass that captures the List<RepaymentCalendarBean> type for deserialization;
 * the stored activity is not read here.
 */
package com.brideria.activity;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.RepaymentCalendarBean;

import java.util.List;

class RepaymentCalendarListType extends TypeToken<List<RepaymentCalendarBean>> {

    RepaymentCalendarListType(RepaymentCalendarActivity activity) {
        this.activity = activity;
    }

    private RepaymentCalendarActivity activity;

}
