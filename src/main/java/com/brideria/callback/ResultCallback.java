/*
 * Reports whether a request, identified by its request code, succeeded or failed.
 */
package com.brideria.callback;

public interface ResultCallback {
    public void notifySuccess(int requestCode);
    public void notifyFailure(int requestCode);
}
