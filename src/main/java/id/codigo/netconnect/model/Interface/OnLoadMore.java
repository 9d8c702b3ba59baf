/*
 * Declares a single no-argument callback, onLoadMore, that implementers must provide.
 */
package id.codigo.netconnect.model.Interface;

public interface OnLoadMore {
    void onLoadMore();
}
