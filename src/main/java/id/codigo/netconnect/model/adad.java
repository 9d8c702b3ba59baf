/*
 * Declares an empty class with no fields or methods.
 */
package id.codigo.netconnect.model;

public class adad {
}
