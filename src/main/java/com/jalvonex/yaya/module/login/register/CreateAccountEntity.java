package com.jalvonex.yaya.module.login.register;

/**
 * api/register/create result: the receipt that api/register/perfect takes to finish the account.
 */
public class CreateAccountEntity {

    private String receipt;

    public String getReceipt() {
        return receipt;
    }
}
