/*
 * Every view implements this so presenters can report a request failure's message.
 */
package com.ixlarel.mindmapping.base;

public interface BaseView<T> {

    void showErrorWithStatus(String message);


}
