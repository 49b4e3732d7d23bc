package com.jalvonex.yaya.utils;
public class PermissionManager {}
