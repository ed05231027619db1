/*
 * Subclassing Gson's TypeToken keeps List<CommisionRecordBean> in the class signature, so
 * getType() tells Gson which element type to build.
 */
package com.brideria;

import com.google.gson.reflect.TypeToken;
import com.brideria.bean.CommisionRecordBean;

import java.util.List;

class RecordListType extends TypeToken<List<CommisionRecordBean>> {
    //a reference  to outer class
    final CommisionRecordActivity activity;

    RecordListType(CommisionRecordActivity activity) {
        super();
        this.activity = activity;
    }
}
