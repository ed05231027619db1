/*
 * Handler bound to MyInfoFragment2 whose handleMessage switch has no cases, so every message is
 * ignored.
 */
package com.brideria.fragment;

import android.os.Handler;
import android.os.Message;

class MyInfoHandler2 extends Handler {

    final MyInfoFragment2 fragment;

    MyInfoHandler2(MyInfoFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {

        }

    }
}
