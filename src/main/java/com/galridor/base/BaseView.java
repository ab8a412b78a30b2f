/*
 * Contract a view implements so presenters can show it short messages and error text.
 */
package com.galridor.base;

public interface BaseView {

    void showToast(String message);

    void showError(String message);
}
