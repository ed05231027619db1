/*
 * Recomputes the investment form after each edit of the shares field. It shows shares times unit
 * amount as a colored total, and enables or disables the minus and plus buttons against the
 * minimum and maximum share counts. It then sets buyReady and calls updateSubmitState. The field
 * is read from the activity instead of from the Editable.
 */
package com.brideria.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

class InvestmentSureTotalWatcher implements TextWatcher {

    final InvestmentSureActivity activity;

    InvestmentSureTotalWatcher(InvestmentSureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String shares = activity.sharesEdit.getText().toString().trim();
        // Puts the cursor after the trimmed length of the text.
        activity.sharesEdit.setSelection(shares.length());
        if (activity.unitAmount != null) {
            if (shares.length() > 0) {
                try {
                    // Example: 3 shares with unitAmount "100.5" gives 301.5, passed to
                    // formatTwoDecimals as a string. If either parse fails, for example with a
                    // share count beyond int range, the catch clears the total and the field and
                    // marks the form not ready. Clearing the field calls this watcher again
                    // through its empty branch.
                    int count = Integer.parseInt(shares);
                    double value = Double.parseDouble(activity.unitAmount);

                    SpannableString amount = new SpannableString(activity.formatTwoDecimals(value * count + ""));
                    amount.setSpan(new ForegroundColorSpan(Color.parseColor("#D62400")), 0,
                            amount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    activity.totalText.setText(amount);
                } catch (NumberFormatException e) {
                    activity.showToast(activity, "输入的数太大", 0);
                    activity.totalText.setText("");
                    activity.sharesEdit.setText("");
                    activity.buyReady = false;
                    activity.updateSubmitState();
                    e.printStackTrace();
                    return;
                }
            } else {
                activity.totalText.setText("");
            }
        }

        if (shares.length() > 0) {
            int sharesFlag = 0;
            int min = 0;
            int add = 0;
            int max = 0;
            // When a parse fails, that value and any not yet parsed stay 0. For instance, a bad
            // minShares leaves min, add and max at 0, so any count of 0 or more disables the plus
            // button.
            try {
                sharesFlag = Integer.parseInt(shares);
                min = Integer.parseInt(activity.minShares);
                add = Integer.parseInt(activity.addShares);
                max = Integer.parseInt(activity.shares);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // At or below the minimum the minus button is disabled. With min 10, a count of 10
            // disables it and 11 enables it.
            if (sharesFlag <= min) {
                activity.subButton.setClickable(false);
                activity.subButton.setImageResource(R.drawable.icon_1_normal);
            } else {
                activity.subButton.setClickable(true);
                activity.subButton.setImageResource(R.drawable.icon_1_highled);
            }

            if (sharesFlag >= max) {
                activity.addButton.setImageResource(R.drawable.icon_3_normal);
                activity.addButton.setClickable(false);
            } else {
                activity.addButton.setImageResource(R.drawable.icon_3_highled);
                activity.addButton.setClickable(true);
            }

            // Any non-empty entry sets buyReady, whether or not it lies between min and max. The
            // bounds only change the two buttons' images and clickability.
            activity.buyReady = true;
            activity.updateSubmitState();
        } else {
            activity.buyReady = false;
            activity.updateSubmitState();
        }
    }

}
