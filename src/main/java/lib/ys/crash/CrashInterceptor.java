/*
 * A single callback receives the throwable and answers with a boolean.
 */
package lib.ys.crash;

/**
 * 未捕获异常的处理, 返回true表示已处理
 */
public interface CrashInterceptor {

    boolean handle(Throwable throwable);
}
