/*
 * Three lifecycle phases, declared in start, resume, finish order.
 */
package lifecycle;

public enum Phase {
    START,
    RESUME,
    FINISH
}
