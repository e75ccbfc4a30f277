/*
 * Interface declaring no methods, so implementing it requires nothing.
 */
package vn.me.magestrike.policy;

public interface ItemClickListener {
}
