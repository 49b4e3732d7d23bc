package com.jalvonex.yaya.utils;
public class ShareUtil {}
