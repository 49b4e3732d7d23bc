/*
 * Presenter type with no members of its own beyond BasePresenter.
 */
package com.jalvonex.yaya.module.data.search;

import com.jalvonex.yaya.base.BasePresenter;

public class AllMeetSearchPresenter extends BasePresenter {
}
