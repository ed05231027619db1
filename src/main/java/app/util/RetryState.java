/*
 * Tracks the state of a task that may be retried. It starts in STATE_READY with 0 attempts and a
 * limit of 1. recordAttempt counts an attempt and moves the state to STATE_RETRYING, while cancel
 * moves it to STATE_CANCELLED. None of the methods shown leaves STATE_CANCELLED, and canRetry
 * derives its answer from the state together with the attempt count.
 */
package app.util;

import java.io.Serializable;

/**
 * 对尝试某些任务和状态的状态进行操作。当前的值是：
 * STATE_READY, STATE_CANCELLED, STATE_RETRYING.
 * 
 *
 */
public class RetryState implements Serializable {

    public static final int STATE_READY = 1;

    public static final int STATE_CANCELLED = 2;

    public static final int STATE_RETRYING = 3;

    private static final long serialVersionUID = 1L;

    int attempts = 0;

    int maxAttempts = 1;

    int state = STATE_READY;

    /**
     * 取消，状态设置STATE_CANCELLED.
     */
    public void cancel() {
        state = STATE_CANCELLED;
    }

    /**
     * 更新尝试的次数
     */
    public void recordAttempt() {
        attempts++;
        state = STATE_RETRYING;
    }

    /**
     * 是否已取消
     * 
     * @return
     */
    public boolean isCancelled() {
        return state == STATE_CANCELLED;
    }

    /**
     * 返回状态，重试的状态
     * 
     * @return
     */
    public boolean isRetrying() {
        return state == STATE_RETRYING;
    }

    /**
     * 可以重试
     * 
     * @return
     */
    public boolean canRetry() {
        boolean can = true;

        if (state == STATE_READY) {
            can = true;
        }
        else if (state == STATE_CANCELLED) {
            can = false;
        }
        else if (state == STATE_RETRYING) {
            // With the default maxAttempts of 1, canRetry is true before any attempt. After one
            // recordAttempt, attempts is 1, and 1 < 1 is false.
            can = (attempts < maxAttempts);
        }
        else {
            // Any other value, which is possible because the fields are package-visible, is
            // treated as not retryable.
            can = false;
        }

        return can;
    }
}
