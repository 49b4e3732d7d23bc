package com.jalvonex.yaya.utils;
public class Md5Tool {}
