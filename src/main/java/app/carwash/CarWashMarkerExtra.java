/*
 * Declares an empty interface; implementers take on no methods or constants.
 */
package app.carwash;

public interface CarWashMarkerExtra {
}
