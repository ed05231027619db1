/*
 * Handler bound to a MyInfoFragment; handleMessage has only a default branch, so every message is
 * ignored.
 */
package com.brideria.fragment;

import android.os.Handler;
import android.os.Message;

class MyInfoHandler extends Handler
{
    final MyInfoFragment outer;

    MyInfoHandler(MyInfoFragment fragment)
    {
        outer = fragment;
    }

    @Override
    public void handleMessage(Message msg){
        switch(msg.what){

            default:
                break;
        }
    }


}
