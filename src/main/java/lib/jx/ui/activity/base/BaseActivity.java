package lib.jx.ui.activity.base;

/**
 * 即lib.jx.base.BaseActivity
 */
public abstract class BaseActivity extends lib.jx.base.BaseActivity {
}
