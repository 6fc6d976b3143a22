/*
 * Supplies the flags ExceptionHelper reads to pick follow, bill and notification empty messages.
 */
package com.cn.zenvenia.exception;

public interface ExceptionViewModel {

    boolean pFollowObservableBoolean();

    boolean pIsRecharge();

    int pNotifycationType();
}
