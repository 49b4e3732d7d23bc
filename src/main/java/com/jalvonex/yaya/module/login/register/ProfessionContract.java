package com.jalvonex.yaya.module.login.register;

import com.jalvonex.yaya.base.BaseView;

/**
 * View of the step-by-step specialty picker page.
 */
public class ProfessionContract {

    public interface ProfessionView extends BaseView {
        /**
         * state: a list size (0 shows the empty hint) or an error status, as EmptyViewUtils takes it.
         */
        void showEmptyView(int state);

        void showData(Object obj);
    }
}
