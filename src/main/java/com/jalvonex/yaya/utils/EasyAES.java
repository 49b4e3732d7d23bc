package com.jalvonex.yaya.utils;
public class EasyAES {}
