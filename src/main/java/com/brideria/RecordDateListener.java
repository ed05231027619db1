/*
 * Takes the year confirmed in the picker, formats it as four digits, stores it on the activity and
 * reloads the records with a progress dialog.
 */
package com.brideria;

import com.codbking.widget.OnSureLisener;

import java.text.SimpleDateFormat;
import java.util.Date;

class RecordDateListener implements OnSureLisener {
    //a reference  to outer class
    final CommisionRecordActivity activity;

    RecordDateListener(CommisionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSure(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy");
        this.activity.year = df.format(date);
        this.activity.loadRecords(true);
    }
}
