/*
 * Posted after the hide animation ends. It closes the ModalDialog through dismissWithoutAnimation,
 * so the overridden dismiss does not start the animation again.
 */
package com.brideria.view;

class DismissRunnable implements Runnable
{
    final DismissAnimationListener listener;

    DismissRunnable(DismissAnimationListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.dismissWithoutAnimation();
    }
}
