package com.zenvito.Zxing.Demo;

import com.jalvonex.yaya.module.scan.OptionsScannerActivity;

/** Scanning a public account's QR code: the QR scanner screen. */
public class CaptureActivity extends OptionsScannerActivity {
}
