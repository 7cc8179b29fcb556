/*
 * Stand-in for the payment service of the car-wash plans, a billing service that can't be had
 * here. It takes no payment: every purchase is unpaid, so the backend sends the app to the
 * service's checkout page (served here as a plain page that takes nothing) and the plan stays
 * inactive. Only a test may answer paid, by handing the backend a Billing of its own.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public interface Billing {
    /** Whether the user has paid for the car-wash package. */
    boolean paid(int userId, String packageId);

    /** The stand-in's answer: nothing is ever paid. */
    Billing UNPAID = (userId, packageId) -> false;

    /** The service's checkout and payment-method pages: here, a page that takes nothing. */
    static void servePage(HttpExchange exchange) throws IOException {
        byte[] page = "<html><body><p>Payments are not taken here.</p></body></html>".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }
}
