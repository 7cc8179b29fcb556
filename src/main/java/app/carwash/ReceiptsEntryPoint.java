/*
 * Empty interface; ReceiptsFragment casts its generated component to it before reading the app
 * component.
 */
package app.carwash;

public interface ReceiptsEntryPoint {

}
