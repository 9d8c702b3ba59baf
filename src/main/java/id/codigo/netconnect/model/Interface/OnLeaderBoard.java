/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package id.codigo.netconnect.model.Interface;

public interface OnLeaderBoard {
}
