/*
 * Restarts the history query when a month is picked. The date is formatted as a six-digit yyyyMM
 * string into yearMonth, paging resets to page 1, and recordType chooses the request.
 */
package com.brideria.activity;

import java.text.SimpleDateFormat;
import java.util.Date;

class CustomHistoryDateListener implements com.codbking.widget.OnSureLisener {
    final CustomHistoryRecordActivity activity;

    CustomHistoryDateListener(CustomHistoryRecordActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onSure(Date date) {
		Date dateDate = date;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		activity.yearMonth = sdf.format(dateDate);

        activity.isLoadFinished = false;
        activity.pageNum = 1;
        // A recordType of 1 selects the agent request, and any other value selects the customer
        // request.
        if (activity.recordType == 1) {//代理明细
            activity.requestAgentDetail(false);
        } else {//客户明细
            activity.requestCustomerDetail(false);
        }
	}
}
