package lib.jx.base;

/**
 * 页面基类, 即BaseActivity
 */
public abstract class BaseActivity2 extends BaseActivity {
}
