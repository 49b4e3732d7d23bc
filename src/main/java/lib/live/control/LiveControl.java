/*
 * Lifecycle contract of start, stop and release calls, none of which take arguments.
 */
package lib.live.control;

public interface LiveControl {

    void start();

    void stop();

    void release();

}
