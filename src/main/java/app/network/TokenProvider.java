/*
 * Supplies the app token; RequestBuilder.build adds the token header only when the result is
 * non-null.
 */
package app.network;

public interface TokenProvider {
    public String getToken();
}
