/*
 * Empty marker interface; LoyaltyRegisterFragment casts its component to it when attaching.
 */
package app.login;

public interface ComponentHolder {
}
